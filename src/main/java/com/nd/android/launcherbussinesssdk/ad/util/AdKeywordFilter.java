/*
 * Checks ad text against a fixed list of keywords about launchers, themes, wallpapers and related
 * words, written in several languages and scripts.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import com.nd.hilauncherdev.kitset.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdKeywordFilter {

    /**
     * Built on the first call that receives non-empty text and kept for the life of the process.
     */
    private static List keywords;

    // Returns true if the lower-cased text contains any of the keywords.
    public static boolean containsKeyword(String adStr) {
        // Null or empty text never matches, and returns before the list is built.
        if (StringUtil.isEmpty(adStr)) {
            return false;
        }

        if (null == keywords) {
            keywords = new ArrayList();
            keywords.add("桌面");
            keywords.add("主题");
            keywords.add("壁纸");
            keywords.add("消息提醒");

            keywords.add("apus");
            keywords.add("solo");
            keywords.add("hola");
            keywords.add("nova");

            keywords.add("launcher");
            keywords.add("keyboard");
            keywords.add("theme");
            keywords.add("wallpaper");

            keywords.add("ランチャ");
            keywords.add("テーマ");

            keywords.add("壁紙");
            keywords.add("tema");
            keywords.add("thema");
            keywords.add("tapete");

            // This entry starts with a space, so it only matches where the word follows a space in
            // the text.
            keywords.add(" قاذفة");
            keywords.add("ثيمات");
            keywords.add("خلفيات");

            keywords.add("लांचर");
            keywords.add("विषय");
            keywords.add("वॉलपेपर");
        }

        // Only the text is lowered; the keywords are already lower case or in scripts without
        // case, so "My Launcher" matches launcher.
        String lowerCaseStr = adStr.toLowerCase();
        for (int i = 0; i < keywords.size(); i++) {
            if (lowerCaseStr.contains((String) keywords.get(i))) {
                return true;
            }
        }

        return false;
    }
}
