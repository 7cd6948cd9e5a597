package com.nd.hilauncherdev.readme;

/** Slides the last page's list in once the guide has settled on it. */
class LastPageRunnable implements Runnable {

    final ReadMeSlidingView slidingView;

    LastPageRunnable(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void run() {
        if (slidingView.threeView != null) {
            slidingView.threeView.startAnimation();
        }
    }
}
