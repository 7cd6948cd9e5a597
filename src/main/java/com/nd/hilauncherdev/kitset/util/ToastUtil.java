/*
 * Shows short Toast messages; every overload ends in show(Context, CharSequence).
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The resource id is turned into its text with context.getText, so styled strings keep
        // their spans.
        show(context, context.getText(resId));
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
