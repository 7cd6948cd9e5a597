package com.nd.hilauncherdev.scene.shop;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.supermobi.launcher.R;

/**
 * The local scene menu: an installed scene (type_0) offers apply, preview and delete; a built-in
 * one not installed yet (type_1) install; the plain desktop (type_3) apply.
 */
class SceneMenuClickListener implements DialogInterface.OnClickListener {

    private final SceneShopMainActivity activity;
    private final int menuId;
    private final SimpleScene scene;

    SceneMenuClickListener(SceneShopMainActivity activity, int menuId, SimpleScene scene) {
        this.activity = activity;
        this.menuId = menuId;
        this.scene = scene;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (menuId == R.array.scene_select_dialog_operate_type_1) {
            activity.installScene(scene);
        } else if (which == 0) {
            activity.applyScene(scene);
        } else if (which == 1) {
            activity.previewScene(scene);
        } else if (SceneOperator.getInstance().isInUse(scene.sceneId)) {
            ToastUtil.show(activity, R.string.scene_msg_in_use);
        } else {
            SceneOperator.getInstance().deleteScene(activity, scene, activity);
        }
    }
}
