package com.duapps.ad.offerwall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for DU's offer wall screen (its ad service is not rebuilt): instead of the offers of
 * placement "pid" it shows its title, the string resource "KEY_TITLE_ID".
 */
public class OfferWallAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleId = getIntent().getIntExtra("KEY_TITLE_ID", 0);
        if (titleId != 0) {
            setTitle(titleId);
        }
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
