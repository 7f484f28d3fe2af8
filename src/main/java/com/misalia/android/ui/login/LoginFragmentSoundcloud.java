/*
 * Fragment showing the SoundCloud login layout; its button passes the "url" argument set by
 * newInstance to g().c and then closes the host activity when it is a ServiceLoginWebViewActivity.
 */
package com.misalia.android.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.activity.n;

@SuppressWarnings("unused")
public class LoginFragmentSoundcloud extends n {

    public static LoginFragmentSoundcloud newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);

        LoginFragmentSoundcloud fragment = new LoginFragmentSoundcloud();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_login_soundcloud, container, false);
    }

    @OnClick(R.id.btn_soundcloud_login)
    public void loginClicked() {
        // Reads back the same "url" key newInstance stored, so the two keys must stay identical.
        g().c(n().getString("url"));

        // The instanceof check keeps any other host activity open.
        if (r() instanceof ServiceLoginWebViewActivity) {
            r().finish();
        }
    }
}
