/*
 * Wraps one AdBase delegate so callers can show, query and track a single ad through one object.
 * The show methods store the source and let the delegate bind the view. When a source is given,
 * they pass it on to delegates that implement AdSourceAware, submit a show event and log the pid,
 * ad type and title. Position and show time are set from outside and feed the elapsed-time event
 * sent when the ad is placed in a group. Content getters, and touch, long-press and impression
 * registration, forward to the delegate.
 */
package com.nd.android.launcherbussinesssdk.ad.bean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcherbussinesssdk.ad.core.AdBase;
import com.nd.android.launcherbussinesssdk.ad.core.AdDetail;
import com.nd.android.launcherbussinesssdk.ad.core.AdSourceAware;
import com.nd.android.launcherbussinesssdk.ad.util.AdAnalytics;
import com.nd.android.launcherbussinesssdk.source.AdSource;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.util.LogUtil;

public class AdItem {

    /**
     * Last source given to a show method; every show call replaces it, possibly with null.
     */
    private AdSource source;
    /**
     * Epoch milliseconds set through setShowTime; until it is set it stays 0, which makes the
     * elapsed time in the group event the full current clock value.
     */
    private long showTime;
    private int adPosition;

    private AdBase delegate;

    public AdItem(AdBase delegate) {
        this.delegate = delegate;
    }

    /**
     * The view is bound before the null check, so a show with no source still binds the view but
     * sends no show event. The delegate's source is only overwritten when a source is given, so
     * the delegate keeps its older one after a null-source show.
     */
    public void showViewFromSource(View view, AdSource source) {
        this.source = source;
        delegate.bindView(view);
        if (source == null) {
            return;
        }
        if (delegate instanceof AdSourceAware) {
            ((AdSourceAware) delegate).setSource(source);
        }
        BussinessAnalytics.submitShowEvent(view.getContext(), source.sourceId, source.sourceType, delegate.getDetail().pid, 1,
                delegate.getDetail().adType);
        LogUtil.log("pdw", "cv-show("
                + getAdConfig().pid + ":"
                + getAdConfig().adType + ")-"
                + getTitle());
    }

    public void showView(final View view) {
        showViewFromSource(view, null);
    }

    public void showInGroup(ViewGroup group, View view) {
        showInGroupFromSource(group, view, null);
    }

    public void showInGroupFromSource(ViewGroup group, View view, AdSource source) {
        this.source = source;
        delegate.bindViewToGroup(group, view);
        // Reports the time since showTime together with adPosition; e.g. shown at 1000 and placed
        // at 8000 gives 7000 ms, which AdAnalytics puts in bucket 2.
        if (group != null) {
            AdAnalytics.submitClickEvent(group.getContext(), adPosition, System.currentTimeMillis() - showTime);
        }
        if (source == null) {
            return;
        }
        if (delegate instanceof AdSourceAware) {
            ((AdSourceAware) delegate).setSource(source);
        }
        BussinessAnalytics.submitShowEvent(group.getContext(), source.sourceId, source.sourceType, delegate.getDetail().pid, 1,
                delegate.getDetail().adType);
        LogUtil.log("pdw-cv", "cv-show("
                + getAdConfig().pid + ":"
                + getAdConfig().adType + ")-"
                + getTitle());
    }

    public String getTitle() {
        return delegate.getTitle();
    }

    public String getDesc() {
        return delegate.getDesc();
    }

    public String getImage() {
        return delegate.getImageUrl();
    }
    
    public float getScore() {
        return delegate.getScore();
    }

    public String getIcon() {
        return delegate.getIconUrl();
    }

    public String getAction() {
        return delegate.getAction();
    }

    public AdDetail getAdConfig() {
        return delegate.getDetail();
    }

    public String getLinkUrl() {
        return delegate.getLinkUrl();
    }

    /**
     * Every AdItem returns the same hash code, so hashed collections decide every comparison
     * through equals.
     */
    @Override
    public int hashCode() {
        return AdItem.class.getSimpleName().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdItem)) {
            return false;
        }
        AdItem other = (AdItem) o;
        // Two items are equal when their titles match after trimming, whatever their delegates;
        // "Foo " equals " Foo".
        return other.getTitle().trim().equals(getTitle().trim());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AD:\n");
        builder.append(textOrEmpty(getTitle())).append("\n")
                .append(textOrEmpty(getImage())).append("\n")
                .append(textOrEmpty(getIcon())).append("\n")
                .append(textOrEmpty(getDesc())).append("\n")
                .append(textOrEmpty(getAdConfig().toString()));
        return builder.toString();
    }

    private String textOrEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * True only when the detail exists and its adType is 6.
     */
    public boolean isInstallAd() {
        AdDetail config = getAdConfig();
        return config != null && config.adType == 6;
    }

    public void release() {

    }

    public void registerTouch(View clickView) {
        delegate.registerTouch(clickView);
    }

    public void registerLongPress(View clickView) {
        delegate.registerLongPress(clickView);
    }

    public void registerImpression(View impressionView) {
        delegate.registerImpression(impressionView);
    }

    public void unregisterTouch(View clickView) {
        delegate.unregisterTouch(clickView);
    }

    public void unregisterLongPress(View clickView) {
        delegate.unregisterLongPress(clickView);
    }

    public void unregisterImpression(View impressionView) {
        delegate.unregisterImpression(impressionView);
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getPosition() {
        return adPosition;
    }

    public void setPosition(int position) {
        this.adPosition = position;
    }

    public AdSource getSource() {
        return source;
    }
}
