/*
 * Acts both as the gear's click listener and as the checkbox listener of the dialog it opens. The
 * dialog has a single item, the status-bar battery icon setting, shown with its stored value.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.supermobi.launcher.R;

/** The gear: the battery settings there are (the status-bar battery icon). */
class MenuClickListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener {

    private final MyBatteryActivity activity;

    MenuClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An unset value reads as false, so the box starts unticked.
        boolean icon = BatterySettings.getInstance(activity).getBoolean(BatterySettings.STATEBAR_ICON, false);
        new AlertDialog.Builder(activity).setTitle(R.string.mybattery_settings)
                .setMultiChoiceItems(new CharSequence[]{activity.getString(R.string.mybattery_settings_statebar_icon)},
                        new boolean[]{icon}, this)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean checked) {
        // Saved on every tick, so the OK button only closes the dialog. which is always 0 because
        // there is one item.
        BatterySettings.getInstance(activity).putBoolean(BatterySettings.STATEBAR_ICON, checked);
    }
}
