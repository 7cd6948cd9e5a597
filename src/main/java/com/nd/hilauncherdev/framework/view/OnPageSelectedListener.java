package com.nd.hilauncherdev.framework.view;

/** Told by {@link MyPhoneViewPager} when the user or the code moves it to a page. */
public interface OnPageSelectedListener {

    void onPageSelected(int position);
}
