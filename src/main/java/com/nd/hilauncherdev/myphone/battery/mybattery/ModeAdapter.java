/*
 * Turns modes into two-line rows. The title is the name, wrapped in the "current" text for the
 * matching mode; the detail is a brightness text and the timeout.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Context;

import com.nd.hilauncherdev.myphone.battery.data.Pattern;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryUtil;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;

/** The power-saving modes: name (the current one marked) and its settings. */
class ModeAdapter extends RowAdapter {

    private final Context context;

    ModeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    void setPatterns(List<Pattern> patterns, Pattern current) {
        List<CharSequence[]> rows = new ArrayList<CharSequence[]>();
        for (Pattern p : patterns) {
            // Matches by id, not by object, because the current mode comes from a separate
            // getPatterns call. A null current marks no row.
            String name = current != null && current.id == p.id ? context.getString(R.string.mybattery_pattern_current, p.name) : p.name;
            // brightnessText turns the stored brightness into display text; the timeout is passed
            // in seconds as stored.
            rows.add(new CharSequence[]{name, context.getString(R.string.mybattery_pattern_detail,
                    BatteryUtil.brightnessText(context, p.brightness), p.timeout)});
        }
        setRows(rows);
    }
}
