/*
 * Builds the nearby-parties section from public parties whose host is not followed, followed by
 * any location-permission prompt items. Both sources feed combine, which runs under the object
 * lock. nearbyPartiesLoaded turns true on the first public-party update and is never reset, so an
 * empty result then shows the no-nearby card instead of the loading card.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.misalia.android.ui.home.discovery.cards.DiscoveryPartyMapper;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.LoadingNearbyPartyUiObject;
import com.misalia.android.ui.home.discovery.view.NoNearbyPartyUiObject;
import com.misalia.shared.model.DiscoveredParty;

import app.async.ImmutableList;

public class NearbyPartiesLiveData extends MediatorLiveData<ImmutableList<DiscoveryItem>> {

    private static final DiscoveryItem loadingItem =
            new LoadingNearbyPartyUiObject("LOADING_NEARBY_PARTIES");

    private static final DiscoveryItem emptyItem =
            new NoNearbyPartyUiObject("NO_NEARBY_PARTIES");
    private ImmutableList<DiscoveredParty> nearbyParties = ImmutableList.empty();
    /**
     * Stays false until publicParties first delivers.
     */
    private boolean nearbyPartiesLoaded = false;
    private ImmutableList<DiscoveryItem> items = ImmutableList.empty();
    private ImmutableList<DiscoveryItem> permissionItems = ImmutableList.empty();

    public NearbyPartiesLiveData(PublicPartiesLiveData publicParties,
                                 LocationPermissionLiveData permission) {
        addSource(publicParties, this::onNearbyParties);
        addSource(permission, this::onPermissionItems);

    }

    private synchronized void combine() {
        ImmutableList<DiscoveryItem> partyItems = nearbyParties
                .map(DiscoveryPartyMapper::toPartyItemWithoutAvatar);
        permissionItems.size();

        // With no parties and no permission prompt, show the loading item until parties have
        // loaded, then the empty item.
        if (partyItems.isEmpty() && permissionItems.isEmpty()) {
            items = ImmutableList.singleton(nearbyPartiesLoaded ? emptyItem : loadingItem);
        } else {
            // For example, no parties with a permission prompt give just the prompt, and one party
            // with a prompt give the party followed by the prompt.
            items = ImmutableList.concat(partyItems, permissionItems);
        }
        setValue(items);
    }

    private synchronized void onNearbyParties(ImmutableList<DiscoveredParty> parties) {
        // The complement of the followingHost filter in MergedPartiesLiveData, so a party shows in
        // only one of the two sections.
        nearbyParties = parties.reject(DiscoveredParty::followingHost);
        nearbyPartiesLoaded = true;
        combine();
    }

    private synchronized void onPermissionItems(ImmutableList<DiscoveryItem> permissionItems) {
        this.permissionItems = permissionItems;
        combine();
    }

}
