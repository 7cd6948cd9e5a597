/*
 * Opens the offer wall activity for a placement id, passing it and a title id as extras.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import android.content.Context;
import android.content.Intent;

import com.duapps.ad.offerwall.ui.OfferWallAct;

public class OfferWallLauncher {

    public static void openOfferWall(Context context, int pid, int titleId) {
        Intent intent = new Intent(context, OfferWallAct.class);
        // Needed so the activity can start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pid", pid);
        intent.putExtra("KEY_TITLE_ID", titleId);
        context.startActivity(intent);
    }
}
