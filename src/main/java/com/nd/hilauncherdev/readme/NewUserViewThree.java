/*
 * Builds the readme page that lists the ReadMeUtil items and holds an apply button. initViews
 * inflates the layout, loads the items and wires the button. startAnimation later attaches an
 * ItemAdapter and a staggered entry animation to the list. A button tap goes to whatever
 * CallBackAction was set and does nothing when none is set.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.kitset.util.ReadMeUtil;
import com.supermobi.launcher.R;

public class NewUserViewThree extends LinearLayout implements View.OnClickListener {


    private View rootView;
    private LayoutInflater inflater;

    private ListView readList;
    private Button applyButton;
    private CallBackAction callBack;
    private Context context;

    /**
     * Read by ItemAdapter; null or empty means an empty list.
     */
    String[] items = null;

    public NewUserViewThree(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewUserViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so the root's layout_ attributes from the XML
        // are ignored.
        rootView = inflater.inflate(R.layout.readme_readme_page_single_3, null);
        addView(rootView);
        items = ReadMeUtil.getReadMeItems(context);
        readList = (ListView) rootView.findViewById(R.id.readLv);
        applyButton = (Button) rootView.findViewById(R.id.shipIv);
        applyButton.setOnClickListener(this);

    }

    public void startAnimation() {
        ItemAdapter adapter = new ItemAdapter(this, context);
        readList.setAdapter(adapter);
        readList.setLayoutAnimation(createLayoutAnimation());
    }

    private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        set.addAnimation(alpha);
        Animation translate = new TranslateAnimation(DensityUtil.getScreenWidth(context), 0f, 0f, 0f);
        translate.setDuration(500);
        set.addAnimation(translate);
        // The 0.5 delay is a fraction of the set's duration, which is its longest child, 500 ms.
        // Rows therefore start 250 ms apart: row 0 at 0, row 1 at 250 ms, row 2 at 500 ms. Each
        // row fades in over 300 ms while sliding in from one screen width to the right.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipIv:
                if (callBack != null)
                    callBack.onAction();
                break;

            default:
                break;
        }
    }


    public void setCallBackAction(CallBackAction callBack) {
        this.callBack = callBack;
    }


}
