/*
 * Listens for the end-party broadcast and ends the party on the owning notification's music
 * service. It does so only when the intent carries that notification's token.
 */
package com.misalia.android.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Handle actions from controller
class PlayerNotification$AudioPlayerBroadcastReceiver extends BroadcastReceiver {
        final PlayerNotification playerNotification;

        PlayerNotification$AudioPlayerBroadcastReceiver(PlayerNotification playerNotification) {
            this.playerNotification = playerNotification;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (intent.getAction()) {
                case "com.misalia.android.ACTION_END_PARTY":
                    // equals is called on the stored token, so a missing extra (null) simply fails
                    // the check and nothing happens.
                    if (playerNotification.endPartyToken.equals(
                            intent.getStringExtra(PlayerNotification.EXTRA_END_PARTY_TOKEN))) {
                        playerNotification.musicPlayerService.endParty();
                    }
                    break;
                default:
                    break;
            }
        }
    }
