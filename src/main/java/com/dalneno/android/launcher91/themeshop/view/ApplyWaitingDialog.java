/*
 * The Builder copies the work and the auto-dismiss flag into the dialog and lays out a spinner
 * beside the message. show then starts one background thread per transition from hidden to shown,
 * and when auto-dismiss is on, the close is posted back to the UI thread after the work returns.
 */
package com.dalneno.android.launcher91.themeshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A waiting dialog that runs its work off the UI thread each time it is shown. */
public class ApplyWaitingDialog extends Dialog {

    /**
     * Null means show only displays the spinner and starts no thread.
     */
    private Runnable work;

    private boolean autoDismiss;

    ApplyWaitingDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Checked before super.show, so calling show on a visible dialog does not start a second
        // worker.
        boolean wasShowing = isShowing();
        super.show();
        if (work != null && !wasShowing) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    work.run();
                    if (autoDismiss) {
                        // Posting to the decor view moves the dismiss onto the UI thread, since
                        // this code runs on the worker.
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
            }, "ApplyWaitingDialog").start();
        }
    }

    /**
     * The only way to build the dialog here, as the constructor is package-private; autoDismiss
     * defaults to true.
     */
    public static class Builder {

        private final Context context;

        private String message;

        private boolean autoDismiss = true;

        private Runnable work;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Whether the dialog closes itself when the work is done; else the caller dismisses it. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setRunnableRunOnThread(Runnable work) {
            this.work = work;
            return this;
        }

        /**
         * Each call makes a new dialog with the builder's current values.
         */
        public Dialog create() {
            ApplyWaitingDialog dialog = new ApplyWaitingDialog(context);
            dialog.work = work;
            dialog.autoDismiss = autoDismiss;
            // Not cancelable, so back or a tap outside cannot close it while the work runs.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setPadding(pad, pad, pad, pad);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            // Only left padding, which puts space between the spinner and the text.
            text.setPadding(pad, 0, 0, 0);
            content.addView(text);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
