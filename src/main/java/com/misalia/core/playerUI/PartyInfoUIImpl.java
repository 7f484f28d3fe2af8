/*
 * Builds the UI card for one discovered party and keeps it up to date. The constructor either
 * takes host and port from the discovered party or resolves them asynchronously, retrying after
 * REFRESH_PARTY_DELAY_MS on failure. Once resolved, partyResolved stores the info, sets the
 * current song and publishes a PartyInfoCard on onPartyCard. Depending on prioritizedOrder, it
 * then re-resolves periodically or polls the current song, downloading a new cover whenever the
 * cover URL changes. Every request, subscription and timer goes into one subscription manager, so
 * cancel, or reaching the error limit, stops all further work.
 */
package com.misalia.core.playerUI;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.DiscovererHttpService;
import com.misalia.core.resolver.PartyResolver;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Manage the information displaying about a party (DiscoveredParty)
 */

public class PartyInfoUIImpl implements PartyInfoUI {
    /**
     * Number of failures counted by trackError before onPartyError fires and everything is
     * cancelled.
     */
    public static final int MAX_ERROR_COUNT  = 5;
    /**
     * Delay used for every retry, periodic re-resolution and song poll.
     */
    public static final int REFRESH_PARTY_DELAY_MS = 5000;


    /**
     * Host and port for the song and cover requests; filled from the resolver result or the
     * discovered party, but not by updateParty.
     */
    String partyHost;
    int partyPort;
    private PartyInfo resolvedPartyInfo;
    /**
     * Bytes of the cover for lastCoverDownloaded; null while none is set, while a download is
     * pending, or after a failed read.
     */
    byte[] cover;
    Song currentSong;
    private String lastCoverDownloaded;

    /**
     * Owns every subscription, operation and timer created here, so one cancel call stops all
     * pending callbacks and retries.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHObservableImpl<Card> onPartyCard = new SCRATCHObservableImpl<>(true);
    private SCRATCHObservableImpl<Integer> onPartyError = new SCRATCHObservableImpl<>(true);

    private final DiscovererHttpService httpService;
    private final SCRATCHTimer.Factory timerFactory;

    private int errorCount = 0;
    private int maxErrorCount = MAX_ERROR_COUNT;
    /**
     * Set while a poll loop is running, so repeated calls to partyResolved do not start a second
     * loop.
     */
    private boolean pollingCurrentSong = false;

    /**
     * Chooses follow-up behaviour: 2 means re-resolve after each success, 3 means poll the current
     * song; it is also copied into every card.
     */
    private final int prioritizedOrder;

    public PartyInfoUIImpl(final DiscoveredParty discoveredParty, final PartyResolver resolver, final DiscovererHttpService httpService, final SCRATCHTimer.Factory timerFactory) {
        this.httpService = httpService;
        this.timerFactory = timerFactory;
        this.prioritizedOrder = discoveredParty.prioritizedOrder();
        resolveParty(resolver, discoveredParty);
    }

    public PartyInfoUIImpl(final DiscoveredParty discoveredParty) {
        this(discoveredParty,
                CoreAmpScope.get().get(PartyResolver.class),
                CoreAmpScope.get().get(DiscovererHttpService.class),
                CoreAmpScope.get().get(SCRATCHTimer.Factory.class));
    }


    /**
     * The party is resolved only if it does not contain its host or port
     */
    final void resolveParty(final PartyResolver resolver, final DiscoveredParty discoveredParty) {
        // A null host or a port of 0 sends the party through the asynchronous resolver; each
        // outcome callback fires once per attempt.
        if (needToResolveParty(discoveredParty)) {
            final PartyResolver.ResolverEvents resolverEvents = resolver.resolve(discoveredParty);
            subscriptionManager.add(resolverEvents.partyResolved().subscribeOnce(new SCRATCHObservable.Callback<PartyInfo>() {
                @Override
                public void onEvent(final SCRATCHObservable.Token token, final PartyInfo partyInfo) {
                    // A successful resolution clears earlier failures before the host and port are
                    // stored for later requests.
                    resetError();
                    partyHost = partyInfo.host();
                    partyPort = partyInfo.port();
                    partyResolved(partyInfo);
                    refreshIfNeeded(resolver, discoveredParty);
                }
            }));

            subscriptionManager.add(resolverEvents.partyDidNotResolve().subscribeOnce(new SCRATCHObservable.Callback<DiscoveredParty>() {
                @Override
                public void onEvent(final SCRATCHObservable.Token token, final DiscoveredParty party) {
                    // A failed attempt counts toward the error limit and schedules another
                    // resolution after the refresh delay.
                    trackError();
                    refresh(new SCRATCHTimerCallback() {
                        @Override
                        public void onTimeCompletion() {
                            resolveParty(resolver, discoveredParty);
                        }
                    });
                }
            }));
        } else {
            // The discovered party already has an address, so it is used directly as the resolved
            // PartyInfo and no resolver call is made.
            partyHost = discoveredParty.host();
            partyPort = discoveredParty.port();
            partyResolved(discoveredParty);
        }
    }

