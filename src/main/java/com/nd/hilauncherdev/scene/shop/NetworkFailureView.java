/*
 * Builds its content in code, a centred vertical column of a failure message over a retry button,
 * so no layout file is needed; setRetryListener wires the button to an OnRetryListener.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** Says that the scenes could not be loaded; its retry button asks again. */
public class NetworkFailureView extends LinearLayout {

    private final Button retry;

    public NetworkFailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.scene_msg_load_failed);
        addView(message);
        retry = new Button(context);
        retry.setText(R.string.scene_retry);
        addView(retry);
    }

    /**
     * Until this is called the button does nothing; a later call replaces the earlier listener,
     * since a view keeps one click listener.
     */
    public void setRetryListener(final OnRetryListener listener) {
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; it runs once per click.
                listener.onRetry();
            }
        });
    }
}
