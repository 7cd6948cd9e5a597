package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.supermobi.launcher.R;

/** The guide's texts. */
public class ReadMeUtil {

    /** The items of the guide's last page; a "<br/>" in one marks a break that the list drops. */
    public static String[] getReadMeItems(Context context) {
        return context.getResources().getStringArray(R.array.readme_items);
    }
}
