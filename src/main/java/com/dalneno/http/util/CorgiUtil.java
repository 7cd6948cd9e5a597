/*
 * Fetches this device's terminal id with a blocking, encrypted form post of device, app and locale
 * values. It then stores the id and those values as a TerminalInfo in HttpSDKDB. On failure it
 * returns an empty string and stores nothing, and a non-null response has its body closed in the
 * finally block.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.core.BaseResponse;
import com.dalneno.http.db.HttpSDKDB;
import com.dalneno.http.model.TerminalInfo;

import java.util.Locale;

import okhttp3.Response;

import org.json.JSONObject;

public class CorgiUtil {

    /**
     * 初始化设备ID
     */
    public static String getTid(Context ctx) {
        String tid = "";
        Response response = null;

        try {
            // The CUID falls back to the raw IMEI, unlike ProtocolLauncher91, which passes the
            // encrypted one.
            String duid = Util.utf8URLencode(AppUtil.getCuid(ctx, PhoneUtil.getIMEI(ctx)));
            String lang = Locale.getDefault().getLanguage();
            String country = Corgi.getInstance().getCountryCode();
            String supPhone = Util.utf8URLencode(PhoneUtil.getMachineName());
            String supFirm = Util.utf8URLencode(Build.VERSION.RELEASE);
            String channel = Corgi.getInstance().getConfiguration().getChannelId();
            String divideVersion = AppUtil.getVersionName(ctx);

            //实例化参数
            response = Corgi.hwPassport(ctx).custom3DES()
                    .url("http://forsdkapi.launcher.example/account/GetTerminalId")
                    .addBodyParameter("SupPhone", supPhone)
                    .addBodyParameter("SupFirm", supFirm)
                    .addBodyParameter("Platform", "4")
                    .addBodyParameter("Channel", channel)
                    .addBodyParameter("DivideVersion", divideVersion)
                    .addBodyParameter("Duid", duid)
                    .addBodyParameter("Pid", Corgi.getInstance().getConfiguration().getPid())
                    .addBodyParameter("Imsi", PhoneUtil.getIMSI(ctx))
                    .addBodyParameter("Imei", PhoneUtil.getIMEI(ctx))
                    .addBodyParameter("Country", country)
                    .addBodyParameter("Lang", lang)
                    .build()
                    .execute();
            BaseResponse baseResponse = new OkHttpConnection().parseResponse("http://forsdkapi.launcher.example/account/GetTerminalId", response);
            // An empty originJson means no usable reply, so the method returns an empty id without
            // saving.
            if(TextUtils.isEmpty(baseResponse.originJson)) {
                tid = "";
            } else {
                JSONObject jsonObject = new JSONObject(baseResponse.originJson);
                // optString returns an empty string when TerminalId is missing, and that empty id
                // is still saved below.
                tid = jsonObject.optString("TerminalId");

                TerminalInfo info = new TerminalInfo();
                info.channel = Corgi.getInstance().getConfiguration().getChannelId();
                info.countryCode = country;
                info.cuid = duid;
                info.id = tid;
                info.lang = Locale.getDefault().getLanguage();
                // Model and firmware are saved in their URL-encoded form, as they were sent.
                info.modelName = supPhone;
                info.romVersion = supFirm;
                info.versionName = divideVersion;
                HttpSDKDB.get(ctx).saveTerminalId(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Request, parsing and JSON errors are handled alike; the caller sees only an empty
            // id.
            tid = "";
        } finally {
            // The body is closed whether parsing succeeded or not, which releases the connection.
            if(response != null) {
                response.body().close();
            }
        }

        return tid;
    }
}
