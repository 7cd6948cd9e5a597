package com.nd.hilauncherdev.myphone.battery.consumption;

import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;

/** The time a battery lasts from a level on, at the usage that ConsumptionStats reads. */
public class DischargeEstimator {

    private final ConsumptionStats stats;

    public DischargeEstimator(ConsumptionStats stats) {
        this.stats = stats;
    }

    /** ms left at level % */
    public long estimateRemainingTime(int level) {
        return stats.getFullBatteryMinutes() * BatteryUtils.msPerMinute * level / 100;
    }
}
