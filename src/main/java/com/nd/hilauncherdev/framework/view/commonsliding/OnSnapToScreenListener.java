package com.nd.hilauncherdev.framework.view.commonsliding;

import java.util.List;

/** Told after a NestedSlidingView has settled on a page: its pages, the direction (+1 on, -1 back) and the page index. */
public interface OnSnapToScreenListener {

    void onPageChanged(List pages, int direction, int index);
}
