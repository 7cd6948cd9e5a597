package com.nd.hilauncherdev.framework.view;

import android.view.View;

/** Moves the pager of a {@link MyPhoneViewPagerTab} to the tapped title. */
class TabClickListener implements View.OnClickListener {

    private final MyPhoneViewPagerTab owner;

    private final int tab;

    TabClickListener(MyPhoneViewPagerTab owner, int tab) {
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        owner.selectTab(tab);
    }
}
