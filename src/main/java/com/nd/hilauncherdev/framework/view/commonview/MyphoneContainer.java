package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** The common frame of a screen: a header with the title and a back button, the content, a bottom strip. */
public class MyphoneContainer extends LinearLayout {

    public MyphoneContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.framework_myphone_container, this);
    }

    /** Puts the title in the header and the content under it; type 0, the one callers use, is the plain frame. */
    public void initContent(String title, View content, int type) {
        ((TextView) findViewById(R.id.framework_container_title)).setText(title);
        ViewGroup holder = (ViewGroup) findViewById(R.id.framework_container_content);
        holder.removeAllViews();
        holder.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String title, View content, int type) {
        initContent(title, content, type);
    }

    public void setBottomBgVisibility(int visibility) {
        findViewById(R.id.framework_container_bottom_bg).setVisibility(visibility);
    }

    public void setGoBackListener(View.OnClickListener listener) {
        findViewById(R.id.framework_container_back).setOnClickListener(listener);
    }
}
