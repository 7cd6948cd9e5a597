/*
 * Callback told, through AdDetail, which placement and ad kind was clicked.
 */
package com.nd.android.launcherbussinesssdk.ad.api.listener;

import com.nd.android.launcherbussinesssdk.ad.core.AdDetail;

public interface AdClickListener {
    void onAdClicked(AdDetail detail);
}
