// Part of the stand-in for the dialogue server's socket client (see NettyClient).
package com.quanevan.socket;

/** The connection could not be made, or a frame could not be sent. */
public class SocketClientException extends Exception {
    public SocketClientException(String message) {
        super(message);
    }
}
