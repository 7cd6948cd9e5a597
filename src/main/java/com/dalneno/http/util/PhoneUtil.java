/*
 * Reads device identifiers and display values from Android services and Build. It substitutes the
 * literal "91" when the telephony service or identifier is unavailable or the read throws.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneUtil {
    public static String getIMEI(Context context) {
        String strIMEI = "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            strIMEI = "91";
        else {
            try {
                // getDeviceId can throw, for example SecurityException without the phone-state
                // permission; the catch turns that into null, which then becomes "91".
                strIMEI = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                strIMEI = null;
            }

            if (strIMEI == null)
                strIMEI = "91";
        }

        return strIMEI;
    }

    public static String getIMSI(Context context) {
        String strIMSI = "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            strIMSI = "91";
        else {
            try {
                // Same fallback rules as getIMEI, applied to the subscriber id.
                strIMSI = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
                strIMSI = null;
            }

            if (strIMSI == null)
                strIMSI = "91";
        }

        return strIMSI;
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // density is the display scale factor relative to the 160 dpi baseline.
        return dm.density;
    }

    public static String getMachineName() {
        return Build.MODEL;
    }

    public static boolean isHuaweiPLK_AL10() {
        boolean isHuaweiP9PLK_AL10 = false;
        try {
            // True only when the model string contains "PLK-AL10"; any exception counts as false.
            isHuaweiP9PLK_AL10 = getMachineName().contains("PLK-AL10");
        } catch (Exception e) {

        }

        return isHuaweiP9PLK_AL10;
    }
}
