/*
 * Shows a scene's preview images full screen, one pager page each, opening on the page named in
 * the intent. Images come either from file paths or URLs, loaded through PreviewAdapter.loadImage,
 * or from drawables named in another installed package.
 */
package com.nd.hilauncherdev.scene.shop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;

import java.util.ArrayList;

/**
 * A scene's previews full screen, one page each, swiped sideways. Extras: scene_preview_type 1
 * (local: scene_preview_path file paths, or for an APK scene extra_preview_pic_name_list, drawable
 * names in the package extra_package_name) or 2 (online: scene_preview_path URLs), and
 * scene_preview_current_screen, the page it opens on.
 */
public class ScenePreviewActivity extends Activity {

    private MyPhoneViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pager is built in code and forms the whole content view.
        pager = new MyPhoneViewPager(this, null);
        setContentView(pager);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("scene_preview_path");
        ArrayList<String> names = getIntent().getStringArrayListExtra("extra_preview_pic_name_list");
        // A path list takes priority, and drawable names are used only when no path list was sent.
        // The source is chosen only by which list is present.
        if (paths != null) {
            for (String path : paths) {
                ImageView view = new ImageView(this);
                PreviewAdapter.loadImage(view, path);
                pager.addView(view);
            }
        } else if (names != null) {
            addPackagePreviews(getIntent().getStringExtra("extra_package_name"), names);
        }
        // This runs after all pages are added. Without the extra, the pager opens on page 0.
        pager.setInitTab(getIntent().getIntExtra("scene_preview_current_screen", 0));
    }

    private void addPackagePreviews(String packageName, ArrayList<String> names) {
        try {
            // CONTEXT_IGNORE_SECURITY lets the other package's resources load. A missing package
            // throws, which leaves the pager without these pages.
            Resources res = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
            for (String name : names) {
                int id = res.getIdentifier(name, "drawable", packageName);
                // getIdentifier returns 0 for a name the package lacks, and that name is skipped
                // instead of failing the rest.
                if (id != 0) {
                    ImageView view = new ImageView(this);
                    view.setImageDrawable(res.getDrawable(id));
                    pager.addView(view);
                }
            }
        } catch (Exception e) {
            ShopLog.debug("ScenePreviewActivity", "no previews in " + packageName + ": " + e);
        }
    }
}
