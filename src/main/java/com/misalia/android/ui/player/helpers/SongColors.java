/*
 * Returns the participant's assigned color value, or 0 when the participant is null or has no
 * color.
 */
package com.misalia.android.ui.player.helpers;

import app.social.party.item.PartyParticipant;

public class SongColors {
    public static int getSongColor(PartyParticipant source) {
        return source != null && source.getAssignedColor().isPresent() ?
                source.getAssignedColor().get().getColor() : 0;
    }
}
