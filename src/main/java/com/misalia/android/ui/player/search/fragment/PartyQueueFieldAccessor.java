/*
 * Assigns the package-visible partyManager and overlayController fields of a PartyQueueFragment
 * from outside that class, with one static setter per field.
 */
package com.misalia.android.ui.player.search.fragment;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.v1.OverlayQueue;

public final class PartyQueueFieldAccessor
{
    public static void setQueueModel(PartyQueueFragment queueFragment, PlayerService queueManager)
    {
        queueFragment.partyManager = queueManager;
    }

    public static void setQueueView(PartyQueueFragment queueFragment, OverlayQueue queueView)
    {
        queueFragment.overlayController = queueView;
    }
}
