/*
 * Runs the settings screen: a toolbar with up navigation, a logout control shown only while logged
 * in to SOUNDCLOUD, and rows that open web pages or a rating intent. onCreateActivity injects
 * dependencies and sets the layout before it reads the view fields. refreshViews syncs the logout
 * control with the session, and onLogoutClicked clears the token, fades the control out and
 * updates login state. Leaving by finish or the up arrow applies a custom exit transition.
 */
package com.misalia.android.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.util.RateIntentProvider;
import com.misalia.shared.music.model.MusicSourceType;

public class SettingsActivity extends BaseActivity {

    /**
     * Set by the application injector in onCreateActivity; onRateClicked relies on it having run.
     */
    RateIntentProvider rateIntentProvider;

    @InjectView(R.id.settings_root)
    LinearLayout settingsLayout;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.logout_btn)
    TextView logoutBtn;

    @InjectView(R.id.logout_btn_separator)
    View logoutBtnSeparator;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        AmpApplication.getInjector().inject(SettingsActivity.this);
        setContentView(2130903070);

        // An empty title leaves the toolbar with no text while it still serves as the action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2130837868);

        viewAnimator.animateChildren(settingsLayout, false, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true only when the up arrow is handled here; any other item takes the superclass's
        // answer.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();

        // Skips the update while the view fields are still unbound.
        if (logoutBtn != null) {
            // Restores full opacity, undoing the fade from onLogoutClicked when the user logs in
            // again.
            logoutBtn.setAlpha(1f);
            // INVISIBLE rather than GONE keeps the row's layout space, so the other rows do not
            // shift.
            logoutBtn.setVisibility(isLoggedIn(MusicSourceType.SOUNDCLOUD) ? View.VISIBLE : View.INVISIBLE);
            // The separator copies the button's visibility so the two always appear or disappear
            // together.
            logoutBtnSeparator.setVisibility(logoutBtn.getVisibility());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default; the up-arrow path
        // uses it too, since it goes through finish.
        overridePendingTransition(2130968600, 2130968602);
    }

    @OnClick(R.id.privacy)
    void onPrivacyClicked() {
        openUrl("http://partyplayer.example/privacy");
    }

    @OnClick(R.id.terms)
    void onTermsClicked() {
        openUrl("http://partyplayer.example/terms");
    }

    @OnClick(R.id.faq)
    void onFaqClicked() {
        openUrl("http://www.partyplayer.example/faq");
    }

    @OnClick(R.id.copyright)
    void onCopyrightClicked() {
        openUrl("http://www.partyplayer.example/copyright");
    }

    @OnClick(R.id.like_fb)
    void onLikeFacebookClicked() {
        openUrl("https://www.facebook.com/partyplayer");
    }

    @OnClick(R.id.follow_twitter)
    void onFollowTwitterClicked() {
        openUrl("https://twitter.com/partyplayer");
    }

    @OnClick(R.id.rate)
    void onRateClicked() {
        startActivitySafely(rateIntentProvider.getRateIntent(), 2131165311);
    }

    @OnClick(R.id.logout_btn)
    void onLogoutClicked() {
        // The token is cleared first so that updateLoginState and any later refreshViews see the
        // logged-out state.
        sessionManager.setAuthToken(MusicSourceType.SOUNDCLOUD, null);
        // The views are hidden only when the fade ends, but onLogoutComplete runs at once without
        // waiting for the animation.
        logoutBtn.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                logoutBtn.setVisibility(View.INVISIBLE);
                logoutBtnSeparator.setVisibility(View.INVISIBLE);
            }
        });
        onLogoutComplete();
    }

    private void onLogoutComplete() {
        updateLoginState();
    }
}
