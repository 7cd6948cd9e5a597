package com.nd.hilauncherdev.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** Tip dialogs and the loading and no-data notes laid over a page. */
public class DialogHelper {

    /** A tip with one button and a check box under the message; icon -1 for none. The caller shows it. */
    public static Dialog createTipDialog(Context context, int icon, String title, CharSequence message,
                                         CharSequence button, CharSequence checkText,
                                         DialogInterface.OnClickListener buttonListener,
                                         CompoundButton.OnCheckedChangeListener checkListener) {
        CheckBox check = new CheckBox(context);
        check.setText(checkText);
        check.setOnCheckedChangeListener(checkListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setView(check).setPositiveButton(button, buttonListener);
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder.create();
    }

    /** A "loading" note centred over page (a ViewGroup, a FrameLayout to lie on top); style 1 adds a spinner. */
    public static View createLoadingView(Context context, View page, int style) {
        LinearLayout note = new LinearLayout(context);
        note.setOrientation(LinearLayout.VERTICAL);
        note.setGravity(Gravity.CENTER_HORIZONTAL);
        if (style == 1) {
            note.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(R.string.common_loading);
        note.addView(text);
        return addOver(page, note);
    }

    /** A note with the text textRes centred over page; style 1 adds a spinner as in the loading note. */
    public static View createNoDataView(Context context, View page, int style, int textRes) {
        View note = createLoadingView(context, page, style);
        ((TextView) ((ViewGroup) note).getChildAt(style == 1 ? 1 : 0)).setText(textRes);
        return note;
    }

    private static View addOver(View page, View note) {
        ((ViewGroup) page).addView(note, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return note;
    }
}
