/*
 * Fills in a missing cover URL from a CoverUrlCache held in a volatile WeakOptional, which
 * setCoverProvider replaces.
 */
package app.playback.stream;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;

import app.cover.CoverUrlCache;
import app.music.loader.TextUtils;
import app.music.loader.WeakOptional;
import app.party2.SongConverter;

public class SongCoverResolver {
  private volatile WeakOptional<CoverUrlCache> coverResolver = WeakOptional.empty();

  public Song applyCoverUrl(Song song) {
    CoverUrlCache uResolver = coverResolver.get();
    // When the cache's get returns null, or the song already has a cover, the input song comes
    // back unchanged. Otherwise a converted SongImpl with the cache's cover path is returned.
    if (uResolver != null && TextUtils.isNullOrEmpty(song.coverUrl())) {
      final String coverPath = uResolver.getCoverPath(song);
      SongImpl songImpl = SongConverter.toSongImpl(song);
      songImpl.setCoverUrl(coverPath);
      song = songImpl;
    }
    return song;
  }

  public void setCoverProvider(CoverUrlCache coverProvider) {
    this.coverResolver = WeakOptional.of(coverProvider);
  }
}
