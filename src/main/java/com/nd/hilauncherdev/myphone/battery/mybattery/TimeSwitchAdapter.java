/*
 * Shows each timer switch as a zero-padded time over the name of the mode it switches to, looked
 * up by id in the modes passed with it.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Context;

import com.nd.hilauncherdev.myphone.battery.data.Pattern;
import com.nd.hilauncherdev.myphone.battery.data.TimeSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The timer switches: time of day and the mode it switches to. */
class TimeSwitchAdapter extends RowAdapter {

    TimeSwitchAdapter(Context context) {
        super(context);
    }

    void setSwitches(List<TimeSwitch> switches, List<Pattern> patterns) {
        List<CharSequence[]> rows = new ArrayList<CharSequence[]>();
        for (TimeSwitch s : switches) {
            // Stays empty when no mode has the switch's id.
            String mode = "";
            for (Pattern p : patterns) {
                // The loop does not stop at a match, so the last mode with a duplicate id gives
                // the name.
                if (p.id == s.patternId) {
                    mode = p.name;
                }
            }
            // Locale.US keeps ASCII digits; hour 7, minute 5 gives "07:05".
            rows.add(new CharSequence[]{String.format(Locale.US, "%02d:%02d", s.hour, s.minute), mode});
        }
        setRows(rows);
    }
}
