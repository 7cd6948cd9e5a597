package com.nd.hilauncherdev.net;

/**
 * The answer of one server request: its HTTP status and body.
 */
public class ServerResultHeader {

    private final int code;
    private final String body;

    public ServerResultHeader(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isRequestOK() {
        return code == 200 && body != null;
    }

    public String getResponseJson() {
        return body;
    }
}
