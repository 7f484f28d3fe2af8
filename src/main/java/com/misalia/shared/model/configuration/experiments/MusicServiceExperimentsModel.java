/*
 * Declares the music-service experiments as accessor methods that return BooleanExperiment or
 * StringExperiment values. The class-level @ConfigInfo places every member under the "Music
 * services" category and the "All" collection. Each member's own @ConfigInfo assigns it to a
 * per-service collection and gives its label text. Only defaultYoutubeNativeMethod carries a
 * @DefaultValue.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

@ConfigInfo(category = "Music services", collection = "All")
public interface MusicServiceExperimentsModel {

    @ConfigInfo(collection = "Deezer", value = "Deezer enabled for local guests")
    BooleanExperiment deezerLocalGuestEnabled();

    /**
     * The string default "YDL" is one of the two extractor names whose separate audio and video
     * switches are declared at the end of this interface.
     */
    @ConfigInfo(collection = "YouTube", value = "Default method of playing songs if segments are unavailable for a party (host uses YDL or YTE)")
    @DefaultValue("YDL")
    StringExperiment defaultYoutubeNativeMethod();

    @ConfigInfo(collection = "MusicLibrary", value = "Remote MusicLibrary for guests enabled")
    BooleanExperiment musicLibraryRemoteEnabled();

    @ConfigInfo(collection = "SoundCloud", value = "SoundCloud enabled for local guests")
    BooleanExperiment soundcloudLocalGuestEnabled();

    @ConfigInfo(collection = "Spotify", value = "Spotify enabled for local guests")
    BooleanExperiment spotifyLocalGuestEnabled();

    @ConfigInfo(collection = "Spotify", value = "Native spotify playback for guests")
    BooleanExperiment useNativePlayerSpotifyGuests();

    @ConfigInfo(collection = "Spotify", value = "Native spotify playback for host")
    BooleanExperiment useNativePlayerSpotifyHost();

    /**
     * YDL and YTE each get one audio switch and one video switch, four booleans in all. Nothing in
     * this interface ties them to each other or to defaultYoutubeNativeMethod.
     */
    @ConfigInfo(collection = "YouTube", value = "YDL for audio")
    BooleanExperiment useYDLExtractorForAudio();

    @ConfigInfo(collection = "YouTube", value = "YDL for video")
    BooleanExperiment useYDLExtractorForVideo();

    @ConfigInfo(collection = "YouTube", value = "YTE for audio")
    BooleanExperiment useYTEExtractorForAudio();

    @ConfigInfo(collection = "YouTube", value = "YTE for video")
    BooleanExperiment useYTEExtractorForVideo();
}
