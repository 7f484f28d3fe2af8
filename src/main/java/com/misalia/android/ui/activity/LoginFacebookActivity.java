/*
 * Runs Facebook login, hands the result to UserLoader and then moves on. On success it opens
 * FacebookProfileInfoMergeActivity with the wrapped next intent and the entry source. On cancel,
 * error or a failed UserLoader login it starts the next intent instead. Both paths finish this
 * screen. Login is started when a FacebookLoginEvent carrying a ServerEnvironment arrives on the
 * event bus, and onActivityResult must forward results so the registered callback fires. A
 * ProfileTracker is created only when the Facebook profile is not yet available, and it is
 * released on destroy.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.UserLoader;
import com.misalia.android.common.Session;
import com.misalia.bus.EventBus;
import com.misalia.core.async.Deferred;
import com.misalia.core.async.Task;
import com.misalia.core.event.FacebookLoginEvent;
import com.misalia.core.model.config.LoginPermissions;
import com.misalia.core.model.config.ServerEnvironment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.parse.ParseFacebookUtils;

import java.util.List;

public class LoginFacebookActivity extends BaseActivity {

    /**
     * Records where the user came from. It is stored as the "SOURCE" extra and passed on to the
     * merge screen.
     */
    public static enum Source {
        ONBOARDING, PROFILE, SETTINGS
    }

    public static Intent createIntent(Context context, Intent nextIntent,
                                      Source source) {
        // wrapIntent attaches nextIntent so that getNextIntent can return it later.
        Intent intent = new Intent(context, LoginFacebookActivity.class);
        intent.putExtra("SOURCE", source);
        return wrapIntent(intent, nextIntent);
    }

    /**
     * Injected by the application component in onCreateActivity; the login callback uses it, so
     * injection must come first.
     */
    UserLoader userLoader;

    Session session;

    /**
     * Created in onCreateActivity and fed every activity result in onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Set only when login succeeds before a Facebook profile is available.
     */
    private ProfileTracker profileTracker;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Must run before the callback is registered, since handleLoginResult reads userLoader.
        AmpApplication.getComponent().inject(this);

        setContentView(R.layout.activity_facebook_login);

        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    public void handleLoginResult(LoginResult loginResult) {
                        // The UserLoader login task is added to subscriptions, as is the event-bus
                        // subscription below.
                        subscriptions.add(userLoader.login(loginResult).addCallback(new Task.Callback<Void>() {
                            @Override public void onSuccess(Void result) {
                                // The current profile can still be null right after login; in that
                                // case a tracker waits for it.
                                final Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    navigateToProfileMerge(profile);
                                    return;
                                }

                                // the profile is not loaded yet: wait for it to arrive
                                profileTracker = new ProfileTracker() {
                                    @Override protected void onCurrentProfileChanged(Profile oldProfile,
                                                                                     Profile currentProfile) {
                                        // Null updates are skipped, so only the first non-null
                                        // profile leads to navigation.
                                        if (currentProfile == null)
                                            return;

                                        profileTracker.b();
                                        navigateToProfileMerge(currentProfile);
                                    }
                                };

                            }

                            @Override public void onFailure(Throwable error) {
                                // A failed UserLoader login ends the same way as a Facebook cancel
                                // or error.
                                finishWithFallback();
                            }
                        }));
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        finishWithFallback();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        finishWithFallback();
                    }
                });

        // Login begins only when a FacebookLoginEvent delivers a ServerEnvironment value.
        subscriptions.add(EventBus.getInstance().ofType(FacebookLoginEvent.class).b()
                .a(new com.dralanor.scratch.b.e.e.a_2<ServerEnvironment>() {
                    @Override
                    public void a(com.dralanor.scratch.b.e.e.h subscription, ServerEnvironment value) {
                        // The permission list comes from the environment's Facebook permission
                        // setting.
                        List<String> permissions = LoginPermissions.parse(value.getFacebookPermissions());
                        LoginManager.getInstance().a(LoginFacebookActivity.this, permissions);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The tracker exists only if login succeeded without a profile, hence the null check.
        if (profileTracker != null) {
            profileTracker.b();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Parse and to callbackManager; without the latter the Facebook
        // callback registered above would not run.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void finishWithFallback() {
        // The next intent is started once it is ready, which may be after finish() below has
        // already run.
        getNextIntent().whenReady(new Deferred.Callback<Intent>() {
            @Override public void onResult(Intent result) {
                startActivity(result);
            }
        });

        finish();
    }

    private void navigateToProfileMerge(@SuppressWarnings("unused") Profile profile) {
        // Reads the next intent at once with get(), unlike finishWithFallback, which waits through
        // whenReady. The profile argument is not read.
        final Intent nextIntent = getNextIntent().get();

        startActivity(FacebookProfileInfoMergeActivity.createIntent(LoginFacebookActivity.this,
                nextIntent, getSource()));

        finish();
    }

    private Source getSource() {
        final Bundle extras = getIntent().getExtras();
        // Defaults to ONBOARDING only when there are no extras at all; extras without "SOURCE"
        // give null.
        return extras != null ? (Source) extras.getSerializable("SOURCE")
                : Source.ONBOARDING;
    }
}
