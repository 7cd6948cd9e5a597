package com.nd.hilauncherdev.settings.assit.movedesk;

/** How the wizard runs: on the first start (preview, then move) or from the settings (preview, backup, move). */
public abstract class MoveDeskMode {

    /** Whether the backup page comes between the preview and the move. */
    abstract boolean asksBackup();
}
