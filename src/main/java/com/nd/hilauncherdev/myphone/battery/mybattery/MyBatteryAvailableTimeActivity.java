/*
 * Lists the estimated remaining battery time for each action at a battery level passed in the
 * "intLevel" extra. onCreate builds the container, reads the level and fills the list. For each
 * BatteryUtil.TimeEnum value, the duration is split into digits and formatted into hours and
 * minutes, and an entry that throws is logged and left out.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryUtil;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class MyBatteryAvailableTimeActivity extends HiActivity {
    private String TAG = "MyBatteryAvailableTimeActivity";
    private MyphoneContainer container;
    private AvailableTimeAdapter adapter;
    ListView availableTimeList;
    /**
     * Stays 0 when the extra is absent.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Container

        container = new MyphoneContainer(this);
        setContentView(container);

        LayoutInflater inflater = LayoutInflater.from(this);
        container.init(getString(R.string.mybattery_bs_cd_usefultime), inflater.inflate(R.layout.mybattery_bs_available_time_list, null), 0);

        container.setGoBackListener(new BackClickListener(this));
        // Sets the same container as content a second time.
        setContentView(container);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("intLevel")) {
                level = extras.getInt("intLevel");
            }
        }
        loadAvailableTimes();
    }

    private void loadAvailableTimes() {

        availableTimeList = (ListView) findViewById(R.id.available_time_list);
        adapter = new AvailableTimeAdapter(this);
        List<AvailableTimeItem> tmpItems = new ArrayList<AvailableTimeItem>();
        int[] time;
        for (BatteryUtil.TimeEnum value : BatteryUtil.TimeEnum.values()) {
            try {
                // The first two numbers are the hour digits and the next two are the minute
                // digits. For example, {0,3,4,5} becomes "03" plus the hour unit and "45" plus the
                // minute unit; the "" makes the digits join as text instead of being added.
                time = BatteryUtils.splitDuration(value.getTime(this, level));
                //每种动作所对应的可待时间不同
                String hoursText = time[0] + "" + time[1] + getString(R.string.notification_time_hour);
                String minutesText = time[2] + "" + time[3] + getString(R.string.notification_time_min);
                tmpItems.add(new AvailableTimeItem(value.getName(this), hoursText + minutesText, true));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        adapter.setItems(tmpItems);
        availableTimeList.setAdapter(adapter);

    }

}
