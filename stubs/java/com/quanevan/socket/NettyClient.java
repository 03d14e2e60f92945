// Stands in for the socket client of the dialogue server, an outside server that cannot be had: its
// frames go to the stand-in server in process (the "dialogue/<type>" requests of
// backend.DialogueHandlers), and the frames that server pushes reach, on the main thread, the
// callbacks that asked for their type.
package com.quanevan.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.eSocketType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.DialogueHandlers;
import backend.Server;
import socketcallback.ResponseCallback;
import socketcallback.SocketStateCallback;

/**
 * One connection to the dialogue server. A frame is a JSON object whose "type" names an
 * {@link eSocketType}. A connection that the server closes is made again after a few seconds, unless
 * the app closed it.
 */
public class NettyClient implements DialogueHandlers.Connection {
    private static final NettyClient INSTANCE = new NettyClient();
    private static final long RECONNECT_DELAY = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, List<ResponseCallback<?>>> requests = new LinkedHashMap<>();
    private final Map<SocketStateCallback, Activity> stateCallbacks = new LinkedHashMap<>();
    private boolean connected;
    private boolean wanted;

    public static NettyClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * true: connects unless connected (the connection is made on the main thread's next turn, and the
     * state callbacks hear of it); false: closes the connection.
     */
    public void connect(boolean connect) {
        if (!connect) {
            disconnect();
            return;
        }
        if (wanted) return;
        wanted = true;
        main.post(this::open);
    }

    private void open() {
        if (!wanted || connected) return;
        if (!DialogueHandlers.open(this)) {
            wanted = false;
            SocketClientException e = new SocketClientException("The dialogue server cannot be reached");
            for (SocketStateCallback callback : callbacks()) callback.onError(this, e);
            return;
        }
        connected = true;
        for (SocketStateCallback callback : callbacks()) callback.onConnected(this);
    }

    /** Closes the connection; the frames asked for are not waited for any more. */
    public void disconnect() {
        wanted = false;
        requests.clear();
        if (!connected) return;
        connected = false;
        DialogueHandlers.close(this);
        for (SocketStateCallback callback : callbacks()) callback.onDisconnected(this, false);
    }

    /** The state callback hears the connection while the activity is up. */
    public void addStateCallback(Activity activity, SocketStateCallback callback) {
        stateCallbacks.put(callback, activity);
    }

    private List<SocketStateCallback> callbacks() {
        stateCallbacks.values().removeIf(activity -> activity.isFinishing() || activity.isDestroyed());
        return new ArrayList<>(stateCallbacks.keySet());
    }

    /** The callback gets the next frame of this type that the server pushes (once). */
    public void request(eSocketType type, ResponseCallback<?> callback) {
        requests.computeIfAbsent(type.name(), t -> new ArrayList<>()).add(callback);
    }

    /** Sends the frame; the callback, if any, gets the server's answer. */
    public void send(String frame, ResponseCallback<?> callback) {
        if (!connected) {
            if (callback != null) callback.onFailure(new SocketClientException("Not connected"));
            return;
        }
        String type = JsonParser.parseString(frame).getAsJsonObject().get("type").getAsString();
        JsonObject answer = JsonParser.parseString(Server.call("dialogue/" + type, frame)).getAsJsonObject();
        if (callback == null) return;
        if (answer.get("code").getAsInt() != 0) {
            callback.onFailure(new SocketClientException(answer.get("message").getAsString()));
        } else {
            deliver(callback, answer);
        }
    }

    @Override
    public void push(String frame) {
        main.post(() -> {
            JsonObject json = JsonParser.parseString(frame).getAsJsonObject();
            List<ResponseCallback<?>> waiting = requests.remove(json.get("type").getAsString());
            if (waiting == null) return;
            for (ResponseCallback<?> callback : waiting) deliver(callback, json);
        });
    }

    @Override
    public void closed() {
        main.post(() -> {
            if (!connected) return;
            connected = false;
            for (SocketStateCallback callback : callbacks()) callback.onDisconnected(this, true);
            if (wanted) main.postDelayed(this::open, RECONNECT_DELAY);
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(ResponseCallback<T> callback, JsonObject json) {
        callback.onSuccess((T) gson.fromJson(json, bodyType(callback)));
    }

    /** The T of the callback's class (ResponseCallback<T>), or JsonObject when it names none. */
    private static Type bodyType(ResponseCallback<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return JsonObject.class;
    }
}
