/*
 * Feeds a NewUserViewThree's readme items into its list, one inflated row per string, and reuses
 * rows through an ItemViewHolder kept in the view tag.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.supermobi.launcher.R;

class ItemAdapter extends BaseAdapter {

    final NewUserViewThree owner;
    private Context context;
    private LayoutInflater inflater = null;

    public ItemAdapter(NewUserViewThree owner, Context ctx) {
        this.owner = owner;
        context = ctx;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty array gives 0 rows, so getView never runs and never dereferences a null
        // items.
        return (null != owner.items) && (owner.items.length > 0) ? owner.items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflates without a parent, so the row root's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.read_me_item, null);
            view = convertView;
            holder = new ItemViewHolder(owner, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }
        if (owner.items.length > position) {
            // Strips every "<br/>" marker from the item text before showing it.
            holder.textView.setText(owner.items[position].replace("<br/>", ""));
        }
        return view;
    }

}
