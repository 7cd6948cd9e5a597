/*
 * A folder row of the favorites table; it adds nothing to ItemInfo.
 */
package com.nd.hilauncherdev.launcher.info;

public class FolderInfo extends ItemInfo {
}
