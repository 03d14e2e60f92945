package com.quanevan.service.common;

/** The base of every answer from the server: code 0 is success, any other code a failure that message tells of. */
public class ApiResult {
    public int code;
    public String message;

    public boolean isSucess() {
        return code == 0;
    }
}
