/*
 * Shows rows given as CharSequence arrays in the platform's two-line item layout. Index 0 is the
 * title and index 1 the detail. Further entries ride along unseen, such as the package name at
 * index 2 that PowerUsageItemClickListener reads back through getItem. Subclasses build rows and
 * hand them to setRows.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of two-line rows {title, detail, ...}; the battery screens' lists build on it. */
class RowAdapter extends BaseAdapter {

    private final Context context;

    private final List<CharSequence[]> rows = new ArrayList<CharSequence[]>();

    RowAdapter(Context context) {
        this.context = context;
    }

    void setRows(List<CharSequence[]> newRows) {
        rows.clear();
        // Copies the caller's list, so later changes to that list do not alter what is shown.
        rows.addAll(newRows);
        // Without this the list view keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row array, not just its title.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when given one; each row array needs at least two entries.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
        return view;
    }
}
