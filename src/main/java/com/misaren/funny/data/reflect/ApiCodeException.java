/*
 * Carries the server's code alongside the message, so callers can branch on the code.
 */
package com.misaren.funny.data.reflect;

/**
 * A server answer whose code is not 200; the message is the server's msg.
 */
public class ApiCodeException extends Exception {
    private final int code;

    public ApiCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
