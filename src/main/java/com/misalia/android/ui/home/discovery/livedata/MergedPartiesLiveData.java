/*
 * Builds the friends'-parties section by merging discovered parties whose host the user follows
 * with local and remote item lists that are supplied through setters. Each source update runs
 * under the object lock. It maps followed parties to cards, drops codes that have disappeared, and
 * raises an in-app notification for each newly seen code. It then picks a no-friends card, a
 * loading card, only the remote items, or all three lists joined. removeStale and notifyNewParties
 * share seenCodes and highlightedCode to track the highlighted party and signal highlightObserver
 * when it goes away.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.permissions.LoginProviderSource;
import com.misalia.android.ui.home.discovery.cards.DiscoveryPartyMapper;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.LoadingFriendsPartyUiObject;
import com.misalia.android.ui.home.discovery.view.NoFriendsPartyUiObject;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.android.ui.view.inappnotification.InAppNotification;
import com.misalia.shared.model.DiscoveredParty;

import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MergedPartiesLiveData extends MediatorLiveData<ImmutableList<DiscoveryItem>> {

    /**
     * Item ids already announced, kept in step with the current followed-party cards by
     * removeStale.
     */
    private final Set<String> seenCodes = new HashSet<>();
    private MutableLiveData<InAppNotification> notificationObserver;
    private MutableLiveData<Unit> highlightObserver;
    private ImmutableList<DiscoveryItem> friendParties = ImmutableList.empty();
    private ImmutableList<DiscoveredParty> followingParties = ImmutableList.empty();
    private ImmutableList<DiscoveryItem> localParties = ImmutableList.empty();
    private ImmutableList<DiscoveryItem> remoteParties = ImmutableList.empty();
    /**
     * An empty string means no party is highlighted.
     */
    private String highlightedCode = "";

    public MergedPartiesLiveData(PublicPartiesLiveData following) {
        addSource(following, this::onFollowingParties);
    }

    private void notifyNewParties(ImmutableList<DiscoveryItem> partyItems) {
        for (DiscoveryItem item : partyItems) {
            if (!seenCodes.contains(item.getItemId())) {
                // Relies on every item in partyItems being a PartyUiObject.
                PartyUiObject partyItem = ((PartyUiObject) item);
                InAppNotification notification =
                        new InAppNotification(partyItem.getItemId(),
                                partyItem.getHostPictureUrl(), partyItem.getHostName());
                // The code is marked seen even without a notification observer, so setting the
                // observer later does not replay earlier parties.
                seenCodes.add(notification.getCode());
                if (notificationObserver != null) {
                    // When several new parties arrive in one update, highlightedCode ends on the
                    // last one.
                    highlightedCode = item.getItemId();
                    notificationObserver.setValue(notification);
                }
            }
        }
    }

    private void recompute() {
        ImmutableList<DiscoveryItem> partyItems = followingParties
                .map(DiscoveryPartyMapper::toPartyItemWithoutAvatar);
        // Stale codes are removed before new ones are announced, so a party that leaves and later
        // returns is announced again.
        removeStale(partyItems);
        notifyNewParties(partyItems);

        // Counts as fully connected when the local list has one item per LoginProvider value; for
        // example, with three enum values, three local items.
        boolean allMusicServicesConnected =
                localParties.size() == LoginProviderSource.LoginProvider.values().length;
        ImmutableList<DiscoveryItem> remote = remoteParties;

        // Cases are tried in order. No followed parties plus a full local list give the no-friends
        // card. Everything empty gives the loading card. Only remote items present gives the
        // remote list. Otherwise the result is followed, local and remote items in that order.
        if (partyItems.isEmpty() && allMusicServicesConnected) {
            friendParties = ImmutableList.singleton(noFriendsItem);
        } else if (partyItems.isEmpty() && localParties.isEmpty() && remote.isEmpty()) {
            friendParties = ImmutableList.singleton(loadingFriendsItem);
        } else if (partyItems.isEmpty() && localParties.isEmpty()) {
            friendParties = remote;
        } else {
            friendParties = ImmutableList.concat(partyItems, localParties, remote);
        }
        setValue(friendParties);
    }

    private synchronized void onLocalParties(ImmutableList<DiscoveryItem> parties) {
        localParties = parties;
        recompute();
    }

    private synchronized void onRemoteParties(ImmutableList<DiscoveryItem> parties) {
        remoteParties = parties;
        recompute();
    }

    private synchronized void onFollowingParties(ImmutableList<DiscoveredParty> parties) {
        followingParties = parties.filter(DiscoveredParty::followingHost);
        recompute();
    }

    private void removeStale(ImmutableList<DiscoveryItem> partyItems) {
        List<String> removed = new ArrayList<>();
        for (String code : seenCodes) {
            Option<DiscoveryItem> found = partyItems
                    .findFirst(item -> item.getItemId().equals(code));
            if (found.orNull() == null) {
                removed.add(code);
                // Only the highlighted party's removal signals highlightObserver, and
                // highlightedCode is cleared so the signal fires once.
                if (highlightObserver != null && !TextUtils.isNullOrEmpty(highlightedCode)
                        && highlightedCode.equals(code)) {
                    highlightedCode = "";
                    highlightObserver.setValue(Unit.INSTANCE);
                }
            }
        }
        // Codes are removed after the loop because removing from the HashSet during the for-each
        // would throw ConcurrentModificationException.
        seenCodes.removeAll(removed);
    }

    private static final DiscoveryItem loadingFriendsItem =
            new LoadingFriendsPartyUiObject("LOADING_FRIENDS_PARTIES");

    private static final DiscoveryItem noFriendsItem =
            new NoFriendsPartyUiObject("NO_FRIENDS_PARTIES");

    /**
     * May stay null; highlight signals are then skipped.
     */
    public void setHighlightObserver(MutableLiveData<Unit> highlightObserver) {
        this.highlightObserver = highlightObserver;
    }

    public void setNotificationObserver(MutableLiveData<InAppNotification> notificationObserver) {
        this.notificationObserver = notificationObserver;
    }

    public void setLocalSource(LiveData<ImmutableList<DiscoveryItem>> local) {
        // Removes first because MediatorLiveData.addSource throws when a source is re-added with a
        // new observer, which lets the same local source be set again.
        removeSource(local);
        addSource(local, this::onLocalParties);
    }

    public void setRemoteSource(LiveData<ImmutableList<DiscoveryItem>> remote) {
        // The source is not removed first, so this is meant to be called once per source.
        addSource(remote, this::onRemoteParties);
    }

}
