/*
 * Reads the ad from the intent in onCreate, fills the layout with it and starts a background load
 * of the large picture through TaskUtils. The ad field is set once in onCreate and read again by
 * onClick when the button is tapped. A tap acts on the download address and then closes the
 * window.
 */
package com.nd.hilauncherdev.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.android.launcher91.themeshop.uri.UriActions;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.push.model.AdPushInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.FileType;
import com.supermobi.launcher.R;

/**
 * Shows an ad push (extra "adinfo") in a floating window: picture, title, text and its button. The
 * button downloads the app (down_type 1) or opens the address.
 */
public class PushFloatAdActivity extends Activity implements View.OnClickListener {

    private AdPushInfo ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is null when it is absent; the check below then finishes before the listener
        // is set, so onClick never runs with a null ad.
        ad = (AdPushInfo) getIntent().getSerializableExtra("adinfo");
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.push_float_ad);
        ((TextView) findViewById(R.id.push_ad_title)).setText(ad.getTitle());
        ((TextView) findViewById(R.id.push_ad_desc)).setText(ad.getDesc());
        Button button = findViewById(R.id.push_ad_button);
        // An empty button text keeps the label the layout gives the button.
        if (!TextUtils.isEmpty(ad.getButtonText())) {
            button.setText(ad.getButtonText());
        }
        button.setOnClickListener(this);
        // Without a picture address no task starts.
        if (!TextUtils.isEmpty(ad.getLargeImgUrl())) {
            TaskUtils.execute(new AdPictureTask(this, findViewById(R.id.push_ad_image), ad.getLargeImgUrl()));
        }
    }

    @Override
    public void onClick(View v) {
        String url = ad.getDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            // Only down_type 1 goes to the download manager as an APK; any other value opens the
            // address with ACTION_VIEW.
            if (ad.getDownType() == 1) {
                UriActions.downloadManagerAction(FileType.FILE_APK.getId(), url, ad.getTitle(),
                        LauncherApp.WIFI_DOWNLOAD_PATH, ad.getDesc(), "", "", 0);
            } else {
                // startActivity throws when nothing handles the address; catching it lets finish
                // below still run.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every branch, an empty address included, so one tap always closes the window.
        finish();
    }
}
