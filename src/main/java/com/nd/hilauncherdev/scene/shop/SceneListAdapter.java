/*
 * Lists the local scenes for the main screen's local tab and labels each row with the scene's
 * state.
 */
package com.nd.hilauncherdev.scene.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.hilauncherdev.scene.SceneManager;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;

/** The local tab: the plain desktop, the installed scenes and the built-in ones; the current one is marked. */
class SceneListAdapter extends BaseAdapter {

    private final SceneShopMainActivity activity;
    private List<SimpleScene> scenes = new ArrayList<SimpleScene>();

    SceneListAdapter(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    void loadScenes() {
        // Replaces the whole list. The adapter does not call notifyDataSetChanged itself.
        scenes = SceneOperator.getInstance().loadLocalScenes(activity);
    }

    SimpleScene getSceneAt(int position) {
        return scenes.get(position);
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleScene scene = scenes.get(position);
        // The current id is read again for every row, so the labels follow the scene applied most
        // recently.
        String current = SceneManager.getInstance(activity).getCurrentSceneId();
        // The in-use label takes priority. Built-in rows other than the plain desktop "-1" are
        // labelled built-in, and every other row gets an empty label, including the plain desktop
        // when it is not in use.
        String state = scene.sceneId.equals(current) ? activity.getString(R.string.scene_in_use)
                : scene.isBuiltIn && !"-1".equals(scene.sceneId) ? activity.getString(R.string.scene_built_in) : "";
        return OnlineSceneAdapter.itemView(activity, convertView, scene.name, state);
    }
}
