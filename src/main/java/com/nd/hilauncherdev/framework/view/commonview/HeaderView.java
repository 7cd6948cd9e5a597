/*
 * Builds a row holding a back button and a title text, the title stretching over the space the
 * button leaves; callers set the text and what the button does.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** A screen's header: a back button and the title. */
public class HeaderView extends LinearLayout {

    public interface GoBackListener {
        void onGoBack();
    }

    private final TextView title;
    private final Button back;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.framework_header_bg));
        back = new Button(context);
        back.setText(R.string.framework_go_back);
        addView(back);
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.framework_header_text));
        title.setTextSize(18);
        // Width 0 with weight 1 gives the title all the width after the button.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Each call replaces the button's click handler; listener must be non-null because the click
     * calls it directly.
     */
    public void setGoBackListener(final GoBackListener listener) {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoBack();
            }
        });
    }
}
