/*
 * Runs the OAuth login for the SOUNDCLOUD music source. On its first start the activity opens the
 * oauth2Url extra in a viewer through openForResult; the redirect comes back as an intent whose
 * URI fragment carries the access token, by way of onNewIntent or the launching intent. A token
 * found there is saved as credentials, and an OauthClient login is started with the source's
 * config. A URI without a token ends the activity with RESULT_CANCELED, and onDestroy cancels any
 * login still pending.
 */
package com.misalia.android.login.soundcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.misalia.core.auth.OauthClient;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.shared.model.music.MusicSourceType;
import com.misalia.shared.model.music.SourceCredentials;
import com.misalia.shared.model.music.SourceCredentialsBuilder;
import com.misalia.shared.model.music.SourceConfig;
import com.dralanor.scratch.core.event.Subscription;

public class SoundCloudLoginIntentActivity extends BaseActivity {
    private static final String TAG = "SCLoginIntentActivity";

    private static final String[] soundCloudPackages = {
            "com.soundcloud.android",
            "com.mycloudplayers.mycloudplayer"
    };

    /**
     * The login still in progress; it is replaced on each new token and cancelled on destroy.
     */
    private Subscription loginSubscription;

    private OauthClient oauthClient;

    /**
     * Keeps the launching intent from being handled again each time the activity restarts.
     */
    private boolean intentHandled;

    public static Intent createIntent(Context context, String oauth2Url, String chooserTitle) {
        Intent intent = new Intent(context, SoundCloudLoginIntentActivity.class);
        intent.putExtra("oauth2Url", oauth2Url);
        intent.putExtra("chooserTitle", chooserTitle);

        return intent;
    }

    private Intent buildViewIntent(String url) {
        if (url.startsWith("https://") && !url.startsWith("https://www")) {
            url = "https://www." + url.substring(8, url.length());
        } else if (url.startsWith("http://") && !url.startsWith("http://www")) {
            url = "http://www." + url.substring(7, url.length());
        } else if (!url.startsWith("http") && url.startsWith("www")) {
            url = "http://" + url;
        } else if (!url.startsWith("http") && !url.startsWith("www")) {
            url = "http://www." + url;
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        AmpApplication.getComponent().inject(this);
        // Each activity instance gets its own client, created after injection.
        oauthClient = new OauthClient();
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();

        if (!intentHandled) {
            intentHandled = true;
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A redirect delivered to the running instance arrives here and is handled every time,
        // with no intentHandled guard.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelLoginRequest();
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            // The fragment holds the access token, so it is left out of the log
            Log.d(TAG, "Received uri " + uri.buildUpon().fragment(null).build());

            // Putting "?" before the fragment lets Uri parse it as a query, so
            // "access_token=abc&scope=x" gives "abc" for access_token.
            Uri parsedFragment = Uri.parse("?" + uri.getFragment());
            if (parsedFragment != null) {
                String accessToken = parsedFragment.getQueryParameter("access_token");
                if (accessToken != null) {
                    loginWithToken(accessToken);
                    return;
                }
            }

            // Any URI without an access token is taken as a failed login.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            // No data means the activity was started through createIntent, so the OAuth page is
            // opened.
            Intent viewIntent = buildViewIntent(getOauthUrl());
            openForResult(viewIntent, new LoginListener(this));
        }
    }

    private void cancelLoginRequest() {
        if (loginSubscription != null) {
            loginSubscription.cancel();
            loginSubscription = null;
        }
    }

    private void loginWithToken(String accessToken) {
        // Only one login runs at a time; a second token cancels the first request.
        cancelLoginRequest();

        SourceConfig sourceConfig = getSourceConfig(MusicSourceType.SOUNDCLOUD.getKey());
        // Without a config for the source, the token is dropped and no login starts.
        if (sourceConfig != null) {
            SourceCredentials sourceCredentials = new SourceCredentialsBuilder()
                    .accessToken(accessToken)
                    .build();

            credentialStore.saveCredentials(MusicSourceType.SOUNDCLOUD, sourceCredentials);

            loginSubscription = oauthClient.login(sourceConfig).subscribe(new TokenListener(this));
        }
    }

    private String getOauthUrl() {
        Intent intent = getIntent();
        String oauthUrl = intent.getStringExtra("oauth2Url");

        return oauthUrl;
    }
}
