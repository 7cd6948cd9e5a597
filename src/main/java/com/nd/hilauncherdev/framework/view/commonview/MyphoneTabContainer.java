/*
 * Wires a tab strip and a pager to each other in the constructor, so a tapped title moves the
 * pager and a swipe re-marks the titles. init stacks the strip, the pager and an optional bottom
 * view and hands them to the parent frame as its content. A menu image, hidden at first, is added
 * to the header row beside the title.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.supermobi.launcher.R;

/** A {@link MyphoneContainer} whose content is a tab strip over a pager; a menu button sits in the header. */
public class MyphoneTabContainer extends MyphoneContainer {

    private final MyPhoneViewPagerTab viewPagerTab;

    private final MyPhoneViewPager viewPager;

    private final ImageView menu;

    public MyphoneTabContainer(Context context) {
        super(context);
        viewPagerTab = new MyPhoneViewPagerTab(context, null);
        viewPager = new MyPhoneViewPager(context, null);
        viewPagerTab.setViewpager(viewPager);
        viewPager.setTab(viewPagerTab);
        menu = new ImageView(context);
        menu.setVisibility(GONE);
        ((ViewGroup) findViewById(R.id.framework_container_title).getParent()).addView(menu);
    }

    /** pages (may be null) go into the pager now, tabTitles into the strip; bottom (may be null) goes under the pager. */
    public void init(View[] pages, String title, View bottom, String[] tabTitles) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.addView(viewPagerTab);
        // Height 0 with weight 1 lets the pager take what the strip and the bottom view leave.
        content.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        if (bottom != null) {
            content.addView(bottom);
        }
        // Titles and pages pair up by position: the strip's title i snaps to pager child i.
        for (int i = 0; pages != null && i < pages.length; i++) {
            viewPager.addView(pages[i]);
        }
        // setTitles rebuilds the strip and marks its current tab.
        viewPagerTab.setTitles(tabTitles);
        initContent(title, content, 0);
    }

    public void setUsedAsSecondTitle() {
        viewPagerTab.setUsedAsSecondTitle();
    }

    public MyPhoneViewPagerTab getViewPagerTab() {
        return viewPagerTab;
    }

    public MyPhoneViewPager getViewPager() {
        return viewPager;
    }

    public void setMenuVisibility(int visibility) {
        menu.setVisibility(visibility);
    }

    public void setMenuImageResource(int resId) {
        menu.setImageResource(resId);
    }

    public void setMenuListener(View.OnClickListener listener) {
        menu.setOnClickListener(listener);
    }
}
