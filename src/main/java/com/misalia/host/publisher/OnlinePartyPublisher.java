/*
 * Publishes a party to an online party service and keeps its location and current song up to date
 * there. start tears down any earlier publication, sends an add request built from the PartyInfo
 * and the current online configuration, and creates a CurrentSongObserver for the same party. Once
 * the add succeeds, the returned object is kept in createdParty, and later location and song
 * changes are sent as updates against its object id. stop cancels every tracked subscription and
 * operation and asks the service to remove the created party.
 */
package com.misalia.host.publisher;

import com.misalia.host.CurrentOnlineConfiguration;
import com.misalia.host.HostAmpScope;
import com.misalia.shared.model.Location;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.parse.ParseGeoPoint;
import com.misalia.shared.parse.ParseObject;
import com.misalia.shared.parse.onlineparty.OnlinePartyCurrentSongImpl;
import com.misalia.shared.parse.onlineparty.OnlinePartyImpl;
import com.misalia.shared.parse.onlineparty.OnlinePartyLocation;
import com.misalia.shared.parse.onlineparty.OnlinePartyLocationImpl;
import com.misalia.shared.parse.onlineparty.OnlinePartyService;
import com.misalia.shared.provider.LocationProvider;
import com.misalia.shared.provider.ParseGeoProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class OnlinePartyPublisher implements PartyPublisher {

    /**
     * Holds the pending add, its result subscription, the location and song subscriptions and the
     * song observer; stop cancels and replaces it as a whole.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Set only after a successful add and cleared by stop; while it is null, location and song
     * updates are dropped.
     */
    ParseObject createdParty;
    private CurrentSongObserver songObserver;
    private final OnlinePartyService partyService;
    private final ParseGeoProvider parseGeoProvider;
    private final LocationProvider locationProvider;

    public OnlinePartyPublisher() {
        partyService = HostAmpScope.get().get(OnlinePartyService.class);
        parseGeoProvider = HostAmpScope.get().get(ParseGeoProvider.class);
        locationProvider = HostAmpScope.get().get(LocationProvider.class);
    }

    @Override
    public void start(final PartyInfo partyInfo) {
        // Calling stop first means a second start removes the earlier online party and ends its
        // subscriptions before publishing again.
        stop();
        CurrentOnlineConfiguration currentOnlineConfiguration = HostAmpScope.get().get(CurrentOnlineConfiguration.class);
        OnlineConfiguration onlineConfiguration = currentOnlineConfiguration.onlineConfiguration();
        publishOnlineParty(partyInfo, onlineConfiguration);
        // subscribeToCurrentSongChange, which runs when the add succeeds, subscribes to this
        // observer. It is kept in subscriptionManager, so stop ends its polling.
        songObserver = subscriptionManager.add(new CurrentSongObserver(partyInfo));
    }

    private void publishOnlineParty(PartyInfo partyInfo, OnlineConfiguration onlineConfiguration) {
        OnlinePartyLocation location = createOnlinePartyLocation(parseGeoProvider.parseGeoPoint());

        // Without a geo point or a time sync host nothing is sent, createdParty stays null and the
        // song observer's polls are never forwarded.
        if (location.location() != null && onlineConfiguration.timeSyncHost() != null) {
            OnlinePartyImpl onlineParty = new OnlinePartyImpl();
            onlineParty.setCode(partyInfo.code());
            onlineParty.setStartTime(partyInfo.startTime());
            onlineParty.setHostName(partyInfo.hostName());
            onlineParty.setDeviceId(partyInfo.deviceId());
            onlineParty.setBigParty(true);
            onlineParty.setHost(partyInfo.host());
            onlineParty.setPort(partyInfo.port());
            // The time URI is the sync host with "/time" appended; e.g. host "h" gives "h/time".
            onlineParty.setTimeURI(onlineConfiguration.timeSyncHost() + "/time");
            onlineParty.setLocation(location);

            SCRATCHOperation<ParseObject> operation = partyService.addParty(onlineParty);
            // Tracking the operation lets stop cancel an add that is still in flight.
            subscriptionManager.add(operation);

            subscriptionManager.add(operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<ParseObject>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<ParseObject> parseObjectSCRATCHOperationResult) {
                    // A failed add is not retried; the party stays unpublished until start is
                    // called again.
                    if (parseObjectSCRATCHOperationResult.isSuccess()) {
                        createdParty = parseObjectSCRATCHOperationResult.getSuccessValue();
                        subscribeToLocationChange();
                        subscribeToCurrentSongChange();
                    }
                }
            }));

            operation.start();
        }
    }

    final void subscribeToCurrentSongChange() {
        subscriptionManager.add(songObserver.currentSong().subscribe(new SCRATCHObservable.Callback<Song>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Song song) {
                updateOnlinePartyCurrentSong(song);
            }
        }));
    }

    final void updateOnlinePartyCurrentSong(Song song) {
        if (createdParty != null) {
            SongImpl currentSong = null;
            if (song != null) {
                currentSong = new SongImpl();
                // A missing service type falls back to MUSICLIBRARY and null text fields are sent
                // as empty strings; a null song sends a null current song.
                currentSong.setMusicServiceType(song.musicServiceType() != null ? song.musicServiceType() : MusicService.Type.MUSICLIBRARY);
                currentSong.setId(emptyIfNull(song.id()));
                currentSong.setTitle(emptyIfNull(song.title()));
                currentSong.setAlbumName(emptyIfNull(song.albumName()));
                currentSong.setArtistName(emptyIfNull(song.artistName()));
                currentSong.setCoverUrl(emptyIfNull(song.coverUrl()));
                currentSong.setLyricsUrl(emptyIfNull(song.lyricsUrl()));
                currentSong.setVideoUrl(emptyIfNull(song.videoUrl()));
                currentSong.setDuration(song.duration());
            }
            OnlinePartyCurrentSongImpl onlinePartyCurrentSong = new OnlinePartyCurrentSongImpl();
            onlinePartyCurrentSong.setCurrentSong(currentSong);
            // The update operation is started but not tracked, so stop does not cancel it.
            partyService.updateCurrentSong(onlinePartyCurrentSong, createdParty.objectId()).start();
        }
    }

    private String emptyIfNull(String s) {
        return s != null ? s : "";
    }

    final void subscribeToLocationChange() {
        subscriptionManager.add(locationProvider.onLocationUpdated().subscribe(new SCRATCHObservable.Callback<Location>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Location location) {
                updateOnlinePartyLocation(location);
            }
        }));
    }

    private OnlinePartyLocation createOnlinePartyLocation(ParseGeoPoint location){
        OnlinePartyLocationImpl onlinePartyLocation = new OnlinePartyLocationImpl();
        onlinePartyLocation.setLocation(location);

        return onlinePartyLocation;
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        // A fresh manager is made so that a later start adds to one that has not been cancelled.
        subscriptionManager = new SCRATCHSubscriptionManager();
        songObserver = null;
        if (createdParty != null) {
            // Removal is started untracked and createdParty is cleared, so a second stop sends no
            // second removal.
            partyService.removeParty(createdParty.objectId()).start();
            createdParty = null;
        }
    }

    final void updateOnlinePartyLocation(Location location){
        // Location updates that arrive before the add has succeeded, or that carry a null
        // location, are ignored.
        if (createdParty != null && location != null) {
            ParseGeoPoint geoPoint = parseGeoProvider.createParseGeoPoint(location);
            OnlinePartyLocation onlinePartyLocation = createOnlinePartyLocation(geoPoint);
            partyService.updateLocation(onlinePartyLocation, createdParty.objectId()).start();
        }
    }
}
