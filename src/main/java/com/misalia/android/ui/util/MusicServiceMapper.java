package com.misalia.android.ui.util;

import android.content.Context;
import android.content.Intent;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PlayerService;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;

import app.async.Option;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.music.availability.MusicAvailabilityPolicy.RestrictionReason;

/**
 * Maps playback restrictions to the service and plan they are about, and services to the intent
 * that opens their app.
 */
public final class MusicServiceMapper {

    private MusicServiceMapper() {
    }

    public static MusicService.Type toMusicService(RestrictionReason reason) {
        switch (reason) {
            case YT_RED_LOGIN_REQUIRED:
            case YT_RED_UNAVAILABLE:
                return MusicService.Type.YOUTUBE;
            case SPOTIFY_LOGIN_REQUIRED:
            case SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED:
                return MusicService.Type.SPOTIFY;
            case SOUNDCLOUD_LOGIN_REQUIRED:
            case SOUNDCLOUD_GO_GOP_REQUIRED:
            case SOUNDCLOUD_GOP_REQUIRED:
            case SOUNDCLOUD_GOP_UNAVAILABLE:
                return MusicService.Type.SOUNDCLOUD;
            case DEEZER_LOGIN_REQUIRED:
            case DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED:
                return MusicService.Type.DEEZER;
            default:
                return MusicService.Type.MUSICLIBRARY;
        }
    }

    /**
     * The plan the restriction asks for: YouTube Red, Spotify and Deezer premium, SoundCloud Go
     * or Go+; a plain login or a local library needs only the free plan.
     */
    public static ServicePlan toServicePlan(RestrictionReason reason) {
        switch (reason) {
            case YT_RED_LOGIN_REQUIRED:
            case YT_RED_UNAVAILABLE:
                return ServicePlan.RED;
            case SPOTIFY_LOGIN_REQUIRED:
            case SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED:
            case DEEZER_LOGIN_REQUIRED:
            case DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED:
                return ServicePlan.PREMIUM;
            case SOUNDCLOUD_GO_GOP_REQUIRED:
                return ServicePlan.GO;
            case SOUNDCLOUD_GOP_REQUIRED:
            case SOUNDCLOUD_GOP_UNAVAILABLE:
                return ServicePlan.GO_PLUS;
            default:
                return ServicePlan.FREE;
        }
    }

    /**
     * Whether the song now playing may be played here; empty while nothing plays.
     */
    public static Option<AvailabilityResult> observeItems(PlayerService player, MusicAvailabilityPolicy policy) {
        return player.observeMessages().map(progress -> policy.availabilityForSong(progress.getSong()));
    }

    /**
     * The intent that opens the service's own app, or none when the app is not installed.
     */
    public static Option<Intent> getLaunchIntent(MusicService.Type type) {
        String packageName = packageOf(type);
        if (packageName == null) {
            return Option.none();
        }
        Context context = AmpApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? Option.none() : Option.some(intent);
    }

    private static String packageOf(MusicService.Type type) {
        switch (type) {
            case SPOTIFY:
                return "com.spotify.music";
            case SOUNDCLOUD:
                return "com.soundcloud.android";
            case DEEZER:
                return "deezer.android.app";
            case YOUTUBE:
                return "com.google.android.youtube";
            default:
                return null;
        }
    }
}
