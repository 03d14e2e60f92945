// Part of the stand-in for the dialogue server's socket client (see com.quanevan.socket.NettyClient).
package socketcallback;

/** Hears the answer to a frame sent, or the next frame of a type asked for, parsed into T. */
public interface ResponseCallback<T> {
    void onSuccess(T param);

    void onFailure(Exception e);
}
