/*
 * Builds a shorter signed header set: terminal id, protocol version, an empty session id and an
 * MD5 signature, plus an Idf entry when an action key is set. setActionKey must be called before
 * initHeader for the Idf to be looked up and signed. The signature reuses
 * ProtocolLauncher91.REQUEST_KEY.
 */
package com.dalneno.http.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.db.HttpSDKDB;
import com.dalneno.http.encrypt.DigestUtils;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.util.Util;

import java.util.HashMap;

public class ProtocolLauncher91Ex implements IProtocol {
    private final String PROTOCOL_VERSION = Util.utf8URLencode("3.0");
    private HashMap mHeadMap = new HashMap();
    /**
     * Key used to look up the Idf value in HttpSDKDB; null or empty disables Idf.
     */
    private String mActionKey;

    public void setActionKey(String key) {
        mActionKey  = key;
    }

    @Override
    public HashMap getHeaders() {
        return mHeadMap;
    }

    @Override
    public void initHeader(Context context, String queryParams) throws ProtocolException {
        if(TextUtils.isEmpty(queryParams)) {
            queryParams = "";
        }

        try {
            String idf = "";
            String tid = HttpSDKDB.get(context).getTerminalId();
            // Without an action key idf stays empty, so it is neither appended to the signed
            // string nor sent.
            if(!TextUtils.isEmpty(mActionKey)) {
                idf = HttpSDKDB.get(context).getIDF(mActionKey, "default_idf");
            }

            mHeadMap.put("Tid", HttpSDKDB.get(context).getTerminalId());
            mHeadMap.put("Pvr", PROTOCOL_VERSION);
            mHeadMap.put("Sid", "");
            // The signed string is PROTOCOL_VERSION, then queryParams, terminal id, REQUEST_KEY
            // and the optional idf; the empty first append contributes nothing.
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(PROTOCOL_VERSION);
            builder.append(queryParams);
            builder.append(tid);
            builder.append(ProtocolLauncher91.REQUEST_KEY);
            if(!TextUtils.isEmpty(idf)) {
                builder.append(idf);
            }

            String sn = DigestUtils.md5Hex(builder.toString());
            builder.delete(0, builder.length());
            mHeadMap.put("Sn", sn);
            if(!TextUtils.isEmpty(idf)) {
                mHeadMap.put("Idf", idf);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ProtocolException(e.getMessage(), e.getClass().getName());
        } catch (Error e) {
            e.printStackTrace();
            throw new ProtocolException(e.getMessage(), e.getClass().getName());
        }
    }
}
