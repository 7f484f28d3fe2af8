package com.misalia.android.common;

import android.content.Context;
import android.content.Intent;

import com.dralanor.coffeeshop.util.b_2;
import com.parse.GcmBroadcastReceiver;

/**
 * Extends the Parse GCM receiver and fills in the mp_icnm extra before the parent handles the
 * intent.
 */
public class AmpMeGCMReceiver extends GcmBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String mpIcnm = intent.getStringExtra("mp_icnm");
        // Falls back to the default notification icon when none was sent
        if (b_2.b(mpIcnm)) {
            intent.putExtra("mp_icnm", "icn_notification");
        }
        super.onReceive(context, intent);
    }
}
