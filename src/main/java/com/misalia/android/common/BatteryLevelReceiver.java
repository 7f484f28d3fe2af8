/*
 * Converts the level and scale extras of a battery broadcast into a percentage and reports it to
 * analytics.
 */
package com.misalia.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.analytics.AnalyticsReporter;

public class BatteryLevelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Casting before dividing keeps the fraction: level 45 on scale 50 gives 0.9 × 100 = 90.0,
        // where integer division would give 0.
        double batteryPct = level / (double) scale * 100;

        AnalyticsReporter.getInstance().reportBatteryPercentage(batteryPct);
    }
}
