// Part of the stand-in for the chat SDK (not served): hears how a message's sending ends.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
