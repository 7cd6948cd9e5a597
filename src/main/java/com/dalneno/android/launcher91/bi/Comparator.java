/*
 * Orders usage stats by total foreground time, longest first.
 */
package com.dalneno.android.launcher91.bi;

import android.app.usage.UsageStats;

class Comparator {

    /** Longest time in the foreground first. */
    static class UsedTotalTimeComparator implements java.util.Comparator<UsageStats> {
        @Override
        public int compare(UsageStats a, UsageStats b) {
            // Passing b before a gives descending order; Long.compare avoids the overflow a
            // subtraction could hit.
            return Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground());
        }
    }
}
