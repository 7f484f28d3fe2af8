/*
 * Names music providers by tracking string and converts a music service type into one of them.
 */
package app.tracking;

import com.misalia.shared.model.music.MusicService;

public enum MusicProvider {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    SPOTIFY("spotify"),
    DEEZER("deezer"),
    SOUNDCLOUD("soundcloud"),
    APPLE("apple");

    private final String value;

    MusicProvider(String value) {
        this.value = value;
    }

    public static MusicProvider fromMusicType(MusicService.Type musicType) {
        // YOUTUBE maps to GOOGLE; types not listed give null, and a null type throws
        // NullPointerException at the switch.
        switch (musicType) {
            case SOUNDCLOUD:
                return MusicProvider.SOUNDCLOUD;
            case YOUTUBE:
                return MusicProvider.GOOGLE;
            case SPOTIFY:
                return MusicProvider.SPOTIFY;
            case DEEZER:
                return MusicProvider.DEEZER;
            default:
                return null;
        }
    }

    public String getValue() {
        return value;
    }
}
