package com.nd.hilauncherdev.framework.view.commonsliding.data;

/** One page of a NestedSlidingView; the subclass builds its view in getPageView. */
public class SlidingPage {
}
