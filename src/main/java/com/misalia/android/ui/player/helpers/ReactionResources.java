/*
 * Maps reaction names to drawable ids, and turns resource strings into URLs built from the online
 * configuration.
 */
package com.misalia.android.ui.player.helpers;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.BlockingOperations;

public class ReactionResources {

    public static int getReactionIconRes(String reaction) {
        // reaction must not be null, since a switch on a null String throws NullPointerException;
        // unknown names give 0.
        switch (reaction) {
            case "microphone":
                return R.drawable.ic_reaction_microphone;
            case "champagne":
                return R.drawable.ic_reaction_champagne;
            case "poop":
                return R.drawable.ic_reaction_poop;
        }
        return 0;
    }

    public static String getLocalizedString(String resourceString) {
        // Blocks until the configuration source yields its first value. With no configuration or a
        // null input the result is the empty string.
        OnlineConfiguration onlineConfig = BlockingOperations.getFirst(AmpApplication.getOnlineConfiguration());
        return (onlineConfig != null && resourceString != null) ? UserProfile.buildPictureUrl(resourceString, onlineConfig) : "";
    }
}
