/*
 * Adapts one entry of a NativeAdList, picked by position, to the AdBase interface. Binding a view
 * reports an exposure for that position and installs a click listener. A click is reported back to
 * the list, adds click statistics when a source has been set through AdSourceAware, and then
 * notifies the optional AdClickListener with the ad detail. Text getters turn null or empty values
 * from the list into empty strings.
 */
package com.nd.android.launcherbussinesssdk.ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.felinkcp.lvo.NativeAdList;
import com.nd.android.launcherbussinesssdk.ad.api.listener.AdClickListener;
import com.nd.android.launcherbussinesssdk.source.AdSource;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.util.LogUtil;

public class AdViewHolder extends AdBase implements AdSourceAware {

    private NativeAdList nvAd;
    private int position;
    private View adView;
    private AdSource source;
    private AdClickListener listener;

    public AdViewHolder(NativeAdList nvAd, int position, AdClickListener listener, Context context) {
        super(context);
        this.nvAd = nvAd;
        this.position = position;
        this.listener = listener;
        // The detail is fixed at construction and is what the click statistics and the listener
        // receive.
        this.detail = new AdDetail(2, 3);
    }

    @Override
    public void bindView(View view) {
        adView = view;
        // Each bind reports an exposure for this position to the list.
        nvAd.onExposured(view, position);
        // Replaces any click listener the view already had.
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
    }

    @Override
    public void bindViewToGroup(ViewGroup group, View view) {
        super.bindViewToGroup(group, view);
        // Clearing the group first leaves the ad view as its only child.
        group.removeAllViews();
        // addView throws if the child already has a parent, which is why the view is detached
        // from its parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView = view;
        nvAd.onExposured(view, position);
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
    }

    @Override
    public void handleClick() {
        super.handleClick();
        nvAd.onClicked(adView, position);
        submitClickStats();
        if (listener != null) {
            listener.onAdClicked(detail);
        }
    }

    private void submitClickStats() {
        // Without a source there is no source id or type to report, so the click is not recorded
        // here.
        if (source != null) {
            BussinessAnalytics.submitClickEvent(context, source.sourceId, source.sourceType, detail.pid, 1, detail.adType);
            LogUtil.log("pdw-cv", "cv-click(" + detail.pid + "," + detail.adType + ")-" + getTitle());
        }
    }

    @Override
    public String getTitle() {
        String text = nvAd.getTitle(position);
        return !TextUtils.isEmpty(text) ? text : "";
    }

    @Override
    public String getDesc() {
        String text = nvAd.getDesc(position);
        return !TextUtils.isEmpty(text) ? text : "";
    }

    @Override
    public String getImageUrl() {
        String text = nvAd.getImgUrl(position);
        return !TextUtils.isEmpty(text) ? text : "";
    }

    @Override
    public String getIconUrl() {
        String text = nvAd.getIconUrl(position);
        return !TextUtils.isEmpty(text) ? text : "";
    }

    // Maps the 0-100 app score onto a five-point scale.
    @Override
    public float getScore() {
        // The 1.0F factor makes the division floating-point; e.g. 80 gives 80 / 100 * 5 = 4.0,
        // where integer division would have given 0.
        return nvAd.getAppScore(position) * 1.0F / 100.0F * 5.0F;
    }

    @Override
    public void setSource(AdSource source) {
        this.source = source;
    }

}
