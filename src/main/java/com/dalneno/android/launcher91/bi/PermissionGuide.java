package com.dalneno.android.launcher91.bi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionGuide {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup contentView;

    private static PermissionGuide INSTANCE;

    private PermissionGuide() {}

    public static PermissionGuide get() {
        if (INSTANCE == null) {
            INSTANCE = new PermissionGuide();
        }
        return INSTANCE;
    }

    public void show(Context context) {
        if (windowManager == null || contentView == null) {
            init(context);
        }
        windowManager.addView(contentView, layoutParams);
    }

    public void remove() {
        if (contentView != null) {
            windowManager.removeView(contentView);
            contentView = null;
        }
    }

    private void init(final Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;

        contentView = (ViewGroup) View.inflate(context, R.layout.view_ask_usage_guide, null);
        contentView.findViewById(R.id.i_know_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });
        TextView step01 = contentView.findViewById(R.id.guide_step_01);
        TextView step02 = contentView.findViewById(R.id.guide_step_02);
        String appName = context.getString(R.string.application_name);
        step01.setText(context.getString(R.string.usage_guide_01, appName));
        step02.setText(context.getString(R.string.usage_guide_02, appName));

        // Answer key events.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    remove();
                    return true;
                }
                return false;
            }
        });
    }


}
