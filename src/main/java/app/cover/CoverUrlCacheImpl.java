/*
 * Resolves a song's cover to a URL and keeps absolute results in a synchronized HashMap keyed by
 * service type, result group id and song id. getCoverUrl tries the cached entry first, then the
 * song's own cover URL, then a party cover path built from the party code. A result starting with
 * '/' is prefixed with the party's host and port. setParty must be called before party paths or
 * host resolution can work; until then relative paths come back unchanged.
 */
package app.cover;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;

import app.party.script.PartyPaths;
import app.social.party.SyncStore;
import app.music.loader.EndpointUrls;
import app.music.loader.WeakOptional;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class CoverUrlCacheImpl implements CoverUrlCache {
    /**
     * Filled by getCoverUrl only with absolute URLs, and by putCoverUrl, which never replaces an
     * existing key.
     */
    private final Map<String, String> cache = new HashMap<String, String>();
    private WeakOptional<SyncStore> party = WeakOptional.empty();

    private String absolutize(String url) {
        SyncStore s = party.asOptional().orNull();
        if (s != null && s.getPartyInfo() != null) {
            PartyInfo p = s.getPartyInfo();
            url = EndpointUrls.toUrl(p.host(), p.port(), url);
        }
        return url;
    }

    private String partyCoverPath(Song song) {
        SyncStore s = party.asOptional().orNull();
        if (s != null && s.getPartyInfo() != null) {
            return PartyPaths.coverUrl(song, s.getPartyInfo().code());
        }
        return null;
    }

    /**
     * Example: service type T, group g1 and id 42 give "T_g1_42"; a missing song, type or group id
     * gives null, and callers then bypass the cache.
     */
    private String cacheKey(Song song) {
        if (hasCacheKey(song)) {
            return song.musicServiceType().toString()
                    + "_"
                    + song.musicResultGroupId()
                    + "_"
                    + song.id();
        } else {
            return null;
        }
    }

    private boolean hasCacheKey(Song song) {
        return song != null
                && song.musicServiceType() != null
                && song.musicResultGroupId() != null;
    }

    /**
     * A string counts as absolute only if java.net.URL accepts it, so a leftover path like
     * /parties/... throws MalformedURLException and is reported as not absolute.
     */
    private boolean isAbsoluteUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    public void setParty(SyncStore party) {
        this.party = WeakOptional.of(party);
    }

    @Override
    public synchronized void putCoverUrl(Song song, String coverUrl) {
        String key = cacheKey(song);
        // First write wins, so an entry already cached by either method is kept.
        if (key != null && !cache.containsKey(key)) {
            cache.put(key, coverUrl);
        }
    }

    @Override
    public synchronized String getCoverUrl(Song song) {
        String key = cacheKey(song);
        // Songs without a key get their own cover URL back, and nothing is cached for them.
        if (key == null) {
            return song != null ? song.coverUrl() : null;
        }
        String url = cache.get(key);
        if (url != null) {
            return url;
        }
        url = song.coverUrl();
        if (url == null) {
            url = partyCoverPath(song);
            if (url == null) {
                return null;
            }
        }
        // Without a party carrying PartyInfo, absolutize returns the path unchanged, and the
        // isAbsoluteUrl check keeps it out of the cache so a later call can retry after setParty.
        if (url.startsWith("/")) {
            url = absolutize(url);
        }

        if (isAbsoluteUrl(url)) {
            cache.put(key, url);
        }

        return url;
    }

    @Override
    public String getCoverPath(Song song) {
        // Unlike getCoverUrl, this ignores both the cache and the song's own cover URL, and
        // returns null when no party info is available.
        String url = partyCoverPath(song);
        if (url == null) {
            return null;
        } else if (url.startsWith("/")) {
            return absolutize(url);
        } else {
            return url;
        }
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }
}
