package com.nd.hilauncherdev.kitset.util;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when any value is null, blank or the text "null" (a JSON null read by optString). */
    public static boolean isAnyEmpty(String... values) {
        for (String s : values) {
            if (s == null || s.trim().length() == 0 || "null".equals(s.trim())) {
                return true;
            }
        }
        return false;
    }
}
