/*
 * Writes the player service and the image loader straight into a RecentlyPlayedAdapter2's fields;
 * the adapter reads both while binding rows and loading covers.
 */
package com.misalia.android.ui.profile2;

public final class RecentlyPlayedAdapterInjector {
    public static void setPartyController(
            com.misalia.android.ui.profile2.RecentlyPlayedAdapter2 instance,
            com.misalia.android.party.PlayerService partyController) {
        instance.partyController = partyController;
    }

    public static void setImageLoader(com.misalia.android.ui.profile2.RecentlyPlayedAdapter2 instance,
                                      com.misalia.android.ui.view.ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

}
