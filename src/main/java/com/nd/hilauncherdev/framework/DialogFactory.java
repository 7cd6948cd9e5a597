package com.nd.hilauncherdev.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds the app's confirm and tip dialogs; the caller shows them. */
public class DialogFactory {

    /** icon -1 for none; a null cancel text leaves the negative button out. Either button dismisses. */
    public static Dialog createDialog(Context context, int icon, String title, String message, String ok,
                                      String cancel, DialogInterface.OnClickListener okListener,
                                      DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, okListener);
        if (icon != -1) {
            builder.setIcon(icon);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        return builder.create();
    }

    /** A dialog with the system's OK text, and its Cancel button too when withCancel is set. */
    public static Dialog createDialog(Context context, String title, String message,
                                      DialogInterface.OnClickListener okListener, boolean withCancel) {
        return createDialog(context, -1, title, message, context.getString(android.R.string.ok),
                withCancel ? context.getString(android.R.string.cancel) : null, okListener, null);
    }
}
