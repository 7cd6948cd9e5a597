package com.nd.hilauncherdev.weather.provider.service;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.DeviceUtils;

/** The weather module's calls that the navigation screen uses. */
public class WeatherService {

    public interface OnVideoParamsListener {
        void processVideoParams(float hornerHeight, String screenName);
    }

    /**
     * Hands the listener the display facts the weather video is laid out by: the height in pixels
     * of the status bar (the notch's "horns") and the device's name. Both are read from the device
     * on each call, so force changes nothing.
     */
    public static void loadVideoParams(Context context, boolean force, OnVideoParamsListener listener) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        float height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        listener.processVideoParams(height, DeviceUtils.getPhoneModel());
    }
}
