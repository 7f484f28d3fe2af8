/*
 * Drives Spotify login by username and password, or through a Facebook web view. Each click
 * records an analytics event, then either calls loginPresenter directly or starts a web view
 * activity for a result. onActivityResult turns a Facebook result into a loginWithFacebook call,
 * or shows a toast after sign-up or password reset. Before each login call, subscribeToLoginEvents
 * attaches fresh subscribers to the presenter and session manager streams and keeps their handles
 * in four fields. unsubscribeAll releases them and returns both buttons to idle, and it runs on
 * every subscribe and in onStop.
 */
package com.misalia.android.login.spotify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.core.model.MusicService;
import com.misalia.core.services.session.SessionManager;
import com.misalia.core.services.login.LoginPresenter;
import com.misalia.android.AmpApplication;
import com.misalia.android.BaseActivity;
import com.misalia.android.R;
import com.misalia.android.common.BackgroundFactory;
import com.misalia.android.common.ConfirmDialogBuilder;
import com.misalia.android.common.ProgressHelper;
import com.dralanor.coffeeshop.view.LoadingButton;
import com.dralanor.scratch.a.b.d_2;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SpotifyLoginActivity extends BaseActivity {

    @Inject
    SessionManager sessionManager;

    @Inject
    LoginPresenter loginPresenter;

    @InjectView(R.id.username)
    EditText username;

    @InjectView(R.id.password)
    EditText password;

    @InjectView(R.id.spotify_login_toolbar)
    Toolbar toolbar;

    @InjectView(R.id.login_facebook_btn)
    LoadingButton loginFacebookBtn;

    @InjectView(R.id.login_username_btn)
    LoadingButton loginUsernameBtn;

    @InjectView(R.id.tv_create_an_account)
    TextView tvCreateAnAccount;

    @InjectView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    /**
     * serviceName comes from the service extra in onCreate and is turned into a MusicService for
     * each login call.
     */
    String serviceName;

    /**
     * These hold the handles returned by b on each stream. They are non-null only between
     * subscribeToLoginEvents and unsubscribeAll, which calls a on each and clears it.
     */
    private d_2 facebookSubscription;
    private d_2 usernameSubscription;
    private d_2 sessionSubscription;
    private d_2 accountSubscription;

    private boolean hasSavedSession; // a spotify session already exists

    /**
     * loginInSession is read back only by isLoginInSession.
     */
    public static Intent newIntent(final Context context, String serviceName, final boolean loginInSession) {
        Intent intent = new Intent(context, SpotifyLoginActivity.class);
        intent.putExtra("service", serviceName);
        intent.putExtra("loginInSession", loginInSession);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        setContentView(R.layout.activity_spotify_login);

        // A null master device short-circuits this to false without calling getUserSession.
        hasSavedSession = sessionManager.getMasterDevice() != null && sessionManager.getMasterDevice().getUserSession(MusicService.SPOTIFY) != null;

        loginFacebookBtn.a(getResources().getDrawable(R.drawable.fb_icon), null, null, null);
        loginFacebookBtn.setCompoundDrawablePadding(com.dralanor.coffeeshop.util.c.a_2.a(getResources(), 8.0F));
        // The Facebook spinner is tinted white and the username spinner the primary colour.
        ProgressHelper.tintSpinner(loginFacebookBtn.getSpinner(), Color.WHITE, true);
        ProgressHelper.tintSpinner(loginUsernameBtn.getSpinner(), getResources().getColor(R.color.color_primary), true);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white);
        password.setOnEditorActionListener(new PasswordEditorActionListener(this));

        serviceName = getIntent().getStringExtra("service");

        username.setBackgroundDrawable(BackgroundFactory.createBackground(
                getResources(), getResources().getColor(R.color.light_text), Color.WHITE));
        password.setBackgroundDrawable(BackgroundFactory.createBackground(
                getResources(), getResources().getColor(R.color.light_text), Color.WHITE));

        Typeface typeface = TypefaceUtils.load(getAssets(), getString(R.string.font_name_futura));
        loginFacebookBtn.setTypeface(typeface);
        loginUsernameBtn.setTypeface(typeface);
        tvToolbarTitle.setText(getString(R.string.log_into, ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void setupTintManager() {
        // After the base setup, the tint is set to the transparent colour at full alpha.
        super.setupTintManager();
        tintManager.setTintResource(R.color.transparent);
        tintManager.setTintAlpha(1.0F);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen through finish, so the exit animation plays.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onStop, no subscriber created by this activity stays attached, and both buttons
        // are back to idle.
        unsubscribeAll();
    }

    @OnClick(R.id.login_facebook_btn)
    @SuppressWarnings("all")
    void onLoginWithFacebook() {
        AnalyticsTracker.getInstance().trackFacebookLogin();

        // Only the Facebook button shows loading, and the username button is disabled. Subscribing
        // waits for a successful result from the web view.
        loginFacebookBtn.setLoading(true);
        loginUsernameBtn.setEnabled(false);

        // login with facebook
        startActivityForResult(SpotifyFacebookLoginWebviewActivity.createIntent(this), 0xFACE);
        overridePendingTransition(R.anim.slide_in, R.anim.fade);
    }


    @OnClick(R.id.login_username_btn)
    void onLoginUsernamePassword() {
        AnalyticsTracker.getInstance().trackUsernameLogin();

        // subscribing resets the buttons, so it has to happen before they are updated
        subscribeToLoginEvents();

        loginUsernameBtn.setLoading(true);
        loginFacebookBtn.setEnabled(false);

        // Both fields are read at click time, and serviceName picks the MusicService the presenter
        // logs into.
        loginPresenter.loginWithPassword(username.getText().toString(), password.getText().toString(), MusicService.fromName(serviceName));
    }

    @OnClick(R.id.tv_forgot_password)
    void onForgotPassword() {
        AnalyticsTracker.getInstance().trackForgotPassword();

        String url = getString(R.string.spotify_forgot_password_url),
                title = getString(R.string.spotify_forgot_password_title);

        // Request code 0xDEAD makes onActivityResult show reset_message on RESULT_OK.
        startActivityForResult(SpotifyWebviewActivity.createIntent(this, url, title), 0xDEAD);
        overridePendingTransition(R.anim.slide_in, R.anim.fade);
    }

    @OnClick(R.id.tv_create_an_account)
    void onCreateAccount() {
        AnalyticsTracker.getInstance().trackCreateAccount();

        String url = getString(R.string.spotify_create_account_url),
                title = getString(R.string.spotify_create_account_title);
        // Request code 0xB00C routes the result to the signup_success toast.
        startActivityForResult(SpotifyWebviewActivity.createIntent(this, url, title), 0xB00C);
        overridePendingTransition(R.anim.slide_in, R.anim.fade);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches one startActivityForResult call above, and any other request code is
        // ignored.
        switch (requestCode) {
            case 0xFACE:
                if (resultCode == RESULT_OK) {
                    // start logging in
                    String userId = SpotifyFacebookLoginWebviewActivity.getUserId(data),
                            token = SpotifyFacebookLoginWebviewActivity.getToken(data);
                    // Subscribing resets both buttons, so the Facebook loading state has to be set
                    // again after it.
                    subscribeToLoginEvents();
                    loginFacebookBtn.setLoading(true);
                    // userId and token come from the extras that
                    // SpotifyFacebookLoginWebviewActivity.createResultIntent writes.
                    loginPresenter.loginWithFacebook(userId, token,
                            MusicService.fromName(serviceName));
                } else {
                    // cancelled
                    loginFacebookBtn.setLoading(false);
                    // Any result other than RESULT_OK, including backing out of the web view,
                    // restores both buttons without logging in.
                    loginUsernameBtn.setEnabled(true);
                }
                break;
            case 0xB00C:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, R.string.signup_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 0xDEAD:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, R.string.reset_message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The web views' finish uses the same fade/slide-out pair, applied after super.finish.
        overridePendingTransition(R.anim.fade, R.anim.slide_out);
    }

    private void subscribeToLoginEvents() {
        // Clearing first keeps at most one subscriber per stream, even when login is started
        // repeatedly.
        unsubscribeAll();

        // Each subscriber receives this activity, and the returned handles are what unsubscribeAll
        // later uses.
        facebookSubscription = loginPresenter.getFacebookLoginEvents()
                .b(new FacebookLoginSubscriber(this));

        usernameSubscription = loginPresenter.getUsernameLoginEvents()
                .b(new UsernameLoginSubscriber(this));

        sessionSubscription = sessionManager.getSessionEvents()
                .b(new SessionSubscriber(this));

        accountSubscription = sessionManager.getAccountEvents()
                .b(new AccountSubscriber(this));

    }

    /**
     * Package-visible, so classes in this package can call it. It clears both loading states and
     * re-enables both buttons before showing the confirm dialog.
     */
    final void showLoginError() {
        loginUsernameBtn.setLoading(false);
        loginFacebookBtn.setLoading(false);
        loginFacebookBtn.setEnabled(true);
        loginUsernameBtn.setEnabled(true);
        new ConfirmDialogBuilder(this)
                .title(R.string.provider_change_failed_title)
                .message(R.string.session_select_service_error_login)
                .positiveButton(R.string.ok)
                .show();
    }

    private void unsubscribeAll(){
        // Each handle is passed to a and then nulled, so a second call skips all four
        // subscriptions.
        if( facebookSubscription != null ){
            facebookSubscription.a();
            facebookSubscription = null;
        }
        if( usernameSubscription != null ){
            usernameSubscription.a();
            usernameSubscription = null;
        }
        if( sessionSubscription != null ){
            sessionSubscription.a();
            sessionSubscription = null;
        }
        if( accountSubscription != null ){
            accountSubscription.a();
            accountSubscription = null;
        }

        // The buttons are reset on every call, so callers must set loading states only after
        // subscribing or unsubscribing.
        loginFacebookBtn.setLoading(false);
        loginUsernameBtn.setLoading(false);
        loginFacebookBtn.setEnabled(true);
        loginUsernameBtn.setEnabled(true);
    }

    /**
     * An absent extra gives false.
     */
    final boolean isLoginInSession() {
        return getIntent().getBooleanExtra("loginInSession", false);
    }

}
