package com.lorvetix.sdk.net.core;

/** What a request made of the answer: a result to deliver, or an error. */
public class ParsedResponse {
    public final Object result;
    public final RequestError error;

    private ParsedResponse(Object result, RequestError error) {
        this.result = result;
        this.error = error;
    }

    public static ParsedResponse success(Object result) {
        return new ParsedResponse(result, null);
    }

    public static ParsedResponse error(RequestError error) {
        return new ParsedResponse(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
