/*
 * Fills the move-desk wizard's pages as ItemPreController reports its loads, writing the results
 * into the activity's fields and then moving currentStep. A load of the home list leads to one of
 * the steps defined by the activity's MODE_ constants: the list itself, or a direct preview when
 * only one home exists. A loaded preview gives the preview step, and a successful move gives the
 * success step.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.supermobi.launcher.R;

import java.util.List;

/**
 * The wizard's side of ItemPreController: fills its pages as the loads come back. The steps are the
 * activity's MODE_ constants: home list (NORMAL), preview, backup and success.
 */
class PreviewLoadCallback implements LoadCallback {

    private final MoveDeskItemPreActivity activity;

    PreviewLoadCallback(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.showProgress();
    }

    @Override
    public void onHomesLoaded(List<HomeItem> homes) {
        activity.homeList = homes;
        activity.setupHomeList();
        activity.currentStep = MoveDeskItemPreActivity.MODE_NORMAL;
        activity.updateStepViews();
        // Button 1 stays disabled until a preview has loaded; onPreviewLoaded enables it again.
        activity.bottomFooter.setBottomEnabled(1, false);
        if (homes.size() == 1) {
            // nothing to choose: straight on to its preview, under the same progress
            activity.selectedHome = homes.get(0);
            activity.controller.loadPreview(activity.selectedHome);
        } else {
            // sendLoadMessage is left to onPreviewLoaded in the single-home case, since that case
            // goes on loading.
            activity.sendLoadMessage();
        }
    }

    @Override
    public void onPreviewLoaded(MoveDeskDataLoader loader) {
        // A different earlier loader is cleared before it is replaced; passing the same loader
        // again keeps its data.
        if (activity.dataLoader != null && activity.dataLoader != loader) {
            activity.dataLoader.clear();
        }
        activity.dataLoader = loader;
        // A saved default index past the new pages is reset: index 5 with 3 screens becomes -1 on
        // a first move, or else the configured default screen.
        if (activity.defaultScreenIndex >= loader.screens.size()) {
            activity.defaultScreenIndex = activity.isFirstMoveDesk ? -1 : ConfigManager.getInstance().getDefaultScreen();
        }
        activity.hasPreview = activity.showPreview(loader.screens, loader.countX, loader.countY);
        activity.currentStep = MoveDeskItemPreActivity.MODE_PREVIEW;
        activity.updateStepViews();
        activity.bottomFooter.setBottomEnabled(1, true);
        activity.sendLoadMessage();
    }

    @Override
    public void onMoveDone(boolean success) {
        // Sent for both outcomes; a failure only shows a toast and leaves currentStep where it
        // was.
        activity.sendLoadMessage();
        if (success) {
            activity.currentStep = MoveDeskItemPreActivity.MODE_SUCCESS;
            activity.updateStepViews();
        } else {
            ToastUtil.show(activity, activity.getString(R.string.settings_advanced_move_home_failed));
        }
    }

    @Override
    public void onActivityResultsDone() {
        activity.controller.onWidgetsBound();
    }
}
