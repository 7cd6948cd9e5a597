package com.dalneno.android.launcher91.bi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UsageGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_guide);
        TextView step01 = findViewById(R.id.guide_step_01);
        TextView step02 = findViewById(R.id.guide_step_02);
        String appName = getString(R.string.application_name);
        step01.setText(getString(R.string.usage_guide_01, appName));
        step02.setText(getString(R.string.usage_guide_02, appName));

        findViewById(R.id.i_know_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
