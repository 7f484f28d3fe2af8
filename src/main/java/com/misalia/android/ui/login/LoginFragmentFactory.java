/*
 * Picks the login screen for a music service. Spotify, SoundCloud and Deezer each get their own
 * notice fragment, and every other type falls back to the in-app web view. createFragment reads
 * the OAuth URL and type from a MusicService and passes no theme, so each notice fragment then
 * uses its service's big theme.
 */
package com.misalia.android.ui.login;

import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.android.ui.notice.ServiceNoticeTheme;
import com.misalia.shared.model.music.MusicService;

import app.async.Option;

public class LoginFragmentFactory {

    /**
     * service must be non-null, and so must its configuration, because both are dereferenced on
     * this line.
     */
    public static AmpBaseFragment createFragment(MusicService service,
                                                 boolean skippable
    ) {
        return createFragmentForUrl(service.musicServiceConfiguration().oauth2Url(),
                service.type(),
                skippable,
                Option.none()
        );
    }

    public static AmpBaseFragment createFragmentForUrl(String oauth2Url,
                                                       MusicService.Type service,
                                                       boolean skippable,
                                                       Option<ServiceNoticeTheme> theme) {
        // Types are compared by identity, with one branch per type. A given theme is used when
        // present; otherwise orElse supplies the big theme for that service.
        if (service == MusicService.Type.SPOTIFY) {
            return SpotifyLoginFragment.newInstance(
                    oauth2Url,
                    skippable,
                    theme.orElse(ServiceNoticeTheme.bigThemeFor(MusicService.Type.SPOTIFY))
            );
        }

        if (service == MusicService.Type.SOUNDCLOUD) {
            return SoundCloudLoginFragment.newInstance(
                    oauth2Url,
                    skippable,
                    theme.orElse(ServiceNoticeTheme.bigThemeFor(MusicService.Type.SOUNDCLOUD))
            );
        }

        if (service == MusicService.Type.DEEZER) {
            return DeezerLoginFragment.newInstance(
                    oauth2Url,
                    skippable,
                    theme.orElse(ServiceNoticeTheme.bigThemeFor(MusicService.Type.DEEZER))
            );
        }

        // Any other type lands here, and so does a null type, since it matches no branch. The web
        // view takes no theme; it keeps the type and uses it to colour its progress bar.
        return LoginFragmentWebView.newInstance(oauth2Url, service, skippable);
    }

    /**
     * Implemented by a parent fragment or an activity that wants to hear when the user skips login
     * in LoginFragmentWebView.
     */
    public interface SkipCallback {
        void onSkip();
    }
}
