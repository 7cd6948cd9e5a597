/*
 * Builds passport headers: an empty session id, the terminal id and the protocol version. It adds
 * a Sign that is the MD5 hex of terminal id, version, query params and this class's own
 * REQUEST_KEY, in that order.
 */
package com.dalneno.http.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.encrypt.DigestUtils;
import com.dalneno.http.util.Util;

import java.util.HashMap;

public class ProtocolOSPassport implements IProtocol {

    private static final String REQUEST_KEY = "PASSPORT_REQUEST_KEY_PLACEHOLDER";
    private HashMap mHeaderMap = new HashMap();
    private String mProtocolVersion = Util.utf8URLencode("1.1");

    @Override
    public HashMap getHeaders() {
        return mHeaderMap;
    }

    @Override
    public void initHeader(Context context, String queryParams) {
        if(TextUtils.isEmpty(queryParams)) {
            queryParams = "";
        }

        String tid = getSavedTid();

        mHeaderMap.put("SessionId", "");
        mHeaderMap.put("TerminalId", tid);
        mHeaderMap.put("ProtocolVersion", mProtocolVersion);
        StringBuffer buffer = new StringBuffer();
        // The order differs from ProtocolLauncher91Ex, which puts the version before the terminal
        // id; swapping them changes the signature.
        buffer.append("").append(tid).append(mProtocolVersion).append(queryParams).append(REQUEST_KEY);
        String sign = DigestUtils.md5Hex(buffer.toString());
        mHeaderMap.put("Sign", sign);
    }

    private String getSavedTid() {
        return "";
    }
}
