/*
 * Builds signed request headers. initHeader gathers app, device and configuration values and
 * URL-encodes them, DES-encrypting model, firmware and IMEI. It concatenates them in a fixed order
 * with the caller's params and REQUEST_KEY, and stores the MD5 hex of that string as Sign next to
 * the values. getHeaders returns the same map instance that initHeader refills, so call initHeader
 * before reading it. REQUEST_KEY is package-visible and also signs ProtocolLauncher91Ex headers.
 */
package com.dalneno.http.protocol;

import android.content.Context;
import android.os.Build;

import com.dalneno.http.Corgi;
import com.dalneno.http.HttpConfiguration;
import com.dalneno.http.des.DesCbc;
import com.dalneno.http.encrypt.DigestUtils;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.util.AppUtil;
import com.dalneno.http.util.PhoneUtil;
import com.dalneno.http.util.Util;
import com.dalneno.http.util.ZoneUtil;

import java.util.HashMap;

public class ProtocolLauncher91 implements IProtocol {

    private HashMap mHeadersMap = new HashMap();
    private String local;
    static final String REQUEST_KEY = "REQUEST_KEY_PLACEHOLDER";

    public ProtocolLauncher91() {
        // The language value is read once here, so every later initHeader call reuses it.
        local = ZoneUtil.getLocal();
    }

    @Override
    public HashMap getHeaders() {
        return mHeadersMap;
    }

    @Override
    public void initHeader(Context context, String params) throws ProtocolException {
        // Without this, StringBuilder would append the text "null" and the signature would cover
        // those four characters.
        if (null == params) {
            params = "";
        }

        HttpConfiguration conf = Corgi.getInstance().getConfiguration();

        try {
            String divideVersion = Util.utf8URLencode(AppUtil.getVersionName(context));
            String supPhone = DesCbc.encode(DesCbc.KEY, DesCbc.DESIV, Util.utf8URLencode(Build.MODEL).getBytes());
            String supFirm = DesCbc.encode(DesCbc.KEY, DesCbc.DESIV, Util.utf8URLencode(Build.VERSION.RELEASE).getBytes());
            String IMEI = DesCbc.encode(DesCbc.KEY, DesCbc.DESIV, Util.utf8URLencode(PhoneUtil.getIMEI(context)).getBytes());
            // The encrypted IMEI is the fallback, so if the CUID lookup fails the CUID header
            // carries the encrypted IMEI; any "|" still present after encoding becomes "%7c".
            String CUID = Util.utf8URLencode(AppUtil.getCuid(context, IMEI)).replace("|", "%7c");
            String sessionId = Util.utf8URLencode("");
            String channel = conf.getChannelId();

            // The append order is part of the signature: Sign covers PID through params plus
            // REQUEST_KEY, while HeaderVerson and CountryCode are sent unsigned, so reordering or
            // adding signed fields changes every Sign value.
            StringBuilder builder = new StringBuilder();
            builder.append(conf.getPid());
            builder.append("4");
            builder.append(divideVersion);
            builder.append(supPhone);
            builder.append(supFirm);
            builder.append(IMEI);
            builder.append(sessionId);
            builder.append(CUID);
            builder.append(ProtocolVersion);
            builder.append(channel);
            builder.append(local);
            builder.append(params);
            builder.append(REQUEST_KEY);
            String sign = DigestUtils.md5Hex(builder.toString());
            builder.delete(0, builder.length());

            // Cleared first so no entry from an earlier call survives.
            mHeadersMap.clear();
            mHeadersMap.put("PID", conf.getPid());
            mHeadersMap.put("MT", "4");
            mHeadersMap.put("DivideVersion", divideVersion);
            mHeadersMap.put("SupPhone", supPhone);
            mHeadersMap.put("SupFirm", supFirm);
            mHeadersMap.put("IMEI", IMEI);
            mHeadersMap.put("SessionId", sessionId);
            mHeadersMap.put("CUID", CUID);
            mHeadersMap.put("ProtocolVersion", ProtocolVersion);
            mHeadersMap.put("ChannelID", channel);
            mHeadersMap.put("Language", local);
            mHeadersMap.put("HeaderVerson", "2.0");
            mHeadersMap.put("Sign", sign);
            mHeadersMap.put("CountryCode", conf.getCountryCode());

        } catch (Exception e) {
            // Both Exceptions and Errors surface as ProtocolException carrying the message and
            // class name; only this Exception path prints the stack trace.
            e.printStackTrace();
            throw new ProtocolException(e.getMessage(), e.getClass().getName());
        } catch (Error e) {
            throw new ProtocolException(e.getMessage(), e.getClass().getName());
        }
    }
}
