/*
 * Maps a music service to the Intent that opens its login screen.
 */
package com.misalia.android.login;

import android.content.Context;
import android.content.Intent;

import com.misalia.android.R;
import com.misalia.android.login.soundcloud.SoundCloudLoginIntentActivity;
import com.misalia.shared.model.music.MusicService;

public final class LoginIntent {

    public static Intent intent(Context context, MusicService service) {
        Intent intent = null;

        if (service == null) {
            return null;
        }

        // Only the SOUNDCLOUD type has a case, so a null service and every other type both give a
        // null Intent; callers must check for null.
        switch (service.type()) {
            case SOUNDCLOUD:
                final String callbackUrl = context.getString(R.string.soundcloud_login_callback_url);
                intent = SoundCloudLoginIntentActivity.intent(context,
                        service.musicServiceConfiguration().oauth2Url(), callbackUrl);
                break;
        }

        return intent;
    }

}
