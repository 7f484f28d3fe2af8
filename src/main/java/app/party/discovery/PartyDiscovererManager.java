/*
 * Merges parties reported by several discovery sources into one entry per remote device and
 * publishes them as a sorted list on a stream. start subscribes to the added and removed streams
 * of each enabled discoverer and seeds from its current parties. Each batch goes through
 * addParties or removeParties, which update DeviceEntry objects and collect one Option per device
 * id; applyDeviceUpdates then stores or drops the entries, and publishParties emits the filtered,
 * sorted list. A DeviceEntry keeps one PartyInfo2 per source and rebuilds a merged
 * DiscoveredPartyImpl with a sorting score on every change.
 */
package app.party.discovery;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.Location;
import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;

import app.util.helpers.GeoDistance;
import app.social.party.item.UserProfile;
import app.shared.ScopedValue;
import app.music.loader.TextUtils;
import app.shared.SharedContainerHolder;
import app.platform.AppMode;
import app.party2.PartyEndpoints;
import app.party2.PartyModelConverter;
import app.async.ImmutableList;
import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.timesync.settings.FeatureFlags;
import app.music.loader.CollectionUtils;
import app.di.Container;
import e.a.d.geo.LocationSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PartyDiscovererManager {
    private final AppMode applicationType;
    private final String localDeviceId;

    private final LocationSource locationSource;
    private final OnlineConfigurationManager appStateProvider;
    private final Identifiable wifiInfo;
    /**
     * Entries keyed by device id. An entry stays here as long as its buildParty returns Some, even
     * when its partyResult is none and it is therefore not published.
     */
    private final Map<String, DeviceEntry> devicesById = new HashMap<>();
    private final ImmutableList<DiscoveredPartyCache> enabledDiscoverers;
    /**
     * Replaced with a fresh composite in stop so that a later start can subscribe again.
     */
    private CancellableComposite subscriptions = new CancellableComposite();
    private ScopedValue<ImmutableList<DiscoveredParty>> partiesSubject = new ScopedValue<>(true);
    private ImmutableList<DiscoveredParty> partyList;

    private final ExperimentsProvider featureFlags;
    private final FeatureFlags profileFilter;

    public PartyDiscovererManager(ImmutableList<DiscoveredPartyCache> enabledDiscoverers,
                                  String localDeviceId,
                                  AppMode applicationType) {
        this(enabledDiscoverers, localDeviceId, applicationType, SharedContainerHolder.sharedContainer());
    }

    public PartyDiscovererManager(ImmutableList<DiscoveredPartyCache> enabledDiscoverers,
                                  String localDeviceId,
                                  AppMode applicationType,
                                  Container container) {
        this.localDeviceId = localDeviceId;
        this.applicationType = applicationType;

        this.locationSource = container.getInstance(LocationSource.class);
        this.appStateProvider = container.getInstance(OnlineConfigurationManager.class);
        // The isEnabled filter runs only once, at construction.
        this.enabledDiscoverers = enabledDiscoverers.filter(PartyDiscoverer::isEnabled);
        this.wifiInfo = container.getInstance(Identifiable.class);
        this.featureFlags = container.getInstance(ExperimentsProvider.class);
        this.profileFilter = container.getInstance(FeatureFlags.class);
    }

    /**
     * Merged view of one remote device: the latest party per source, the agreed party code and the
     * last built result.
     */
    private class DeviceEntry {
        String deviceId;
        Integer priority = 0;
        /**
         * Party code the sources must match to be preferred; null until a source supplies one.
         */
        String partyCode;
        Map<DiscoveredParty.Source, PartyInfo2> infosBySource = new HashMap<>();
        Option<DiscoveredParty> partyResult = Option.none();

        DeviceEntry(String deviceId) {
            this.deviceId = deviceId;
        }

        Option<DeviceEntry> addParty(DiscoveredParty party) {
            // A code of "0" never becomes partyCode, and any other code overwrites it, so the
            // latest non-"0" code wins.
            if (!"0".equals(party.code())) {
                partyCode = party.code();
            }

            PartyInfo2 partyInfo = infosBySource.get(party.source());
            if (partyInfo == null) {
                partyInfo = new PartyInfo2(party);
                // priority only rises: it becomes the highest SOURCES index seen, or 100 for a
                // source not listed there.
                priority = Math.max(priority, partyInfo.sourcePriority());
                infosBySource.put(party.source(), partyInfo);
                Logger.debug("PartyDiscovererManager", "Party source found (deviceId=" + deviceId + " partyInfo=" + partyInfo.party + ")");
            } else {
                // The same source reporting again replaces its stored party rather than adding a
                // second one.
                partyInfo.updateParty(party);
            }

            return buildParty();
        }

        // First source in priority order whose code is "0" or matches the known party code
        PartyInfo2 findPreferredInfo() {
            // Sources missing from SOURCES are never chosen, so an entry whose only sources are
            // unlisted has no preferred info and buildParty gives none.
            for (int i = 0; i < PartyDiscoverySources.SOURCES.length; ++i) {
                DiscoveredParty.Source source = PartyDiscoverySources.SOURCES[i];
                PartyInfo2 partyInfo = infosBySource.get(source);
                if (partyInfo != null) {
                    if ("0".equals(partyInfo.code()) == true) {
                        return partyInfo;
                    }

                    if (partyCode == null || partyCode.equals(partyInfo.code())) {
                        return partyInfo;
                    }
                }
            }

            return null;
        }

        /**
         * Returns false when there is no profile info; otherwise it returns the flag stored under
         * the profile id.
         */
        boolean matchesProfile(DiscoveredPartyImpl partyInfo) {
            boolean matches = false;

            if (partyInfo != null && partyInfo.userProfileInfo() != null) {
                matches = profileFilter.getFlag(partyInfo.userProfileInfo().getProfileId());
            }

            return matches ;
        }

        Option<DeviceEntry> removeParty(DiscoveredParty party) {
            PartyInfo2 partyInfo = infosBySource.get(party.source());

            if (partyInfo != null) {
                Logger.debug("PartyDiscovererManager", "Party source lost (deviceId=" + deviceId + " partyInfo=" + partyInfo.party + ")");
                infosBySource.remove(party.source());

                // Once no remaining source matches, returning none makes applyDeviceUpdates drop
                // the whole device.
                if (findPreferredInfo() == null) {
                    Logger.debug("PartyDiscovererManager", "Party lost (deviceId=" + deviceId + " partyInfo=" + partyInfo.party + ")");
                    return Option.none();
                } else {
                    return buildParty();
                }
            }

            // For an unknown source nothing is removed, but the entry is still rebuilt. A
            // brand-new entry from getOrCreateDevice has no infos, so it yields none and its id is
            // removed from the map.
            return buildParty();
        }

        Option<DeviceEntry> buildParty() {
            final AppConfiguration appConfiguration = appStateProvider.getConfiguration().appConfiguration();
            final Double maxDistance = appConfiguration.musicLibraryMaxDistanceInMeters();

            PartyInfo2 nsdInfo = infosBySource.get(DiscoveredParty.Source.NSD);
            // Fallback order for the code is NSD first, then NATIVE, and it applies only while no
            // code is known yet.
            if (partyCode == null && nsdInfo != null && nsdInfo.code() != null) {
                partyCode = nsdInfo.code();
            }

            PartyInfo2 nativeInfo = infosBySource.get(DiscoveredParty.Source.NATIVE);
            if (partyCode == null && nativeInfo != null && nativeInfo.code() != null) {
                partyCode = nativeInfo.code();
            }

            PartyInfo2 preferredInfo = findPreferredInfo();
            if (preferredInfo != null) {
                // A set, so an endpoint reported by several sources appears once.
                final Set<PartyEndpoint> endpoints = new HashSet<>();
                boolean isLocalParty = false;
                int numberOfParticipants = 0;
                Option<Double> distanceMeter = Option.none();
                Location location = null;
                List<DiscoveredParty.Source> localSourcesList = new ArrayList<>();
                List<DiscoveredParty.Source> sourceList = new ArrayList<>();
                boolean followingHost = false;
                UserProfile userProfile = null;

                // Merge the information reported by every source of this device
                for (PartyInfo2 partyInfo : infosBySource.values()) {
                    endpoints.addAll(partyInfo.endpoints());
                    final boolean isEligible = partyInfo.isEligible(appConfiguration);
                    // A same-network match is ignored whenever the localLanStreamingClientEnabled
                    // experiment is on.
                    final boolean isSameNetwork = isSameNetwork(partyInfo) && !featureFlags.getExperiments().localLanStreamingClientEnabled();

                    if (isEligible) {
                        localSourcesList.add(partyInfo.party.source());
                    }
                    sourceList.add(partyInfo.party.source());
                    if (isSameNetwork) {
                        final DiscoveredParty.Source bssidNearby = DiscoveredParty.Source.BSSID_NEARBY;
                        // BSSID_NEARBY is added at most once to each list, even when several
                        // sources share the network.
                        CollectionUtils.addIfAbsent(sourceList, bssidNearby);
                        CollectionUtils.addIfAbsent(localSourcesList, bssidNearby);
                    }
                    // The device counts as local if any single source is eligible or on the same
                    // network.
                    isLocalParty = isLocalParty || isEligible || isSameNetwork;
                    followingHost = followingHost || partyInfo.party.followingHost();
                    numberOfParticipants = Math.max(partyInfo.party.numberOfParticipants(), numberOfParticipants);
                    // location and userProfile take the last non-null value in HashMap iteration
                    // order, which does not follow source priority.
                    if (partyInfo.party.location() != null) location = partyInfo.party.location();
                    if (partyInfo.party.userProfileInfo() != null) userProfile = partyInfo.party.userProfileInfo();

                    if (partyInfo.party.source() == DiscoveredParty.Source.BLE) {
                        distanceMeter = Option.some(partyInfo.party.distanceMeter());
                    }
                }

                final DiscoveredPartyImpl partyImpl = PartyModelConverter.toDiscoveredPartyImpl(preferredInfo.party);
                partyImpl.setLocalSourceList(localSourcesList);
                partyImpl.setSourceList(sourceList);
                partyImpl.setLocalParty(isLocalParty);
                partyImpl.setEndpoints(new ArrayList<>(endpoints));
                partyImpl.setNumberOfParticipants(numberOfParticipants);
                // A BLE distance takes precedence. The geographic distance is used only without
                // one, and the result is null when neither exists.
                partyImpl.setDistanceMeter(distanceMeter.or(distanceToLocation(location)).orNull());
                // This runs before setUserProfileInfo, so matchesProfile sees the profile carried
                // by the preferred source's party as converted.
                partyImpl.setFollowingHost(followingHost || matchesProfile(partyImpl));
                partyImpl.setUserProfileInfo(userProfile);
                if (partyImpl.colors() == null) partyImpl.setColors(ColorGradient.defaultColor());
                // This must run after local, following, participant and distance values are set,
                // because the score reads them.
                computeSortingScore(partyImpl);
                final Double distance = partyImpl.distanceMeter();
                // Remote music library parties beyond the configured distance are hidden
                if (partyImpl.musicServiceType() == MusicService.Type.MUSICLIBRARY && !partyImpl.localParty() && distance != null && distance > maxDistance) {
                    partyResult = Option.none();
                } else {
                    partyResult = Option.some((DiscoveredParty) partyImpl);
                }

                // Returns Some(this) even when the party is hidden, so the device stays in the map
                // and can reappear on a later update.
                return Option.some(this);
            } else {
                return Option.none();
            }
        }

        // Lower score sorts first: local, followed, global and well-attended parties are favoured
        void computeSortingScore(DiscoveredPartyImpl partyImpl) {
            double score = 0;

            // For example, a local, followed, global party with 4 participants scores -24. A
            // non-local, unfollowed, non-global party with 10 participants at 2000 m scores
            // 9000+6000+3000-60+100 = 18040.
            score += partyImpl.localParty() ? 0 : 9000;
            score += partyImpl.followingHost() ? 0 : 6000;
            score += partyImpl.global() ? 0 : 3000;

            score += partyImpl.numberOfParticipants() * -6;

            final Double distance = partyImpl.distanceMeter();
            if (distance != null) {
                // Distance only counts for non-local parties: 2000 m adds 100.
                score += partyImpl.localParty() ? 0 : 0.05 * distance;
            }

            partyImpl.setSortingScore(score);
        }
    }

    private class PartyInfo2 {
        DiscoveredParty party;

        PartyInfo2(DiscoveredParty party) {
            this.party = party;
        }

        /**
         * The position of this party's source in SOURCES, where lower means earlier; unlisted
         * sources get 100.
         */
        int sourcePriority() {
            for (int i = 0; i < PartyDiscoverySources.SOURCES.length; ++i) {
                DiscoveredParty.Source source = PartyDiscoverySources.SOURCES[i];
                if (party.source() == source) {
                    return i;
                }
            }

            return 100;
        }

        List<PartyEndpoint> endpoints() {
            return PartyEndpoints.toEndpoints(Collections.singletonList(party));
        }

        boolean isEligible(AppConfiguration configuration) {
            return LocalPartyDetector.isWithinLocalRange(party, configuration, featureFlags);
        }

        String code() {
            return party.code();
        }

        void updateParty(DiscoveredParty party) {
            this.party = party;
        }
    }

    private boolean isSameNetwork(PartyInfo2 partyInfo) {
        final String bssid = partyInfo.party.bssid();
        // A null or empty bssid never matches.
        return !TextUtils.isNullOrEmpty(bssid) && bssid.equals(wifiInfo.getIdentifier());
    }

    private Option<Double> distanceToLocation(Location location) {
        // Gives none when the location source, the party location or the current location is
        // missing.
        if (locationSource != null && location != null) {
            Location currentLocation = locationSource.getCurrentLocation();
            if (currentLocation == null) {
                return Option.none();
            } else {
                return Option.some(GeoDistance.distanceMeters(
                        currentLocation.latitude(), location.latitude(),
                        currentLocation.longitude(), location.longitude(),
                        0.0d, 0.0d));
            }
        } else {
            return Option.none();
        }
    }

    /**
     * A new entry is not stored here; applyDeviceUpdates puts it in devicesById when its change is
     * Some.
     */
    private DeviceEntry getOrCreateDevice(String deviceId) {
        DeviceEntry deviceEntry = devicesById.get(deviceId);
        if (deviceEntry == null) {
            deviceEntry = new DeviceEntry(deviceId);
        }
        return deviceEntry;
    }

    private void onPartiesFound(Observable.Subscription subscription, List<DiscoveredParty> parties) {
        addParties(parties);
    }

    private void onPartiesLost(Observable.Subscription subscription, List<DiscoveredParty> parties) {
        removeParties(parties);
    }

    private synchronized void publishParties() {
        final List<DiscoveredParty> parties = new ArrayList<>();

        for (DeviceEntry partyInfo : devicesById.values()) {
            final Option<DiscoveredParty> party = partyInfo.partyResult;

            if (party.isPresent()) {
                // Parties that are neither local nor playing a current song stay in the map but
                // are left out of the list.
                if (party.get().localParty() || party.get().currentSong() != null) {
                    parties.add(party.get());
                }
            }
        }

        Collections.sort(parties, new Comparator<DiscoveredParty>() {
            @Override
            public int compare(DiscoveredParty o1, DiscoveredParty o2) {
                if (o1 == null || o2 == null) {
                    return o1 != null ? 1 : -1;
                } else {
                    // The difference is scaled by 100 and truncated to int, so scores closer than
                    // 0.01 compare equal; a difference of 0.004 gives 0.
                    return (int)(100 * (o1.sortingScore() - o2.sortingScore()));
                }
            }
        });

        // partyList keeps the last list that was published.
        partyList = new ImmutableList<>(parties);
        partiesSubject.onNext(partyList);
    }

    /**
     * None removes the device and Some stores it. The list is republished once per batch, even
     * when the batch changed nothing.
     */
    private synchronized void applyDeviceUpdates(Map<String, Option<DeviceEntry>> changes) {
        for (final Map.Entry<String, Option<DeviceEntry>> entry : changes.entrySet()) {
            final String deviceId = entry.getKey();
            final Option<DeviceEntry> deviceEntry = entry.getValue();

            deviceEntry.match(new Option.Callbacks<DeviceEntry>() {
                @Override
                public void onNone() {
                    devicesById.remove(deviceId);
                }

                @Override
                public void onSome(DeviceEntry deviceEntry) {
                    devicesById.put(deviceId, deviceEntry);
                }
            });
        }

        publishParties();
    }

    private synchronized void addParties(Iterable<DiscoveredParty> parties) {
        Map<String, Option<DeviceEntry>> changes = new HashMap<>();
        for (DiscoveredParty party : parties) {
            // Parties whose application is absent or differs from applicationType are ignored.
            if (!applicationType.equals(party.application().orNull())) {
                continue;
            }
            // The local device's own party is never listed.
            if (localDeviceId.equals(party.deviceId())) {
                continue;
            }
            if (TextUtils.isNullOrEmpty(party.host())) {
                continue;
            }
            DeviceEntry entry = getOrCreateDevice(party.deviceId());
            Option<DeviceEntry> change = entry.addParty(party);
            changes.put(party.deviceId(), change);
        }

        applyDeviceUpdates(changes);
    }

    private synchronized void removeParties(List<DiscoveredParty> parties) {
        Map<String, Option<DeviceEntry>> changes = new HashMap<>();
        for (DiscoveredParty party : parties) {
            if (!applicationType.equals(party.application().orNull())) {
                continue;
            }

            // Removal checks only the application. Own-device and empty-host parties reach
            // removeParty, which rebuilds or drops an entry as usual.
            final DeviceEntry entry = getOrCreateDevice(party.deviceId());
            Option<DeviceEntry> change = entry.removeParty(party);
            changes.put(party.deviceId(), change);
        }

        applyDeviceUpdates(changes);
    }

    public Observable<ImmutableList<DiscoveredParty>> getPartiesStream() {
        return partiesSubject;
    }

    public synchronized void start() {
        Logger.debug("PartyDiscovererManager", "Started!");
        for (DiscoveredPartyCache discoverer : enabledDiscoverers) {
            // Both subscriptions are made before seeding, so parties reported from then on are
            // delivered.
            subscriptions.add(discoverer.getAddedParties().subscribe(
                    (subscription, value) -> onPartiesFound(subscription, value)));
            subscriptions.add(discoverer.getRemovedParties().subscribe(
                    (subscription, value) -> onPartiesLost(subscription, value)));
            // Seeds with the discoverer's current parties before starting it; each call publishes
            // a list.
            addParties(discoverer.getParties());
            discoverer.start();
        }
    }

    public synchronized void stop() {
        subscriptions.cancel();

        for (PartyDiscoverer discoverer : enabledDiscoverers) {
            discoverer.stop();
        }

        // Subscribers receive an empty list before the devices are cleared and the latest value is
        // reset.
        partiesSubject.onNext(ImmutableList.<DiscoveredParty>empty());

        devicesById.clear();
        subscriptions = new CancellableComposite();

        // Runs after the empty list is emitted, so the cleared latest value is what remains.
        partiesSubject.clearLatest();

        Logger.debug("PartyDiscovererManager", "Stopped!");
    }

}
