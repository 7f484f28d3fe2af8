/*
 * Works out discovery card sizes from the device screen width and dimension resources. The width
 * is the screen width minus a side allowance and twice the content padding, clamped between a
 * minimum and a maximum dimension. The height keeps 16:9, and the left offset centres the card,
 * then subtracts one padding.
 */
package com.misalia.android.ui.home.discovery.cards;

import android.content.res.Resources;

public class DiscoveryCardSizes {

    // 16:9 aspect ratio
    public static float getCardHeight(final Resources res) {
        // Example: a 1600 px card width gives 1600 / (16/9) = 900 px.
        return DiscoveryCardSizes.getCardWidth(res) / (16.f / 9.f);
    }

    public static float getCardLeftOffset(final Resources res) {
        final float width = getCardWidth(res);
        // This is half the free space beside the card, but never less than half of the floor
        // dimension.
        final float screenWidth = Math.max(res.getDimension(2131099891), Resources.getSystem().getDisplayMetrics().widthPixels - (width)) / 2.0f;
        return screenWidth - res.getDimension(2131099831);
    }

    public static int getCardWidth(final Resources res) {
        int currentWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        float contentPadding = res.getDimension(2131099831) * 2.0f;
        int deltaWidth = Math.round(currentWidth -
                                                              (res.getDimension(2131099881) +
                                                               contentPadding));
        int minWidth = Math.round(res.getDimension(2131099830));
        // If the minimum dimension is larger than the maximum, the minimum wins.
        return Math.max(
                Math.min(
                        deltaWidth,
                        Math.round(res.getDimension(2131099829))
                    ),
                minWidth
        );
    }

}
