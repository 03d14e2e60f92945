package session;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.socket.NettyClient;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.eSocketType;

/** Tells the dialogue server every few seconds that this device is still in the session, while connected. */
public class SessionReporter {
    static final long PERIOD = 5000;
    /** The reporter of the latest connection; an older one stops at its next turn. */
    private static SessionReporter current;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NettyClient client;
    private final String sessionId;

    public SessionReporter(NettyClient client, String sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    /** Reports now and every period until the connection closes (a new connection starts a new reporter, which ends this one). */
    public void start() {
        current = this;
        report();
    }

    private void report() {
        if (current != this || !client.isConnected()) return;
        client.send(eSocketType.Report.frame(sessionId, null), null);
        handler.postDelayed(this::report, PERIOD);
    }
}
