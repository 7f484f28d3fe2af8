/*
 * Read-only song data: identifiers, display text, media links, an int duration, and the song's
 * music service type and service plan.
 */
package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;

public interface Song {
    String id();

    String queueId();

    MusicService.Type musicServiceType();

    String musicResultGroupId();

    String title();

    String albumName();

    String artistName();

    String coverUrl();

    String videoUrl();

    String lyricsUrl();

    String externalUrl();

    int duration();

    ServicePlan servicePlan();
}
