/*
 * Caches a row's text view so a recycled row skips another findViewById lookup.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;
import android.widget.TextView;

import com.supermobi.launcher.R;

class ItemViewHolder {

    final NewUserViewThree owner;
    public TextView textView;

    public ItemViewHolder(NewUserViewThree owner, View v) {
        this.owner = owner;
        textView = (TextView) v.findViewById(R.id.readme_item);
    }

}
