/*
 * Writes the given provider into the activity's package-visible partyManager field from outside
 * the activity.
 */
package com.misalia.android.ui.home.invite;

import com.misalia.android.account.ParseUserProvider;

public final class PartyManagerSetter {

    public static void setManager(StartPartyWithFriendsActivity activity, ParseUserProvider manager) {
        activity.partyManager = manager;
    }

}
