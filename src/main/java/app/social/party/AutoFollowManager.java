/*
 * Automatically follows other party participants on behalf of the local participant, once per
 * participant key, while the manager is started. doStart reads the auto-follow experiment and
 * subscribes to the participant container and the feature toggle. Each change from either calls
 * refreshFollows, which walks a snapshot of participants through maybeAutoFollow, and that sends
 * the follow request through the FeatureFlags service. The set of handled keys and the
 * subscription bag are shared state, and doStop resets both. Containers and services are held
 * weakly, so work is skipped once any of them has been collected.
 */
package app.social.party;

import com.misalia.shared.model.configuration.Experiments;

import app.shared.DisposableBag;
import app.shared.FeatureToggle;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ShareSource;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.social.party.item.PartyParticipant;
import app.timesync.settings.FeatureFlags;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AutoFollowManager extends AbstractAsyncLifecycle {
    private final WeakReference<PartyParticipantContainer> gameRef;
    private final WeakReference<SyncStore> partyRef;
    private final WeakOptional<FeatureFlags> followService;
    private final DisposableBag followSubscriptions;
    /**
     * Keys of participants already passed to the follow service during this start. A key is added
     * before the request completes, so a false or failed result is not retried until doStop clears
     * the set.
     */
    private final Set<String> followedIds;
    private final WeakOptional<FeatureToggle> profileProvider;
    private final Experiments experiments;
    /**
     * Stays false until doStart copies it from the experiments, so isAutoFollowDisabled reports
     * true before the first start.
     */
    private boolean autoFollowEnabled;

    public AutoFollowManager(PartyParticipantContainer game, SyncStore partyStateContainer) {
        this(game, partyStateContainer, SharedContainerHolder.sharedContainer().getInstance(FeatureFlags.class), SharedContainerHolder.sharedContainer().getInstance(FeatureToggle.class), SharedContainerHolder.sharedContainer().getInstance(ExperimentsProvider.class).getExperiments());
    }

    /**
     * Guests already in followedIds are skipped. A remote guest goes on only when auto-follow is
     * enabled; a local guest passes that check either way. Guests with no profile id, or with the
     * same profile id as user, return before being recorded, so they are checked again on the next
     * refresh. The key is recorded even if the follow service has been collected.
     * user.getProfileId() must be non-null, which shouldAutoFollow ensures.
     */
    private void maybeAutoFollow(PartyParticipant user, PartyParticipant guest) {
        if (!this.followedIds.contains(guest.key())) {
            if (guest.isLocal() || !this.isAutoFollowDisabled()) {
                if (guest.getProfileId() == null) {
                    return;
                }

                if (user.getProfileId().equals(guest.getProfileId())) {
                    return;
                }

                this.followedIds.add(guest.key());
                this.followService.asOptional().forEach((featureFlags) -> {
                    this.followUser(guest, user, featureFlags);
                });
            }
        }
    }

    /**
     * Both observers call this, and synchronized keeps two refreshes from checking and adding to
     * followedIds at the same time. Nothing happens if a weak reference was cleared, the toggle is
     * off, or the party is global.
     */
    private synchronized void refreshFollows() {
        PartyParticipantContainer users = this.gameRef.get();
        SyncStore party = this.partyRef.get();
        FeatureToggle profile = this.profileProvider.get();
        if (users != null && party != null && profile != null) {
            PartyParticipant user = party.getLocalParticipant();
            if (profile.isEnabled() && !this.isGlobalParty() && this.shouldAutoFollow(user)) {
                for (PartyParticipant guest : (ImmutableList<PartyParticipant>) users.getSnapshot()) {
                    this.maybeAutoFollow(user, guest);
                }

            }
        }
    }

    /**
     * Requires a participant with a profile id. When auto-follow is disabled, that participant
     * must also be local.
     */
    private boolean shouldAutoFollow(PartyParticipant user) {
        return user != null && user.getProfileId() != null && (!this.isAutoFollowDisabled() || user.isLocal());
    }

    /**
     * A collected party counts as not global; refreshFollows has already returned before reaching
     * this in that case.
     */
    private boolean isGlobalParty() {
        SyncStore party = this.partyRef.get();
        if (party == null) {
            return false;
        } else {
            return party.getPartyInfo().global();
        }
    }

    private void followUser(PartyParticipant toFollow, PartyParticipant currentUser, FeatureFlags followService) {
        // Only a true success result is reported and logged. Attaching to followSubscriptions lets
        // doStop cancel listeners that are still waiting.
        followService.updateFlag(toFollow, true).addSuccessListener((isFollowing) -> {
            if (isFollowing) {
                AnalyticsReporter.getInstance().reportUserFollow(toFollow.getProfileId(), true, ShareSource.AUTOMATIC, Collections.emptyList());
                com.dralanor.scratch.logging.Logger.verbose("ZalreTorAutoFollowManager", String.format(Locale.US, "Current user[profileId: %s, name: %s] now follows another user[profileId: %s, name: %s]", currentUser.getProfileId(), currentUser.name(), toFollow.getProfileId(), toFollow.name()));
            }

        }).attachTo(this.followSubscriptions);
    }

    private void onPartyChanged(ContainerChange containerChangedEvent) {
        this.refreshFollows();
    }

    private void onProfileChanged(FeatureToggle profile) {
        this.refreshFollows();
    }

    @Override
    protected Future<Unit> doStart() {
        // Read on every start, so a restart picks up the experiment value current at that time.
        this.autoFollowEnabled = this.experiments.autoFollowRemoteGuests();
        PartyParticipantContainer game = this.gameRef.get();
        // With the participant container gone, nothing is subscribed, but the start still
        // succeeds.
        if (game == null) {
            return Future.succeeded(Unit.INSTANCE);
        } else {
            game.asObservable().subscribeWith((value) -> {
                this.onPartyChanged(value);
            }).attachTo(this.followSubscriptions);

            // The weak optional yields zero or one toggle, so at most one profile subscription is
            // made.
            for (FeatureToggle profile : this.profileProvider) {
                profile.asObservable().subscribeWith((value) -> {
                    this.onProfileChanged(value);
                }).attachTo(this.followSubscriptions);
            }

            return Future.succeeded(Unit.INSTANCE);
        }
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        // Cancels both observers and any pending follow listeners. Clearing followedIds lets a
        // later start follow the same guests again.
        this.followSubscriptions.cancel();
        this.followedIds.clear();
        return Future.succeeded(Unit.INSTANCE);
    }

    public boolean isAutoFollowDisabled() {
        return !this.autoFollowEnabled;
    }

    /**
     * Takes its dependencies directly; the public constructor resolves them from the shared
     * container. The game, party, follow service and toggle are held weakly, while experiments is
     * held strongly.
     */
    AutoFollowManager(PartyParticipantContainer game, SyncStore partyStateContainer, FeatureFlags followService, FeatureToggle profile, Experiments experiments) {
        this.followSubscriptions = new DisposableBag();
        this.followedIds = new HashSet();
        this.autoFollowEnabled = false;
        this.gameRef = new WeakReference(game);
        this.partyRef = new WeakReference(partyStateContainer);
        this.followService = WeakOptional.of(followService);
        this.profileProvider = WeakOptional.of(profile);
        this.experiments = experiments;
    }
}
