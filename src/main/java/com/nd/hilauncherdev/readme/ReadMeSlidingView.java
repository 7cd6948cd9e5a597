/*
 * Pages through the readme guide and builds each page on demand through getPageView. Based on
 * isAfterReleaseDate, it builds either three pages (intro, download panel, item list) or four
 * (intro, static page, download panel, item list). The download panel's views sit in shared fields
 * that updateWorldCupView and the click listeners act on, with isApplied, applyClicked and the
 * worldCup fields as their common state. A receiver for download and theme-install broadcasts is
 * registered at construction, so onDestroy must be called to release it.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonsliding.NestedSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSnapToScreenListener;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingPage;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.webconnect.downloadmanage.broadcast.DownloadBroadcast;
import com.supermobi.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReadMeSlidingView extends NestedSlidingView implements OnSnapToScreenListener {

    /**
     * Only state from a download whose worldCupId equals this id changes the panel.
     */
    public static final String WORLD_CUP_ID = "327519";
    public static final String WORLD_CUP_STATE_ACTION = "com.nd.pandahome2.install.worldcup.plugin.state";
    private static final String RELEASE_DATE = "2014-07-13";


    Context context;
    private LayoutInflater inflater;
    LinearLayout layout2Top;
    RelativeLayout layout2Bottom;
    private Button applyNowButton;
    private Button secondButton;

    /**
     * Set once the download reaches state 3; after that, apply clicks no longer swap in the
     * progress panel.
     */
    boolean isApplied = false;
    /**
     * While true, reaching the last page schedules LastPageRunnable. While false, a rebuilt panel
     * page restores the progress panel if apply was clicked.
     */
    boolean snapEnabled = true;
    /**
     * Created during construction, so it posts to the looper of the thread that builds this view.
     */
    private Handler handler = new Handler();
    private boolean reservedFlag = false;
    private boolean reservedSwitch = false;
    boolean applyClicked = false;

    private boolean reservedState = false;

    ReadMeCallback callback;

    private boolean installWorldCup = false;
    /**
     * Stays -1 until set, and updateWorldCupView ignores -1.
     */
    int worldCupState = -1;
    int worldCupProgress = 0;
    String worldCupId;
    String totalSize = "0";
    String downloadedSize = "0";
    private ProgressBar progressBar;
    private TextView themeSizeText;

    private BroadcastReceiver themeReceiver = new ThemeStateReceiver(this);
    NewUserViewThree threeView;

    public ReadMeSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ReadMeSlidingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReadMeSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        registerThemeReceiver();
        setOnSnapToScreenListener(this);
    }

    public void setInstallWorldCup(boolean installWorldCup) {
        this.installWorldCup = installWorldCup;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutFlag = 0;//默认false
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void initLayoutInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getPageView(SlidingPage page, int pageIndex) {
        // Every call passes a null convertView, so each page is built afresh except the list page,
        // which is cached in threeView. An index with no page, such as 3 in the three-page layout,
        // yields null.
        return isAfterReleaseDate() ? createPageView(pageIndex, null) : createWorldCupPageView(pageIndex, null);
    }

    private View createPageView(int pageIndex, View convertView) {
        //layout0
        if (pageIndex == 0) {
            if (null == convertView) {
                convertView = new NewUserViewFirst(context);
            }

            //layout1
        } else if (pageIndex == 1) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.readme_readme_page_single_2, this, false);
            }
            // Rebinds the shared panel fields to this newest view, so updates and clicks act on
            // the page built last.
            layout2Top = (LinearLayout) convertView.findViewById(R.id.Layout2_1);
            layout2Bottom = (RelativeLayout) convertView.findViewById(R.id.Layout2_2);
            applyNowButton = (Button) convertView.findViewById(R.id.readme_apply_now1);
            // The panel starts hidden on every build; the check below shows it again only when
            // snapping is off and apply was clicked.
            layout2Bottom.setVisibility(View.INVISIBLE);

            themeSizeText = (TextView) convertView.findViewById(R.id.themeSize);
            progressBar = (ProgressBar) convertView.findViewById(R.id.downprocess_horizontal);
            applyNowButton.setOnClickListener(new ReadMeWorldCupClickListener(this));

            if (!snapEnabled && applyClicked) {
                layout2Bottom.setVisibility(View.VISIBLE);
                layout2Top.setVisibility(View.INVISIBLE);
                updateWorldCupView();
            }

            //layout2
        } else if (pageIndex == 2) {
            if (null == threeView) {
                threeView = new NewUserViewThree(context);
            }
            // A fresh callback on each build carries pageIndex 2 to the activity's callback.
            threeView.setCallBackAction(new ReadMeCallbackFirst(this, pageIndex));
            convertView = threeView;
        }

        return convertView;
    }

    private View createWorldCupPageView(int pageIndex, View convertView) {
        //layout0
        if (pageIndex == 0) {
            if (null == convertView) {
                convertView = new NewUserViewFirst(context);
            }

            //layout1
        } else if (pageIndex == 1) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.readme_readme_page_single_1, this, false);
            }

            //layout1.5 world cup
        } else if (pageIndex == 2) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.readme_readme_page_single_2, this, false);
            }
            layout2Top = (LinearLayout) convertView.findViewById(R.id.Layout2_1);
            layout2Bottom = (RelativeLayout) convertView.findViewById(R.id.Layout2_2);
            applyNowButton = (Button) convertView.findViewById(R.id.readme_apply_now1);
            layout2Bottom.setVisibility(View.INVISIBLE);
            themeSizeText = (TextView) convertView.findViewById(R.id.themeSize);
            progressBar = (ProgressBar) convertView.findViewById(R.id.downprocess_horizontal);
            // Same panel logic as page 1 of the three-page layout, but bound to
            // ReadMeWorldCupClickListenerTwo.
            applyNowButton.setOnClickListener(new ReadMeWorldCupClickListenerTwo(this));

            if (!snapEnabled && applyClicked) {
                layout2Bottom.setVisibility(View.VISIBLE);
                layout2Top.setVisibility(View.INVISIBLE);
                updateWorldCupView();
            }

            //layout2
        } else if (pageIndex == 3) {
            if (null == threeView) {
                threeView = new NewUserViewThree(context);
            }
            threeView.setCallBackAction(new ReadMeCallbackSecond(this, pageIndex));
            convertView = threeView;
        }
        return convertView;
    }

    public void setCallback(ReadMeCallback callback) {
        this.callback = callback;
    }

    public void registerThemeReceiver() {
        IntentFilter filter = new IntentFilter(DownloadBroadcast.ACTION_DOWNLOAD_STATE);
        // Registered on the application context rather than this view's context, so it must be
        // released through onDestroy; unregistering twice throws IllegalArgumentException.
        filter.addAction("nd.pandahome.response.theme.apt.install");
        LauncherApp.getApplicationContext().registerReceiver(themeReceiver, filter);
    }

    public void onDestroy() {
        unregisterReceiver();
        if (threeView != null) {
            threeView = null;
        }
    }

    private void unregisterReceiver() {
        if (themeReceiver != null)
            LauncherApp.getApplicationContext().unregisterReceiver(themeReceiver);
    }


    final void updateWorldCupView() {
        // Needs the panel page built first, since that binds progressBar, themeSizeText,
        // layout2Top, layout2Bottom and applyNowButton. Other states, including the initial -1,
        // leave the views unchanged.
        if (!StringUtil.isEmpty(worldCupId) && worldCupId.equals(WORLD_CUP_ID)) {
            switch (worldCupState) {
                case 0:
                    // At 100 the bar turns indeterminate and the size text is left as is. Below
                    // 100, for example with downloaded "3", total "10" and progress 30, the text
                    // reads "3/10" and the bar sits at 30.
                    if (worldCupProgress == 100) {
                        progressBar.setIndeterminate(true);
                    } else {
                        String message = downloadedSize + "/" + totalSize;
                        themeSizeText.setText(message);
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(worldCupProgress);
                    }
                    break;
                case 1:
                // States 1 and 7 bring the apply button back and hide the progress panel.
                case 7:
                    layout2Bottom.setVisibility(View.INVISIBLE);
                    layout2Top.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // GONE rather than INVISIBLE frees the panel's space; isApplied then stops
                    // apply clicks from reopening it.
                    layout2Bottom.setVisibility(View.GONE);
                    layout2Top.setVisibility(View.VISIBLE);
                    applyNowButton.setText(context.getString(R.string.common_button_apply));
                    isApplied = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageChanged(List pages, int direction, int index) {
        // The last page is index 2 with three pages and 3 with four; LastPageRunnable runs 500 ms
        // after arrival, and not at all while snapping is off.
        int lastPage = isAfterReleaseDate() ? 2 : 3;
        if (index == lastPage && snapEnabled) {
            handler.postDelayed(new LastPageRunnable(this), 500);
        }
    }

    public boolean isAfterReleaseDate() {
        // Zero-padded yyyy-MM-dd strings compare lexicographically in date order, in the default
        // time zone. On the release day itself compareTo is 0, so the result is false and four
        // pages are built.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(RELEASE_DATE) > 0;
    }

}
