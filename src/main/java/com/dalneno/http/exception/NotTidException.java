package com.dalneno.http.exception;

/** The server wants a terminal id (code 101), or fetching one failed (-1). */
public class NotTidException extends Exception {
    private final int code;

    public NotTidException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
