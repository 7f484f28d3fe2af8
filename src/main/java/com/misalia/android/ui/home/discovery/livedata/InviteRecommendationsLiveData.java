/*
 * Fetches friend recommendations for starting a party from a Parse Cloud function each time it
 * becomes active, and exposes them as discovery items. The background task is converted to a
 * future whose listener is attached to subscription, so onInactive can cancel it. A success
 * publishes one invite card per friend profile, optionally followed by the shared invite-more
 * card. A failure is only logged and leaves the current value in place.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.InviteRecommendation;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.InviteFriendObject;
import com.misalia.android.ui.home.discovery.view.InviteFriendsObject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseCloud;

import app.async.Future;
import app.async.ImmutableList;
import app.shared.DisposableBag;
import app.social.party.item.UserProfile;

import java.util.Collections;

public class InviteRecommendationsLiveData extends MediatorLiveData<ImmutableList<DiscoveryItem>> {

    /**
     * A single shared instance with a fixed id, reused in every published list that asks to invite
     * more.
     */
    private static final DiscoveryItem inviteFriendsItem =
                    new InviteFriendsObject("INVITE_FRIENDS_PARTIES");
    private final CancellableComposite subscription = new DisposableBag();
    private ImmutableList<DiscoveryItem> items = ImmutableList.empty();

    private synchronized void publish(ImmutableList<UserProfile> source, boolean inviteMore) {
        ImmutableList.Builder<DiscoveryItem> builder = ImmutableList.builder();
        // Keeps the order of the profile list, and each card takes its profile's id as its item
        // id.
        builder.addList(
                source.map(
                        profile ->
                                new InviteFriendObject(
                                        profile.getProfileId(),
                                        profile
                                ))
        );
        // Appended last so the invite-more card follows all friend cards; for example, two
        // profiles with inviteMore true give three items.
        if (inviteMore) {
            builder.add(inviteFriendsItem);
        }
        items = builder.build();
        setValue(items);
    }

    private void fetchRecommendations() {
        // Calls the cloud function with an empty parameter map.
        TaskConverter.taskToPromise(
                ParseCloud.<InviteRecommendation>callFunctionInBackground(
                "recommendationsToStartParty",
                        Collections.emptyMap()))
                .addListener(new Future.Listener<InviteRecommendation>() {
                    @Override
                    public void onFailure(Exception exception) {
                        Logger.error("InviteRecommendationsLiveData",
                                "Unable to fetch start party recommendation.",
                                exception
                        );
                    }

                    @Override
                    public void onSuccess(InviteRecommendation value) {
                        Logger.verbose("InviteRecommendationsLiveData",
                                "Successfully Fetch start party recommendation.");
                        publish(value.getFriendProfiles(), value.shouldInviteMore());
                    }
                })
                .attachTo(subscription);
    }

    @Override
    protected void onActive() {
        super.onActive();
        fetchRecommendations();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscription.cancel();
        // Only the cached list is cleared; the LiveData value itself is not reset here.
        items = ImmutableList.empty();
    }

}
