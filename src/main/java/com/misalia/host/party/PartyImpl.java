/*
 * Concrete party that keeps the client list, queue and current script, fans out events through its
 * observables and wires up the providers that serve segments, covers and music-service files.
 * Client changes and script replacement synchronize on the instance, and the party stops itself
 * when its last client disconnects. Uploads go to the providers, and a segment upload triggers a
 * script rebuild unless the script is paused. Subscriptions held in subscriptionManager, plus the
 * upload and sync managers, are cancelled when the party stops.
 */
package com.misalia.host.party;

import com.misalia.host.HostAmpScope;
import com.misalia.host.publishing.CoverProviderImpl;
import com.misalia.host.publishing.MusicServiceFileProviderImpl;
import com.misalia.host.publishing.SegmentProviderImpl;
import com.misalia.host.publishing.SongFileManager;
import com.misalia.host.publishing.UploadedSongSegment;
import com.misalia.host.publishing.publish.PartyScriptUploadManager;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptHelper;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PartyImpl implements Party, PartyScriptRebuilding, SCRATCHCancelable {

    private CoverProviderImpl coverProvider;
    /**
     * Called from the constructor after onlineStorage, queue, onPartyScriptUpdated and
     * subscriptionManager exist, since these are passed in here. The three providers and
     * SongFileManager are registered in subscriptionManager so cancelling the party cancels them;
     * partyScriptUploadManager is not, and cancelSubscriptions cancels it directly.
     */
    private void initProviders(final AmpDiskStorage ampStorage) {
        ArrayList<SongFileManager.FilesProvider> filesProviders = new ArrayList<>();
        segmentProvider = new SegmentProviderImpl(ampStorage, onlineStorage, queue , this);
        subscriptionManager.add(segmentProvider);
        filesProviders.add(segmentProvider);

        coverProvider = new CoverProviderImpl(ampStorage, onlineStorage, queue , this);
        subscriptionManager.add(coverProvider);
        filesProviders.add(coverProvider);

        MusicServiceFileProviderImpl musicServiceFileProvider = new MusicServiceFileProviderImpl(ampStorage, onlineStorage, this);
        subscriptionManager.add(musicServiceFileProvider);
        filesProviders.add(musicServiceFileProvider);

        partyScriptUploadManager = new PartyScriptUploadManager(onPartyScriptUpdated, this, onlineStorage);

        songFileManager = new SongFileManager(filesProviders, queue, HostAmpScope.get().get(SCRATCHTimer.Factory.class));
        subscriptionManager.add(songFileManager);
    }

    private List<PartyClient> clients;
    private PartyClient host;
    private Queue queue;
    private SCRATCHObservableImpl<Party> onPartyEnded;
    private SCRATCHObservableImpl<Song> onSongContentRequested;
    private SCRATCHObservableImpl<Song> onSongCoverRequested;
    private SCRATCHObservableImpl<PartyScript> onPartyScriptUpdated;
    private final PartyInfo partyInfo;
    private final AmpOnlineStorage onlineStorage;

    private SegmentProviderImpl segmentProvider;
    private final PartySyncManager syncManager;
    /**
     * Field initializers run before the constructor body, so the helper is handed this party
     * before its other fields are set; it reads them only when queried.
     */
    private final PartyHelper partyHelper = new PartyHelper(this);

    private SCRATCHSubscriptionManager subscriptionManager;
    private SongFileManager songFileManager;
    private PartyScriptUploadManager partyScriptUploadManager;
    /**
     * Replaced whole by setPartyScript, which also announces the new value on
     * onPartyScriptUpdated.
     */
    private PartyScript partyScript;


    public PartyImpl(PartyInfo partyInfo, PartyClient host, AmpOnlineStorage onlineStorage) {
        this.clients = new ArrayList<>();
        this.queue = new Queue();
        this.onPartyEnded = new SCRATCHObservableImpl<>(true);
        this.onPartyScriptUpdated = new SCRATCHObservableImpl<>(true);
        this.onSongContentRequested = new SCRATCHObservableImpl<>(true);
        this.onSongCoverRequested = new SCRATCHObservableImpl<>(true);
        this.partyInfo = partyInfo;
        this.onlineStorage = onlineStorage;

        syncManager = new PartySyncManager();

        this.subscriptionManager = new SCRATCHSubscriptionManager();

        // A null host is stored as is but never added to the client list, so such a party starts
        // with no clients.
        this.setHost(host);
        if (host != null) {
            this.addClient(host);
        }

        initProviders(HostAmpScope.get().get(AmpDiskStorage.class));
    }

    @Override
    public void addClient(final PartyClient c) {
        synchronized (this) {
            // Clients are unique by device id; a second client with a known id is ignored and gets
            // no disconnect subscription.
            if (findClientByDeviceId(c.deviceId()) == null) {
                clients.add(c);
                // The subscription lives in subscriptionManager, so it is dropped when the party
                // is cancelled or stopped.
                subscriptionManager.add(c.onClientDisconnected().subscribe(new SCRATCHObservable.Callback<PartyClient>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, PartyClient client) {
                        onClientDisconnected(client);
                    }
                }));
            }
        }
    }

    @Override
    public PartyClient findClientByDeviceId(String deviceId) {
        synchronized (this) {
            for (PartyClient c : clients) {
                if (c.deviceId().equals(deviceId)) {
                    return c;
                }
            }
            return null;
        }
    }

    final void onClientDisconnected(PartyClient c) {
        synchronized (this) {
            removeClient(c);
        }
    }

    /**
     * Caller holds the instance lock; removing the last client stops the party, so end listeners
     * run while that lock is held.
     */
    private void removeClient(PartyClient c) {
        clients.remove(c);
        if (clients.size() == 0) {
            stop();
        }
    }

    @Override
    public void stop() {
        // End listeners, such as the one PartyManager registers, run before this party's
        // subscriptions and managers are cancelled.
        onPartyEnded.notifyEvent(this);
        cancelSubscriptions();
    }

    @Override
    public PartyScript partyScript() {
        return partyScript;
    }

    @Override
    public void setPartyScript(PartyScript script) {
        // The lock ties the assignment and its notification together relative to other
        // synchronized calls; listeners run inside it.
        synchronized (this) {
            this.partyScript = script;
            onPartyScriptUpdated.notifyEvent(script);
        }
    }

    @Override
    public Queue queue() {
        return queue;
    }

    @Override
    public Song currentSong() {
        return partyHelper.getCurrentSong();
    }

    @Override
    public PartyClient host() {
        return host;
    }

    @Override
    public PartySyncManager syncManager() {
        return syncManager;
    }

    @Override
    public SCRATCHObservable<Party> onPartyEnded() {
        return onPartyEnded;
    }

    @Override
    public SCRATCHObservable<Song> onSongContentRequested() {
        return onSongContentRequested;
    }

    @Override
    public SCRATCHObservable<Song> onSongCoverRequested() {
        return onSongCoverRequested;
    }

    @Override
    public SCRATCHObservable<PartyScript> onPartyScriptUpdated() {
        return onPartyScriptUpdated;
    }

    @Override
    public PartyInfo partyInfo() {
        return partyInfo;
    }

    @Override
    public void addUploadedSegment(UploadedSongSegment uploadSegment) {
        segmentProvider.addUploadedSegment(uploadSegment, partyInfo.code());
        // Each uploaded segment triggers a rebuild from the script's start, which is skipped while
        // the script is paused.
        rebuildFromStart();
    }

    @Override
    public void requestSongSegments(final Song song) {
        // Only signals listeners; nothing is fetched here.
        onSongContentRequested.notifyEvent(song);
    }

    private void setHost(final PartyClient host) {
        this.host = host;
    }

    @Override
    public void requestCover(final Song song) {
        onSongCoverRequested.notifyEvent(song);
    }

    @Override
    public void addUploadedCover(String songUrl, InputStream inputStream, String mimeType) {
        coverProvider.addUploadedCover(songUrl, inputStream, mimeType);
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        // A fresh manager lets later addClient calls subscribe again after a cancel.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    private void cancelSubscriptions(){
        // partyScriptUploadManager and syncManager are not in subscriptionManager, so they are
        // cancelled here by hand.
        this.cancel();

        partyScriptUploadManager.cancel();
        syncManager.cancel();
    }

    @Override
    public void rebuildFromStart() {
        // Each rebuild uses a new PartyScriptUpdater, which reads the party's current state when
        // called.
        if(!isPartyScriptPaused()) {
            PartyScriptUpdater partyScriptUpdater = new PartyScriptUpdater(this);
            partyScriptUpdater.rebuildFromStart();
        }
    }

    @Override
    public void rebuildFromCurrentSong() {
        if(!isPartyScriptPaused()) {
            PartyScriptUpdater partyScriptUpdater = new PartyScriptUpdater(this);
            partyScriptUpdater.rebuildFromCurrentSong();
        }
    }

    private Boolean isPartyScriptPaused(){
        PartyScriptHelper scriptHelper = new PartyScriptHelper(this.partyScript());
        return scriptHelper.isPartyScriptPaused();

    }
}
