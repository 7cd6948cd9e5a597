package com.dalneno.http.protocol;

import android.content.Context;

import com.dalneno.http.exception.ProtocolException;

import java.util.HashMap;

/** Signed headers of one protocol, computed from the exact body sent. */
public interface IProtocol {
    String ProtocolVersion = "1.0";

    HashMap getHeaders();

    void initHeader(Context context, String params) throws ProtocolException;
}
