/*
 * Builds a row of equal-width buttons from parallel arrays and lets callers change one by its
 * index afterwards.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The row of buttons at the foot of a screen, numbered from 0 left to right. */
public class FooterView extends LinearLayout {

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One button per text; icons (drawable ids, 0 for none) may be null. */
    public void setBottoms(String[] texts, int[] icons, View.OnClickListener[] listeners) {
        // Each call replaces the whole row, so indices always refer to the latest set.
        removeAllViews();
        // texts sets the count; icons, when given, and listeners must have at least as many
        // entries.
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(getContext());
            button.setText(texts[i]);
            if (icons != null && icons[i] != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            button.setOnClickListener(listeners[i]);
            // Width 0 with weight 1 shares the row equally: three buttons each get a third.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setButtons(String[] texts, int[] icons, View.OnClickListener[] listeners) {
        setBottoms(texts, icons, listeners);
    }

    public void setBottom(String text, int icon, View.OnClickListener listener) {
        // A one-element call, so the row ends with that single button.
        setBottoms(new String[]{text}, new int[]{icon}, new View.OnClickListener[]{listener});
    }

    public void setButton(String text, int icon, View.OnClickListener listener) {
        setBottom(text, icon, listener);
    }

    public void setBottomEnabled(int index, boolean enabled) {
        // index counts from 0 in the order the buttons were added; one past the end gets null from
        // getChildAt and this throws.
        getChildAt(index).setEnabled(enabled);
    }

    public void setBottomVisibility(int index, int visibility) {
        getChildAt(index).setVisibility(visibility);
    }

    public void setBottomText(int index, String text) {
        ((Button) getChildAt(index)).setText(text);
    }
}
