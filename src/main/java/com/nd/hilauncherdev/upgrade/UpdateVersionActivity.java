package com.nd.hilauncherdev.upgrade;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.battery.mybattery.BackClickListener;
import com.supermobi.launcher.R;

/**
 * The update screen that the update notification opens: the installed version and where the new one
 * comes from. The extra "analytics" names what opened it ("4": the notification). The download is the
 * server's.
 */
public class UpdateVersionActivity extends HiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyphoneContainer container = new MyphoneContainer(this);
        TextView text = new TextView(this);
        text.setText(getString(R.string.upgrade_current_version, DeviceUtils.getVersionName(this)));
        container.init(getString(R.string.upgrade_title), text, 0);
        container.setGoBackListener(new BackClickListener(this));
        setContentView(container);
    }
}
