package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingViewData;

/** Told when an item of a sliding grid is clicked: its position in the data and its cell. */
public interface CommonSlidingItemClickListener {

    void onItemClick(View view, int position, int column, int row, CommonSlidingViewData lineItemData);
}
