/*
 * Shows the SoundCloud login prompt. createIntent packs a host flag and the session's OAuth2 URL
 * into extras, onCreate uses the flag to pick the title text, and the login button hands the URL
 * to SoundCloudLoginIntentActivity. Each onStart checks the master device's SoundCloud session
 * and, once it reports logged in, ends the screen with RESULT_OK. Every exit goes through finish,
 * which adds the fade and slide-out animation.
 */
package com.misalia.android.login.soundcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.core.model.MasterDevice;
import com.misalia.core.model.MusicService;
import com.misalia.core.model.UserSession;
import com.misalia.core.services.login.LoginPresenter;
import com.misalia.android.AmpApplication;
import com.misalia.android.BaseActivity;
import com.misalia.android.R;

public class SoundCloudLoginActivity extends BaseActivity {

    /**
     * These extra keys are shared by createIntent, onCreate and onLoginClicked, and the host flag
     * defaults to false when absent.
     */
    private static final String HOST_CONTEXTUAL_EXTRA = "host";
    private static final String OAUTH2_URL_EXTRA = "oauth2Url";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.login_btn)
    Button loginBtn;

    @InjectView(R.id.tv_login_title)
    TextView tvLoginTitle;

    @Inject
    LoginPresenter loginPresenter;

    /**
     * The OAuth2 URL is read once here and travels as a string extra, so userSession must be
     * non-null.
     */
    public static Intent createIntent(Context context, boolean isHost, UserSession userSession) {
        Intent i = new Intent(context, SoundCloudLoginActivity.class);
        i.putExtra(HOST_CONTEXTUAL_EXTRA, isHost);
        i.putExtra(OAUTH2_URL_EXTRA, userSession.getOauth2Url());
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        setContentView(R.layout.activity_soundcloud_login);

        toolbar.setTitle("");
        // Wrapping lets DrawableCompat.setTint apply the white tint on all API levels before the
        // drawable becomes the navigation icon.
        Drawable backArrow = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(),R.drawable.arrow_back_white,null));
        DrawableCompat.setTint(backArrow, Color.WHITE);
        toolbar.setNavigationIcon(backArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A true host flag makes the title login_to_use formatted with SoundCloud's display name,
        // while false or missing gives login_to_add_your_music.
        if (getIntent().getBooleanExtra(HOST_CONTEXTUAL_EXTRA, false)) {
            tvLoginTitle.setText(getString(R.string.login_to_use, MusicService.SOUNDCLOUD.getDisplayName()));
        } else {
            tvLoginTitle.setText(getString(R.string.login_to_add_your_music));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and just closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("all")
    protected void onStart() {
        super.onStart();
        // This runs on every start, including a return from the login flow. A null master
        // short-circuits to a null session, so getUserSession and isLoggedIn are never called on
        // null.
        MasterDevice master = SessionHolder.getMasterDevice();
        UserSession session = master == null ? null : master.getUserSession(MusicService.SOUNDCLOUD);
        if (master != null && session != null && session.isLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is applied after super.finish, so every exit path plays the fade/slide-out pair.
        overridePendingTransition(R.anim.fade, R.anim.slide_out);
    }

    @OnClick(R.id.login_btn)
    @SuppressWarnings("all")
    void onLoginClicked() {
        // A host gets the session_host string and a non-host gets session_join, passed with the
        // stored OAuth2 URL. The intent is started only when createIntent returns non-null.
        boolean isHost = getIntent().getBooleanExtra(HOST_CONTEXTUAL_EXTRA, false);
        Intent intent = SoundCloudLoginIntentActivity.createIntent(this,
                getIntent().getStringExtra(OAUTH2_URL_EXTRA),
                getString(isHost ? R.string.session_host : R.string.session_join));
        if (intent != null ) {
            startActivity(intent);
        }
    }
}
