package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** The strip of page titles over a {@link MyPhoneViewPager}; tapping a title moves the pager there. */
public class MyPhoneViewPagerTab extends LinearLayout {

    private MyPhoneViewPager viewpager;

    private int currentTab;

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.framework_tab_bg));
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, padding, 0, padding);
            title.setOnClickListener(new TabClickListener(this, i));
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setInitTab(currentTab);
    }

    public void setViewpager(MyPhoneViewPager viewpager) {
        this.viewpager = viewpager;
    }

    /** Used under a screen's header: the strip takes the header's second-row colours. */
    public void setUsedAsSecondTitle() {
        setBackgroundColor(getResources().getColor(R.color.framework_tab_second_bg));
    }

    /** Marks a tab as the current one; the pager calls it too when it moves. */
    public void setInitTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setSelected(i == tab);
            title.setTextColor(getResources().getColor(i == tab ? R.color.framework_tab_selected_text
                    : R.color.framework_tab_text));
            title.setBackgroundColor(getResources().getColor(i == tab ? R.color.framework_tab_selected_bg
                    : android.R.color.transparent));
        }
    }

    void selectTab(int tab) {
        if (viewpager != null) {
            viewpager.snapToScreen(tab);
        }
        setInitTab(tab);
    }
}
