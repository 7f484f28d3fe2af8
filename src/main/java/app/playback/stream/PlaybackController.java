/*
 * Builds, for one party session, the chain of manifest writers that decides how each queued song
 * is played. createManifestProvider gets loaders for parts, Deezer audio and YouTube extraction,
 * all tied to the party's queue. It wires them into writers and wraps the composite writer and the
 * YouTube loader in a ManifestProvider. The injected caches, clock, preferences, service state and
 * stream URL provider are reused across calls, while the loaders and writers are new on each call.
 */
package app.playback.stream;

import app.async.ImmutableList;
import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.platform.PreferencesStore;
import app.playback.manifest.CompositeSongManifestWriter;
import app.playback.manifest.DeezerSongSource;
import app.playback.manifest.PartsSongManifestWriter;
import app.playback.manifest.ServiceTypeManifestWriter;
import app.playback.manifest.SongManifestWriter;
import app.playback.manifest.SpotifyManifestWriter;
import app.playback.manifest.YoutubeSongSource;
import app.playback.stream2.DeezerAudioCache;
import app.playback.stream2.PartCache;
import app.playback.stream2.YdlCache;
import app.routes.MusicServiceState;
import app.social.party.PartySession;
import app.social.party.SocialPartQueue;
import app.social.party.item.QueueItem;
import app.social.party.item.QueueItemPart;
import app.storage3.PersistentStorage;
import app.timesync.SwitchingClock;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import java.util.EnumSet;

/**
 * Assembles the manifest writers of one party: songs of a linked Spotify or Deezer account play
 * through that service, YouTube songs through the extractor, everything else from the party's
 * downloaded parts.
 */
public class PlaybackController {
  private final DeezerAudioCache deezerAudioCache;
  private final YdlCache ydlCache;
  private final PartCache partCache;
  private final SwitchingClock clock;
  private final PreferencesStore preferences;
  private final MusicServiceState musicServiceState;
  private final StreamUrlProvider streamUrlProvider;
  private final DefaultStreamUrlProvider defaultStreamUrlProvider;
  private final ExperimentsProvider experimentsProvider;

  public PlaybackController(DeezerAudioCache deezerAudioCache, YdlCache ydlCache, PartCache partCache,
                            SwitchingClock clock, PreferencesStore preferences, MusicServiceState musicServiceState,
                            StreamUrlProvider streamUrlProvider, DefaultStreamUrlProvider defaultStreamUrlProvider,
                            ExperimentsProvider experimentsProvider) {
    this.deezerAudioCache = deezerAudioCache;
    this.ydlCache = ydlCache;
    this.partCache = partCache;
    this.clock = clock;
    this.preferences = preferences;
    this.musicServiceState = musicServiceState;
    this.streamUrlProvider = streamUrlProvider;
    this.defaultStreamUrlProvider = defaultStreamUrlProvider;
    this.experimentsProvider = experimentsProvider;
  }

  public ManifestProvider createManifestProvider(PartySession party, PersistentStorage storage, PartyRole role) {
    SocialPartQueue queue = party.getQueue();
    // The parts and Deezer loaders take the given storage; the YouTube loader takes the stream URL
    // provider instead.
    Loader<QueueItemPart, Resource> parts = partCache.createCache(queue, storage);
    Loader<Song, Resource> deezer = deezerAudioCache.createCache(queue, storage);
    Loader<Song, ExtractorResultSelector> youtube = ydlCache.createCache(queue, streamUrlProvider);

    // One parts writer, given every MusicService.Type, is shared three times: as the fallback of
    // the Spotify writer, as the fallback of the Deezer writer and as the last entry of the list.
    SongManifestWriter<QueueItem> partsWriter =
        new PartsSongManifestWriter(storage, clock, parts, EnumSet.allOf(MusicService.Type.class));
    // The list order is Spotify, Deezer, YouTube, then plain parts. Each service-type writer is
    // built with the service state and its own service type.
    SongManifestWriter<QueueItem> writer = new CompositeSongManifestWriter(ImmutableList.<SongManifestWriter<QueueItem>>of(
        new ServiceTypeManifestWriter(musicServiceState, MusicService.Type.SPOTIFY, new SpotifyManifestWriter(preferences), partsWriter),
        new ServiceTypeManifestWriter(musicServiceState, MusicService.Type.DEEZER, new DeezerSongSource(preferences, deezer), partsWriter),
        new YoutubeSongSource(youtube),
        partsWriter));
    // The YouTube loader is handed out next to the writer, so one loader instance serves both
    // manifest writing and getNowPlaying.
    return new ManifestProvider(writer, youtube);
  }

  /**
   * The manifest writers of one party, and the loader of the songs it streams.
   */
  public static class ManifestProvider {
    private final SongManifestWriter<QueueItem> manifestFactory;
    private final Loader<Song, ExtractorResultSelector> nowPlaying;

    ManifestProvider(SongManifestWriter<QueueItem> manifestFactory, Loader<Song, ExtractorResultSelector> nowPlaying) {
      this.manifestFactory = manifestFactory;
      this.nowPlaying = nowPlaying;
    }

    public SongManifestWriter<QueueItem> getManifestFactory() {
      return manifestFactory;
    }

    /**
     * This always wraps the stored loader in some and never returns none.
     */
    public Option<Loader<Song, ExtractorResultSelector>> getNowPlaying() {
      return Option.some(nowPlaying);
    }
  }
}
