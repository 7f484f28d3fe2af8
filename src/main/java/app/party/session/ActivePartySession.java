/*
 * Holds the live state of a hosted party: the current party script, the download pipeline for song
 * files, and a link to the player session. The constructor publishes an initial script. It then
 * builds a composite download manager whose children cover the host library, optionally Spotify,
 * and streamed services, and wires a script upload manager to the script subject. Stopping goes
 * through stop and finishStop, which publish on the stopped signal and then cancel song files,
 * script uploads and downloads.
 */
package app.party.session;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.configuration.ExperimentsProvider;
import app.music.loader.WeakOptional;
import app.party.download.CompositeDownloadManager;
import app.party.download.SongFilesManager;
import app.party.download.SongSegment;
import app.party.provider.download.MusicServiceFileProvider;
import app.party.provider.song.LibraryProvider;
import app.party.provider.song.SpotifyProvider;
import app.party.script.PartyScriptBuilder;
import app.party.upload.PartyScriptUploadManager;
import app.party2.PartyModelConverter;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Party session holding the script, timing and song downloads of a hosted party.
 *
 * Mutable state is accessed through synchronized methods.
 */
public class ActivePartySession implements PartySession {
    private final SessionPlaybackState playbackState;
    /**
     * Changed only by retain and release, which return the new count; nothing in this class acts
     * on the value.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    private final PartyScriptUploadManager scriptRunner;
    private final LibraryProvider uploader;
    private final CompositeDownloadManager pipeline;
    private final PartyTiming timing;
    private final String code;
    private final SongFilesManager songFiles;
    private final DisposableBag cancelGroup = new DisposableBag();
    private final ValueSubject<Boolean> stopped = new ValueSubject<>(true);
    private final ValueSubject<PartyScript> scriptSignal = new ValueSubject<>(true);
    /**
     * A weak reference, so the session does not keep the player alive; volatile because setPlayer
     * writes it without the lock.
     */
    private volatile WeakOptional<app.social.party.PartySession> playerRef = WeakOptional.empty();
    /**
     * info and script are replaced under this object's lock, which is why their getters are
     * synchronized.
     */
    private PartyInfo info;
    private PartyScript script;

    public ActivePartySession(
            PartyInfo info,
            PersistedFileStore storage,
            PersistentStorage fileCache,
            String code
    ) {
        // SessionPlaybackState holds this session only weakly and builds its own PartyTiming from
        // it.
        this.playbackState = new SessionPlaybackState(this);
        this.info = info;
        this.code = code;
        // Start with an empty script.
        startScript();
        // getTiming hands out this instance, which is separate from the one inside playbackState;
        // both hold the session weakly.
        timing = new PartyTiming(this);

        // Setup the download context.
        pipeline = new CompositeDownloadManager(fileCache, storage);

        // Host local library downloads
        uploader = new LibraryProvider(fileCache, storage, info);
        pipeline.addChild(uploader);

        // When the native Spotify player experiment is on, no Spotify file provider is added.
        if (!useNativeSpotifyPlayer()) {
            // Spotify library downloads
            pipeline.addChild(new SpotifyProvider(fileCache, storage, info));
        }

        // SoundCloud is always streamed through MusicServiceFileProvider, and YouTube is added
        // only when the host does not use native YouTube.
        Set<MusicService.Type> musicServices = new HashSet<>();
        musicServices.add(MusicService.Type.SOUNDCLOUD);

        if (!info.hostUsesNativeYoutube()) {
            musicServices.add(MusicService.Type.YOUTUBE);
        }

        // Streamed sources, i.e. online.
        pipeline.addChild(new MusicServiceFileProvider(fileCache, storage, info, musicServices));

        // The upload manager gets the same subject that startScript and setScript publish on.
        scriptRunner = new PartyScriptUploadManager(scriptSignal, info.code(), storage);

        songFiles = new SongFilesManager(pipeline, SharedContainerHolder.sharedContainer());
        // Adding songFiles to cancelGroup lets cancel dispose of it first.
        cancelGroup.add(songFiles);
    }

    private boolean useNativeSpotifyPlayer() {
        return ExperimentsProvider.getInstance().getExperiments().useNativePlayerSpotifyHost();
    }

    /**
     * Builds a script starting at segment 0 with one started part and publishes it, so getScript
     * and subscribers see the same value.
     */
    private synchronized void startScript() {
        PartyScriptBuilder patcher = new PartyScriptBuilder(0, songFiles, getCode());
        patcher.startPart();

        script = patcher.build();
        scriptSignal.onNext(script);
    }

    /**
     * Reads the code from info, which updateInfo can replace; getKey instead returns the code
     * given to the constructor.
     */
    private synchronized String getCode() {
        return info.code();
    }

    @Override
    public PartyTiming getTiming() {
        return timing;
    }

    public PartyScriptUploadManager getScriptRunner() {
        return scriptRunner;
    }

    @Override
    public int retain() {
        return refCount.incrementAndGet();
    }

    @Override
    public synchronized PartyScript getScript() {
        return script;
    }

    @Override
    public String getKey() {
        return code;
    }

    @Override
    public void submit(SongSegment segment) {
        // Segments always go to the host library provider, tagged with the party code current at
        // the time of the call.
        uploader.downloadSegment(segment, this.getCode());
    }

    @Override
    public app.social.party.PartySession getPlayer() {
        return playerRef.get();
    }

    @Override
    public synchronized void cancel() {
        // Order: song files, then script uploads, then the download pipeline.
        cancelGroup.cancel();
        scriptRunner.cancel();
        pipeline.cancel();
    }

    @Override
    public Song currentSong() {
        return playbackState.currentSong();
    }

    @Override
    public synchronized PartyInfo getInfo() {
        return this.info;
    }

    /**
     * player must not be null, because its queue becomes the song files queue right
     * away.
     */
    public void setPlayer(app.social.party.PartySession player) {
        this.playerRef = WeakOptional.of(player);
        songFiles.setQueue(player.getQueue());
    }

    @Override
    public Observable<Boolean> getStoppedSignal() {
        return stopped;
    }

    @Override
    public Observable<PartyScript> getScriptSignal() {
        return scriptSignal;
    }

    @Override
    public synchronized void setScript(PartyScript partyScript) {
        this.script = partyScript;
        scriptSignal.onNext(partyScript);
    }

    @Override
    public int release() {
        return refCount.decrementAndGet();
    }

    @Override
    public SongFilesManager getSongFiles() {
        return songFiles;
    }

    @Override
    public void stop() {
        // The weak reference is iterated as an optional, so metadata is marked ended only while
        // the player is still reachable.
        for (app.social.party.PartySession player : playerRef.asOptional()) {
            player.getMetadata().setEnded(true);
        }

        this.finishStop();
    }

    @Override
    public void upload(String songs, InputStream body, String s) {
        uploader.saveCover(songs, body, s);
    }

    /**
     * Signal a stopped event and cancel the session.
     */
    public synchronized void finishStop() {
        // The block runs only when the stopped subject reports a null value; after true is
        // published, later calls skip it as long as that value is kept.
        if (stopped.getValue() == null) {
            stopped.onNextSync(true);

            // With the script null, PartyTiming.segmentIndexWithOffset returns 0 for this session.
            script = null;
            cancel();
        }
    }

    public synchronized void updateInfo(PartyInfo info) {
        // Stores the form converted by PartyModelConverter, while getKey keeps returning the
        // constructor's code.
        this.info = PartyModelConverter.toPartyInfoImpl(info);
    }
}
