package com.felinkcp.lvo;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Felink native ad SDK's ad list (its ad server is not rebuilt): it holds the
 * ads its creator adds and counts each ad's exposures and clicks instead of reporting them.
 */
public class NativeAdList {

    private final List<String[]> texts = new ArrayList<String[]>();
    private final List<Integer> scores = new ArrayList<Integer>();
    private final List<int[]> counts = new ArrayList<int[]>();

    /** Adds an ad; appScore is 0-100. */
    public void add(String title, String desc, String imgUrl, String iconUrl, int appScore) {
        texts.add(new String[] {title, desc, imgUrl, iconUrl});
        scores.add(appScore);
        counts.add(new int[2]);
    }

    public void onExposured(View view, int position) {
        counts.get(position)[0]++;
    }

    public void onClicked(View view, int position) {
        counts.get(position)[1]++;
    }

    public int getExposures(int position) {
        return counts.get(position)[0];
    }

    public int getClicks(int position) {
        return counts.get(position)[1];
    }

    public String getTitle(int position) {
        return texts.get(position)[0];
    }

    public String getDesc(int position) {
        return texts.get(position)[1];
    }

    public String getImgUrl(int position) {
        return texts.get(position)[2];
    }

    public String getIconUrl(int position) {
        return texts.get(position)[3];
    }

    public int getAppScore(int position) {
        return scores.get(position);
    }
}
