/*
 * Chooses the intent builder that starts login for a music service. Spotify, Deezer and SoundCloud
 * go through ServiceLoginWebViewActivity with the skip flag and theme, YouTube goes through
 * YoutubeLoginIntentActivity, and anything else yields null.
 */
package com.misalia.android.ui.login;

import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.activity.YoutubeLoginIntentActivity;
import com.misalia.android.ui.notice.ServiceNoticeTheme;
import com.misalia.shared.model.music.MusicService;

import app.async.Option;

public final class LoginIntentFactory {

    public static IntentBuilder createLoginIntent(MusicService service,
                                                  boolean isSkippable,
                                                  Option<ServiceNoticeTheme> serviceNoticeTheme
    ) {
        // Callers must handle null, which is returned both for a null service and for any type
        // without a case.
        if (service != null) {
            switch (service.type()) {
                case SPOTIFY:
                case DEEZER:
                case SOUNDCLOUD:
                    return ServiceLoginWebViewActivity.fragmentBuilderFor(service, isSkippable,
                            serviceNoticeTheme);
                case YOUTUBE:
                    // The skip flag and theme are not passed on for YouTube.
                    return YoutubeLoginIntentActivity.getLogger();
                default:
                    return null;
            }
        }

        return null;
    }

}
