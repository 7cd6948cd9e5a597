/*
 * Shows the home apps in a single-choice list, with each app's label and icon in a checkable row.
 * It does not keep a selection of its own; each row reads the activity's selectedHome when it is
 * drawn, so whoever changes the choice must call notifyDataSetChanged.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** The home apps to move from, one checkable row each; the chosen one is checked. */
class HomeListAdapter extends BaseAdapter {

    private final MoveDeskItemPreActivity activity;
    private final List<HomeItem> homes;
    private final Context context;

    HomeListAdapter(MoveDeskItemPreActivity activity, List homes, Context context) {
        this.activity = activity;
        this.homes = homes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return homes.size();
    }

    @Override
    public HomeItem getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; new rows come from the platform single-choice
        // layout, whose root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        HomeItem home = getItem(position);
        row.setText(home.label);
        // The icon goes on the left, and whatever right-hand drawable the row already has is kept.
        row.setCompoundDrawablesWithIntrinsicBounds(home.icon, null, row.getCompoundDrawables()[2], null);
        // Rows are matched by identity with the chosen HomeItem, not by package name.
        row.setChecked(home == activity.selectedHome);
        return row;
    }
}
