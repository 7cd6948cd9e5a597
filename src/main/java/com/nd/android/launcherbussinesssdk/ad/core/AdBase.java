package com.nd.android.launcherbussinesssdk.ad.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad of some ad network, as AdItem shows it. A subclass binds the view, reports exposure and
 * gives the texts; touch and long press on a registered view reach handleClick.
 */
public abstract class AdBase {

    protected Context context;
    protected AdDetail detail;

    public AdBase(Context context) {
        this.context = context;
    }

    public abstract void bindView(View view);

    // The subclass places the view and reports its exposure itself, so bindView is not called here.
    public void bindViewToGroup(ViewGroup group, View view) {
    }

    // Hook for the subclass, which reports the click to its network.
    public void handleClick() {
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract float getScore();

    public String getAction() {
        return "";
    }

    public String getLinkUrl() {
        return "";
    }

    public AdDetail getDetail() {
        return detail;
    }

    public void registerTouch(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public void registerLongPress(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleClick();
                return true;
            }
        });
    }

    // Exposure is reported when the view is bound.
    public void registerImpression(View view) {
    }

    public void unregisterTouch(View view) {
        view.setOnClickListener(null);
    }

    public void unregisterLongPress(View view) {
        view.setOnLongClickListener(null);
    }

    public void unregisterImpression(View view) {
    }
}
