// Part of the stand-in for the dialogue server's socket client (see com.quanevan.socket.NettyClient).
package socketcallback;

import com.quanevan.socket.NettyClient;
import com.quanevan.socket.SocketClientException;

/** Hears the connection's state; each method does nothing unless overridden. */
public abstract class SocketStateCallback {
    public void onConnected(NettyClient client) {
    }

    public void onDisconnected(NettyClient client, boolean isByServer) {
    }

    public void onError(NettyClient client, SocketClientException e) {
    }
}
