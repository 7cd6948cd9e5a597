package com.nd.hilauncherdev.framework.view.commonsliding.data;

import java.util.List;

/** The items a sliding grid shows. */
public interface CommonSlidingViewData {

    List<?> getDataList();
}
