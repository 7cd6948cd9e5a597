/*
 * Reads the count and every item straight from the SimpleSceneDataModel singleton on each call, so
 * the grid follows the model after notifyDataSetChanged without a list of its own. getView picks
 * one state label per scene and itemView renders a text cell, reusing the recycled view when it is
 * a TextView.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.supermobi.launcher.R;

/** The online tab over the model's list: each scene's name and download state. */
class OnlineSceneAdapter extends BaseAdapter {

    private final SceneShopMainActivity activity;

    OnlineSceneAdapter(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    SimpleScene getSceneAt(int position) {
        return SimpleSceneDataModel.getInstance().findSceneAt(position);
    }

    @Override
    public int getCount() {
        return SimpleSceneDataModel.getInstance().getCount();
    }

    @Override
    public Object getItem(int position) {
        return getSceneAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the model's list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleScene scene = getSceneAt(position);
        // Installed wins over paused, paused over in progress; with none of them the label stays
        // empty and only the name shows.
        String state = "";
        if (SimpleSceneDataModel.getInstance().isSceneInstalled(scene.id)) {
            state = activity.getString(R.string.scene_downloaded);
        } else if (scene.downloadState == OnlineSceneDownloader.SceneDownloadTaskState.PAUSE) {
            state = activity.getString(R.string.scene_shop_pause);
        } else if (scene.downloadStarted) {
            // E.g. a started download at progress 42 shows "42%" under the name.
            state = scene.progress + "%";
        }
        return itemView(activity, convertView, scene.name, state);
    }

    /** A grid cell: the scene's name over its state. */
    static View itemView(Context context, View convertView, String name, String state) {
        // A recycled view that is not a TextView is discarded and a new one built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 96 dp turned into pixels; at density 2.0 that is 192 px.
        view.setMinHeight((int) (96 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundResource(R.color.scene_item_bg);
        view.setText(state.isEmpty() ? name : name + "\n" + state);
        return view;
    }
}
