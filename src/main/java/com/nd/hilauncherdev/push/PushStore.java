package com.nd.hilauncherdev.push;

import android.content.Context;

import com.nd.hilauncherdev.push.model.PopupPushInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unread popup pushes by target, as the bubbles were last shown.
 */
public class PushStore {

    private static final PushStore instance = new PushStore();

    private final Map<String, PopupPushInfo> popups = new HashMap<String, PopupPushInfo>();

    public static PushStore getInstance() {
        return instance;
    }

    /** Reloads the unread popups of the push table. */
    public synchronized void update(Context context) {
        popups.clear();
        List list = PushDataManager.getUnreadPopups();
        for (int i = 0; list != null && i < list.size(); i++) {
            PopupPushInfo info = (PopupPushInfo) list.get(i);
            popups.put(info.getTarget(), info);
        }
    }

    public synchronized void remove(String target) {
        popups.remove(target);
    }
}
