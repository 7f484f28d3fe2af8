/*
 * Fragment showing the Deezer login layout; a tap on its button starts a Deezer SDK login for the
 * four SCOPES, using the app id from string resources. When the SDK returns a Bundle, the listener
 * reads "access_token" and, if p.b(token) is false, calls d_2 with the SDK object and the Context
 * before handing the token to onAccessToken. onAccessToken looks up the Deezer MusicService
 * through c.a and submits the token through a.a. That call's callback finishes the host activity
 * when it is a ServiceLoginWebViewActivity.
 */
package com.misalia.android.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.ui.a.p;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.activity.n;
import com.misalia.shared.model.music.MusicService;
import com.deezer.sdk.c.b.b_2;
import com.deezer.sdk.c.b.d_2;

@SuppressWarnings("unused")
public class LoginFragmentDeezer extends n {

    private static final String[] SCOPES = {"basic_access", "manage_library", "listening_history", "offline_access"};

    public static LoginFragmentDeezer newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);

        LoginFragmentDeezer fragment = new LoginFragmentDeezer();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the caller
        // attaches the returned view.
        return inflater.inflate(R.layout.fragment_service_login_deezer, container, false);
    }

    @OnClick(R.id.btn_deezer_login)
    public void loginClicked() {
        Context context = p();
        // A null Context ends the click before any SDK object is built, since the SDK constructor
        // needs it.
        if (context == null) {
            return;
        }
        // Declared final so the anonymous listener below can pass it to d_2 once login returns.
        final b_2 connect = new b_2(context, context.getString(R.string.deezer_app_id));
        com.deezer.sdk.c.b.a.b_2 listener = new com.deezer.sdk.c.b.a.b_2() {
            @Override
            public void a(Bundle values) {
                if (!x()) {
                    return;
                }
                Context context = p();
                if (context == null) {
                    return;
                }

                // A null Bundle gives a null token, which is passed to p.b unchanged.
                String accessToken = values == null ? null : values.getString("access_token");
                if (!p.b(accessToken)) {
                    new d_2().a(connect, context);

                    onAccessToken(accessToken);
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void a(Exception e) {
            }
        };

        connect.a(r(), SCOPES, listener);
    }

    private void onAccessToken(String accessToken) {
        final MusicService musicService = c.a(MusicService.Type.DEEZER.getName());
        // A null lookup result skips the login without any callback.
        if (musicService != null) {
            a.a(musicService, accessToken)
                    .a((result, user) -> {
                        if (r() instanceof ServiceLoginWebViewActivity) {
                            r().finish();
                        }
                    });
        }
    }
}