    /**
     * Only parties with prioritizedOrder 2 re-resolve, once per delay, after each successful
     * resolution.
     */
    final void refreshIfNeeded(final PartyResolver resolver, final DiscoveredParty discoveredParty) {
        if (shouldRefreshResolving()) {
            refresh(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    resolveParty(resolver, discoveredParty);
                }
            });
        }
    }

    private boolean needToResolveParty(final DiscoveredParty discoveredParty) {
        // Need to resolve if ITCH address or port are missing
        return discoveredParty.host() == null || discoveredParty.port() == 0;
    }

    /**
     * Needs resolvedPartyInfo to be set, since it reads the host name from it; song and artist
     * stay null when there is no current song.
     */
    final void notifyUIUpdate() {
        String songName = null;
        String artistName = null;
        boolean hasSong = currentSong != null;
        if (hasSong) {
            songName = currentSong.title();
            artistName = currentSong.artistName();
        }

        String partyName = resolvedPartyInfo.hostName();
        onPartyCard.notifyEvent(new PartyInfoCard(partyName, cover, songName, artistName, resolvedPartyInfo, prioritizedOrder));
    }

    @Override
    public SCRATCHObservable<Card> onPartyCard() {
        return onPartyCard;
    }

    @Override
    public SCRATCHObservable<Integer> onPartyError() {
        return onPartyError;
    }

    @Override
    public int prioritizedOrder() {
        return prioritizedOrder;
    }

    @Override
    public void updateParty(final DiscoveredParty party) {
        // Treats the new party data as resolved and clears the error count; the card is published
        // by partyResolved and again here.
        resetError();
        setDiscoveredParty(party);
        notifyUIUpdate();
    }

    /**
     * Stores the info first so the notifyUIUpdate calls that follow can read it.
     */
    final void partyResolved(PartyInfo partyInfo) {
        resolvedPartyInfo = partyInfo;
        setCurrentSong(partyInfo.currentSong());
        notifyUIUpdate();
        // Polling starts only for prioritizedOrder 3 and only when no loop is already running.
        if (shouldPollCurrentSong() && !pollingCurrentSong) {
            pollingCurrentSong = true;
            pollCurrentSongCover();
        }
    }

    /**
     * @return true if this discovered party should refresh the resolution
     */
    private boolean shouldRefreshResolving() {
        return prioritizedOrder == 2;
    }

    /**
     * @return true if the current song of this discovered party should be polled
     */
    private boolean shouldPollCurrentSong() {
        return prioritizedOrder == 3;
    }

    /**
     * Poll the current song to get its info (cover)
     */
    final void pollCurrentSongCover() {
        // One poll cycle: fetch the current song and then schedule the next cycle, whether or not
        // this one failed.
        final SCRATCHOperation<Song> songOp = httpService.getCurrentSong(partyHost, partyPort, resolvedPartyInfo.code());
        subscriptionManager.add(songOp.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Song>>() {
            @Override
            public void onEvent(final SCRATCHObservable.Token token, final SCRATCHOperationResult<Song> result) {
                if (result.isSuccess()) {
                    final Song song = result.getSuccessValue();
                    // Download Cover only if this is a new song
                    if (song == null || !song.equals(currentSong)) {
                        // A null song also goes through, which clears the current song and its
                        // cover.
                        setCurrentSong(result.getSuccessValue());
                    }
                } else {
                    // A failed poll counts toward the error limit; a successful poll does not
                    // reset the count.
                    trackError();
                }

                refresh(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        pollCurrentSongCover();
                    }
                });
            }
        }));
        // The operation is registered as well as its callback, so cancel also stops a request that
        // is still in flight.
        subscriptionManager.add(songOp);
        songOp.start();
    }

    /**
     * Skips the download when the URL matches the last one. A new URL clears the old cover first,
     * so cards never pair a new song with the old image. A null URL only clears it.
     */
    private synchronized void downloadCoverIfNeeded(final String coverUrl) {
        if (lastCoverDownloaded == null || !lastCoverDownloaded.equals(coverUrl)) {
            lastCoverDownloaded = coverUrl;
            cover = null;
            if (coverUrl != null) {
                downloadCover(coverUrl);
            }
        }
    }

    /**
     * Download the cover from the itch server
     */
    private void downloadCover(final String coverUrl) {
        final SCRATCHOperation<InputStream> coverOp = httpService.getCover(partyHost, partyPort, coverUrl);
        // Download failures are not counted as errors; the cover simply stays null.
        subscriptionManager.add(coverOp.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
            @Override
            public void onEvent(final SCRATCHObservable.Token token, final SCRATCHOperationResult<InputStream> result) {
                if (result.isSuccess()) {
                    try (InputStream inputStream = result.getSuccessValue()) {
                        cover = getBytesFromInputStream(inputStream);
                    } catch (IOException e) {
                        // The bytes already read are kept when closing the stream fails.
                    }
                    // Publishes a card even when reading failed, in which case the cover is null.
                    notifyUIUpdate();
                }
            }
        }));
        subscriptionManager.add(coverOp);
        coverOp.start();
    }

    final void refresh(SCRATCHTimerCallback callback) {
        // Each call makes a new one-shot timer; registering it lets cancel drop a pending retry.
        final SCRATCHTimer timer = timerFactory.createNew();
        subscriptionManager.add(timer);
        timer.schedule(callback, refreshDelay());
    }

    /**
     * Reads the stream in chunks into memory until read returns -1; a failed read gives null
     * instead of throwing. The caller closes the stream.
     */
    static byte[] getBytesFromInputStream(InputStream is) {
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[0xFFFF];
            for (int len = is.read(buffer); len != -1; len = is.read(buffer)) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return os.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Counts failures since the last reset. For example, the first four failures do nothing, while
     * the fifth emits 5 on onPartyError and cancels all work.
     */
    final void trackError() {
        errorCount++;
        if (errorCount >= maxErrorCount) {
            onPartyError.notifyEvent(errorCount);
            cancel();
        }
    }

    private int refreshDelay() {
        return REFRESH_PARTY_DELAY_MS;
    }

    final void resetError() {
        errorCount = 0;
    }

    @Override
    public void cancel() {
        // Clearing the flag lets a later partyResolved start a new poll loop.
        pollingCurrentSong = false;
        subscriptionManager.cancel();
    }

    private synchronized void setDiscoveredParty(DiscoveredParty discoveredParty) {
        partyResolved(discoveredParty);
    }

    /**
     * Publishes the new song at once, possibly with the previous cover, then clears or downloads
     * the cover depending on whether its URL changed.
     */
    final void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
        notifyUIUpdate();
        String coverUrl = null;
        if (currentSong != null) {
            coverUrl = currentSong.coverUrl();
        }
        downloadCoverIfNeeded(coverUrl);
    }

    /**
     * Creates instances with the resolver, HTTP service and timer factory taken from CoreAmpScope,
     * the same way as the one-argument constructor.
     */
    public static class PartyInfoUIFactory implements PartyInfoUI.Factory {

        @Override
        public PartyInfoUIImpl createNew(final DiscoveredParty discoveredParty) {
            return new PartyInfoUIImpl(discoveredParty,
                    CoreAmpScope.get().get(PartyResolver.class),
                    CoreAmpScope.get().get(DiscovererHttpService.class),
                    CoreAmpScope.get().get(SCRATCHTimer.Factory.class));
        }
    }

    /**
     * A snapshot of the party state at notification time. It keeps the cover array reference it is
     * given, and its setters let receivers change the song and cover fields later.
     */
    public class PartyInfoCard implements Card {
        private final String partyName;
        private byte[] cover;
        private String songName;
        private String artistName;
        private final PartyInfo partyInfo;
        private final int prioritizedOrder;

        public PartyInfoCard(final String partyName, final byte[] cover, final String songName, final String artistName, final PartyInfo partyInfo, final int prioritizedOrder) {
            super();
            this.partyName = partyName;
            this.cover = cover;
            this.songName = songName;
            this.artistName = artistName;
            this.partyInfo = partyInfo;
            this.prioritizedOrder = prioritizedOrder;
        }

        @Override
        public String partyName() {
            return partyName;
        }

        @Override
        public byte[] cover() {
            return cover;
        }

        @Override
        public String songName() {
            return songName;
        }

        @Override
        public String artistName() {
            return artistName;
        }

        @Override
        public PartyInfo partyInfo() {
            return partyInfo;
        }

        @Override
        public int prioritizedOrder() {
            return prioritizedOrder;
        }

        @Override
        public void setCover(byte[] cover) {
            this.cover = cover;
        }

        @Override
        public void setSongName(String songName) {
            this.songName = songName;
        }

        @Override
        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }
    }
}
