/*
 * Builds the list of power-saving modes and keeps the timer switches. The two built-in modes come
 * first, followed by user modes read from the "patterns" preference, a JSON array of [id, name,
 * brightness, timeout] arrays. Timer switches live under "time_switches" as [hour, minute,
 * patternId] arrays. Nothing is cached: every getter parses the stored text again through read,
 * and append re-reads, adds one item and writes the whole array back. getCurrentPattern and
 * addCurrentAsPattern compare against or copy the system's current brightness and timeout via
 * BatteryUtils.
 */
package com.nd.hilauncherdev.myphone.battery;

import android.content.Context;

import com.nd.hilauncherdev.myphone.battery.data.Pattern;
import com.nd.hilauncherdev.myphone.battery.data.TimeSwitch;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The power-saving modes (two built in, the user's own kept as JSON in BatteryPrefs "patterns") and the
 * timer switches (BatteryPrefs "time_switches").
 */
public class PatternManager {

    public static final int DEFAULT_ID = 0;

    public static final int SUPER_SAVING_ID = 1;

    private final Context context;

    public PatternManager(Context context) {
        this.context = context;
    }

    public List<Pattern> getPatterns() {
        List<Pattern> patterns = new ArrayList<Pattern>();
        patterns.add(new Pattern(DEFAULT_ID, context.getString(R.string.mybattery_pattern_default), 0, 60));
        patterns.add(new Pattern(SUPER_SAVING_ID, context.getString(R.string.mybattery_pattern_super), 30, 15));
        // read yields an empty array when the key was never written or its text does not parse, so
        // only the two built-in modes are returned then.
        JSONArray saved = read("patterns");
        for (int i = 0; i < saved.length(); i++) {
            JSONArray p = saved.optJSONArray(i);
            // Entries are positional and must keep the order append writes them in; a missing slot
            // reads as 0 or an empty name.
            patterns.add(new Pattern(p.optInt(0), p.optString(1), p.optInt(2), p.optInt(3)));
        }
        return patterns;
    }

    /** The first mode whose brightness and timeout are the system's now; else the default mode or null. */
    public Pattern getCurrentPattern(boolean orDefault) {
        int brightness = BatteryUtils.getBrightness(context);
        int timeout = BatteryUtils.getScreenOffTimeout(context);
        List<Pattern> patterns = getPatterns();
        for (Pattern p : patterns) {
            if (p.brightness == brightness && p.timeout == timeout) {
                // The first match wins, so a built-in mode is reported ahead of a custom mode with
                // the same settings.
                return p;
            }
        }
        // Index 0 is always the default mode, because getPatterns puts it first and the list is
        // never empty.
        return orDefault ? patterns.get(0) : null;
    }

    /** Keeps the system's brightness and timeout of now as a new mode. */
    public Pattern addCurrentAsPattern() {
        List<Pattern> patterns = getPatterns();
        // The new id is the last mode's id plus one. With no saved modes the last is super-saving
        // (1), so the first custom mode gets 2, the next 3.
        int id = patterns.get(patterns.size() - 1).id + 1;
        Pattern p = new Pattern(id, context.getString(R.string.mybattery_pattern_custom, id),
                BatteryUtils.getBrightness(context), BatteryUtils.getScreenOffTimeout(context));
        append("patterns", new JSONArray().put(p.id).put(p.name).put(p.brightness).put(p.timeout));
        return p;
    }

    public List<TimeSwitch> getTimeSwitches() {
        List<TimeSwitch> switches = new ArrayList<TimeSwitch>();
        JSONArray saved = read("time_switches");
        for (int i = 0; i < saved.length(); i++) {
            JSONArray s = saved.optJSONArray(i);
            switches.add(new TimeSwitch(s.optInt(0), s.optInt(1), s.optInt(2)));
        }
        return switches;
    }

    public void addTimeSwitch(TimeSwitch s) {
        // Hour, minute, patternId go into slots 0, 1, 2, the same slots getTimeSwitches reads
        // back.
        append("time_switches", new JSONArray().put(s.hour).put(s.minute).put(s.patternId));
    }

    private JSONArray read(String key) {
        try {
            return new JSONArray(BatteryPrefs.getInstance(context).getString(key, "[]"));
        } catch (JSONException e) {
            // Unparsable stored text counts as empty; the next append then writes an array holding
            // only the new item.
            return new JSONArray();
        }
    }

    private void append(String key, JSONArray item) {
        // Rewrites the whole stored array with one more element at its end.
        BatteryPrefs.getInstance(context).putString(key, read(key).put(item).toString());
    }
}
