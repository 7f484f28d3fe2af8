/*
 * Contract for one music service: its Type, availability, configuration, optional notice, and
 * pagers for explore, search and browse. The browsePager overloads differ by input and by page
 * type: a single result yields pages of groups, while a group yields pages of plain results.
 */
package com.misalia.shared.model.music;

import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.Notice;

import app.async.Option;

public interface MusicService {
    public static enum Type {
        MUSICLIBRARY("musiclibrary"),
        SOUNDCLOUD("soundcloud"),
        YOUTUBE("youtube"),
        STINGRAY("stingray"),
        SPOTIFY("spotify"),
        DEEZER("deezer"),
        GAANA("gaana"),
        ;

        private final String name;

        private Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches the lowercase getName value ignoring case, so from("Spotify") and
         * from("SPOTIFY") both give SPOTIFY; no match, including a null input, returns null.
         */
        public static Type from(String name) {
            for (Type t : Type.values()) {
                if (t.getName().equalsIgnoreCase(name))
                    return t;
            }

            return null;
        }
    }

    Type type();

    boolean unavailable();

    MusicResultPager<MusicResultGroups> browsePager(MusicResult musicResult, String query);

    MusicResultPager<MusicResultGroups> explorePager();

    MusicResultPager<MusicResultGroups> searchPager(String keyword);

    MusicResultPager<MusicResults> browsePager(MusicResultGroup musicResultGroup, String query);

    MusicResultPager<MusicResults> browsePager(
            MusicResultGroup musicResultGroup,
            MusicResult musicResult,
            String query);

    MusicServiceConfiguration musicServiceConfiguration();

    Option<Notice> notice();
}
