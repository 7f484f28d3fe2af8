/*
 * Turns a discovered party into its local form by waiting for the same device to show up within
 * local range. detectLocalParty feeds cached and newly added parties from the usable discoverers,
 * keeping only those for the configured AppMode, into a fresh subject. A filtered and mapped
 * stream of that subject becomes the returned task. Discoverers are started for each detection and
 * stopped, with subscriptions cancelled, when the task completes either way. The static helpers
 * compare a party's measured distance with limits from the app configuration.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.di.Container;
import app.shared.SharedContainerHolder;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Try;
import reactive.stream.operator.Subject;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.party2.PartyModelConverter;
import app.platform.AppMode;
import app.experiments.tracking.CancellableTask;

import java.util.Collections;
import java.util.List;

public class LocalPartyDetector {

    private final OnlineConfigurationManager configurationSource;
    private final AppMode appId;
    private final ImmutableList<DiscoveredPartyCache> discoverers;
    private final ExperimentsProvider featureFlags;

    /**
     * Takes the configuration and experiments sources from the shared container.
     */
    public LocalPartyDetector(ImmutableList<DiscoveredPartyCache> discoverers, AppMode appMode) {
        this(discoverers, appMode, SharedContainerHolder.sharedContainer());
    }

    /**
     * Both source lists are narrowed to the single source through which the party was found.
     */
    private DiscoveredParty toLocalParty(DiscoveredParty party) {
        DiscoveredPartyImpl impl = PartyModelConverter.toDiscoveredPartyImpl(party);
        impl.setLocalSourceList(Collections.singletonList(impl.source()));
        impl.setSourceList(Collections.singletonList(impl.source()));
        return impl;
    }

    private boolean isAcceptableLocal(DiscoveredParty party) {
        return isWithinLocalRange(
                party,
                configurationSource.getConfiguration().appConfiguration(),
                featureFlags
        );
    }

    /**
     * Rules: a local source always passes. BLE passes only while the local LAN streaming
     * experiment is off and the distance is known and within the BLE limit. All other sources
     * fail. Example: BLE at 3.5 m with a 5.0 m limit passes, while 6.0 m or a missing distance
     * fails.
     */
    public static boolean isWithinLocalRange(DiscoveredParty party,
            AppConfiguration configuration, ExperimentsProvider featureFlags) {
        if (party.source().isLocal()) {
            return true;
        }

        if (party.source() == DiscoveredParty.Source.BLE && !featureFlags.getExperiments().localLanStreamingClientEnabled()) {
            Double distance = party.distanceMeter();
            if (distance == null) {
                return false;
            }

            double maxDistance = configuration.bleLocalPartyMaxDistanceInMeters();
            return distance <= maxDistance;
        }

        return false;
    }

    /**
     * Applies to any source with the separate nearby limit; a missing distance counts as not
     * nearby.
     */
    public static boolean isNearby(DiscoveredParty party, AppConfiguration configuration) {
        Double distance = party.distanceMeter();
        if (distance == null) {
            return false;
        }

        double maxDistance = configuration.nearbyPartyMaxDistanceInMeters();
        return distance <= maxDistance;
    }

    /**
     * Runs on both success and failure, stopping every discoverer and cancelling all subscriptions
     * made for this detection.
     */
    private void onDetectionEnded(
            CancellableComposite subscription,
            Try<DiscoveredParty> result) {
        result.onFailure(e -> Logger
                .debug("LocalPartyDetector", "Local detection ended with an exception", e));
        result.onSuccess(r -> Logger
                .debug("LocalPartyDetector", "Found a local party info: " + r));

        for (PartyDiscoverer discoverer : discoverers) {
            discoverer.stop();
        }

        subscription.cancel();
    }

    private void onPartyInfoReceived(
            Subject<DiscoveredParty> subject,
            com.dralanor.scratch.listeners.Observable.Subscription subscription,
            List<DiscoveredParty> elements) {
        for (DiscoveredParty partyInfo : elements) {
            // A party with no application or a different one is skipped, because equals with null
            // returns false.
            if (!appId.equals(partyInfo.application().orNull())) {
                continue;
            }

            subject.onNext(partyInfo);
        }
    }

    private CancellableComposite subscribeToDiscoverers(
            ImmutableList<DiscoveredPartyCache> discoverers,
            Subject<DiscoveredParty> subject) {
        CancellableComposite subscriptions = new CancellableComposite();

        // For each discoverer the live subscription is added first and its cached parties are then
        // replayed, so parties found before this call are also considered.
        for (DiscoveredPartyCache discoverer : discoverers) {
            subscriptions.add(discoverer.getAddedParties()
                    .subscribe((subscription, elements) -> onPartyInfoReceived(subject, subscription,
                            elements)));

            for (DiscoveredParty partyInfo : discoverer.getParties()) {
                if (!appId.equals(partyInfo.application().orNull())) {
                    continue;
                }

                subject.onNext(partyInfo);
            }
        }

        return subscriptions;
    }

    public CancellableTask<DiscoveredParty> detectLocalParty(DiscoveredParty partyInfo) {
        // An already-local party completes immediately, and with no usable discoverers the task
        // fails at once without starting anything.
        if (partyInfo.localParty()) {
            return CancellableTask.completed(partyInfo);
        }

        if (discoverers.isEmpty()) {
            return CancellableTask
                    .failed(new Exception("No party discoverers available."));
        }

        Subject<DiscoveredParty> subject = Observable.createBehaviorSubject();
        Observable<DiscoveredParty> discovered = Observable.fromSubject(subject);

        // A candidate must match the requested device id and pass the local range check before it
        // is converted.
        CancellableTask<DiscoveredParty> result = discovered
                .filter(p -> partyInfo.deviceId().equals(p.deviceId()))
                .filter(this::isAcceptableLocal)
                .map(this::toLocalParty)
                .toStream();

        CancellableComposite subscription = subscribeToDiscoverers(discoverers, subject);

        // Discoverers start only after the subscriptions exist, so their first results go into the
        // subject.
        for (PartyDiscoverer discoverer : discoverers) {
            discoverer.start();
        }

        // The completion handler releases the discoverers however the task's result ends.
        result.getResult()
                .addCompletionListener(r -> onDetectionEnded(subscription, r));

        return result;
    }

    public LocalPartyDetector(ImmutableList<DiscoveredPartyCache> discoverers,
            AppMode appId, Container container) {
        this.configurationSource = container.getInstance(OnlineConfigurationManager.class);
        this.appId = appId;

        // Only discoverers that are enabled and available at construction are kept; later changes
        // to either flag are not picked up.
        this.discoverers = discoverers
                .filter(d -> d.isEnabled() && d.isAvailable());

        this.featureFlags = container.getInstance(ExperimentsProvider.class);
    }
}
