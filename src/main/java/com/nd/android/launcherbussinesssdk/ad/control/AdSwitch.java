/*
 * Base ad switch whose defaults report ads as disabled and ignore every enable request or setting.
 */
package com.nd.android.launcherbussinesssdk.ad.control;

import android.content.Context;

public class AdSwitch {

    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enabled) {

    }

    public void applySetting(Context context, boolean adEnabled) {

    }
}
