package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The available-time rows: a use of the phone and how long the battery lasts at it. */
class AvailableTimeAdapter extends RowAdapter {

    private final List<AvailableTimeItem> items = new ArrayList<AvailableTimeItem>();

    AvailableTimeAdapter(Context context) {
        super(context);
    }

    void setItems(List<AvailableTimeItem> newItems) {
        items.clear();
        items.addAll(newItems);
        List<CharSequence[]> rows = new ArrayList<CharSequence[]>();
        for (AvailableTimeItem item : newItems) {
            rows.add(new CharSequence[]{item.name, item.time});
        }
        setRows(rows);
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).enabled;
    }
}
