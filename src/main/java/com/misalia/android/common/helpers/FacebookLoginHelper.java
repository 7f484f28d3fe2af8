/*
 * Drives Facebook login and links the result to the Parse account. startFacebookLogin registers a
 * LoginListener on this helper's CallbackManager, then waits for the online configuration to build
 * the read permissions and starts the SDK login. The host must forward its activity results to
 * onActivityResult; only then does the SDK invoke the listener. On success the token is linked
 * through accountManager. A LinkRequiredException shows a restore dialog, whose confirm button
 * resolves the conflict and whose cancel or dismissal logs out and reports cancellation. Pending
 * work is kept in disposables and stopped by cancel(). requestUserProfile separately fetches
 * profile fields for analytics and stores the email.
 */
package com.misalia.android.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.auth.Credentials;
import com.misalia.android.auth.FacebookCredentials;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.configuration.AppConfigurationHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseUser;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.MusicProvider;
import app.async.Future;
import app.async.Option;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class FacebookLoginHelper implements Cancellable {

	/**
	 * Filled by the inject call in the constructor; FacebookHelperAccessors can overwrite both
	 * fields.
	 */
	@Inject ParseUserProvider accountManager;
	@Inject ProfileHelper configHelper;

	/**
	 * The same instance receives the registered listener and the forwarded activity results, so
	 * the two must stay paired.
	 */
	private final CallbackManager callbackManager;

	/**
	 * Package-private so LoginListener can add the link future; cancel() cancels everything added
	 * here.
	 */
	final CancellableComposite disposables = new CancellableComposite();

    /**
     * Receives the SDK outcome. The link flag and the activity are kept for the account link and
     * for any restore dialog.
     */
    static class LoginListener implements FacebookCallback<LoginResult> {
        final FacebookLoginHelper helper;
        final boolean link;
        final FacebookLoginHelper.LoginCallback callback;
        final StartedStateActivity activity;

        LoginListener(
                FacebookLoginHelper helper,
                boolean link,
                FacebookLoginHelper.LoginCallback callback,
                StartedStateActivity activity) {
            this.helper = helper;
            this.link = link;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
        	// onLoginSuccess is reported only after the account link completes, through
        	// RestoreDialogCallback. The future is added to disposables so cancel() can stop it.
        	helper.disposables.add(helper.accountManager.linkAccountInternal(
			        new FacebookCredentials(loginResult.getAccessToken()),
			        link
	        ).addListener(new FacebookLoginHelper.LoginListener.RestoreDialogCallback(this, loginResult)));
        }

        @Override
        public void onCancel() {
            // SDK cancellation and errors go straight to the callback, without the logout done on
            // link failures.
            callback.onLoginCancel();
        }

        @Override
        public void onError(FacebookException error) {
            callback.onFacebookException(error);
        }

        /**
         * Handles the result of linking the Facebook credentials to the Parse account.
         */
        static class RestoreDialogCallback implements Future.Listener<Unit> {
            final FacebookLoginHelper.LoginListener loginListener;
            final LoginResult result;

            RestoreDialogCallback(FacebookLoginHelper.LoginListener loginListener,
                                  LoginResult result) {
                this.loginListener = loginListener;
                this.result = result;
            }

            @Override
            public void onSuccess(Unit unit) {
                loginListener.callback.onLoginSuccess(result);
            }

            /**
             * Ends the Facebook SDK session before reporting. Used for a failed link and for a
             * failed conflict resolution.
             */
            void onLoginFailed(Exception e) {
                LoginManager.getInstance().logOut();
                loginListener.callback.onLoginError(e);
            }

            @Override
            public void onFailure(Exception error) {
                // This exception carries the credentials of the account that can be restored,
                // which the dialog passes on.
                if (error instanceof ParseUserProvider.LinkRequiredException) {
                    final ParseUserProvider.LinkRequiredException ex = (ParseUserProvider.LinkRequiredException) error;
                    final Credentials restoreCredentials = ex.getLinkCredentials();

                    final LoginCallback callback = loginListener.callback;
                    final StartedStateActivity activity = loginListener.activity;

                    // The dialog is built on the activity's UI thread, whichever thread delivered
                    // the failure.
                    activity.runOnUiThread(() -> showRestoreDialog(activity, restoreCredentials, callback, result));
                } else {
                    onLoginFailed(error);
                }
            }

            private void showRestoreDialog(
                    StartedStateActivity activity,
                    Credentials restoreCredentials,
                    FacebookLoginHelper.LoginCallback callback,
                    LoginResult result) {
                final OverlayDialog.Builder builder = new OverlayDialog.Builder(activity, "restore_account");
                builder.titleRes(R.string.warning);
                builder.textRes(R.string.restore_facebook_message);
                builder.headerColors(R.drawable.icon_circle_warning, R.color.red_warning);
                builder.negativeTextRes(R.string.global_cancel);
                // Both the cancel button and closing the dialog lead to cancelLogin, which logs
                // out and reports cancellation.
                builder.negativeListener(this::onCancelClick);
                builder.positiveListener(v -> onRestoreClick(restoreCredentials, callback, result, v));
                final OverlayDialog dialog = builder.build();
                dialog.addCloseCallback(this::onDialogDismissed);
                dialog.canShow();
            }

            private void onDialogDismissed(OverlayDialog overlayDialog) {
                cancelLogin();
            }

            private void onRestoreClick(
                    Credentials restoreCredentials,
                    FacebookLoginHelper.LoginCallback callback,
                    LoginResult result, View v) {
                // Resolves the conflict for the current Parse user. Success reports the original
                // LoginResult, and failure goes through onLoginFailed, which also logs out.
                loginListener.helper.accountManager.resolveLinkConflict(
                        ParseUser.getCurrentUser(),
                        restoreCredentials
                ).addListener(new FacebookLoginHelper.LoginListener.RestoreDialogCallback.RestoreSaveCallback(this, callback, result));
            }

            private void onCancelClick(View v) {
                cancelLogin();
            }

            private void cancelLogin() {
                LoginManager.getInstance().logOut();
                loginListener.callback.onLoginCancel();
            }

            /**
             * Static, so it holds dialogCallback explicitly in order to reach onLoginFailed.
             */
            private static class RestoreSaveCallback implements Future.Listener<ParseUser> {

                final RestoreDialogCallback dialogCallback;
                final FacebookLoginHelper.LoginCallback callback;
                final LoginResult result;

                RestoreSaveCallback(RestoreDialogCallback dialogCallback,
                                    FacebookLoginHelper.LoginCallback callback,
                                    LoginResult result) {
                    this.dialogCallback = dialogCallback;
                    this.callback = callback;
                    this.result = result;
                }

                @Override
                public void onSuccess(ParseUser parseUser) {
                    callback.onLoginSuccess(result);
                }

                @Override
                public void onFailure(Exception error) {
                    dialogCallback.onLoginFailed(error);
                }
            }
        }
    }

	/**
	 * onLoginError receives account-link and conflict-resolution failures, while
	 * onFacebookException receives errors raised by the SDK itself.
	 */
	public interface LoginCallback {
		void onLoginSuccess(LoginResult result);

		void onLoginCancel();

		void onLoginError(Throwable error);

		void onFacebookException(FacebookException error);
	}

	public FacebookLoginHelper() {
		callbackManager = CallbackManager.Factory.create();
		// Needs the application component to exist already; it fills accountManager and
		// configHelper.
		AmpApplication.getAppComponent().inject(this);
	}

	@Override
	public void cancel() {
		disposables.cancel();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this call from the host's onActivityResult, none of the LoginListener callbacks
		// run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void requestUserProfile(String graphPath) {
		final Bundle params = new Bundle();
		params.putString("fields", "age_range,email,gender,id");
		// Uses the SDK's current access token; the response is handled in handleGraphResponse.
		final GraphRequest request
				= new GraphRequest(
				com.facebook.AccessToken.getCurrentAccessToken(),
				graphPath,
				params,
				HttpMethod.GET,
				response -> handleGraphResponse(response));

		request.executeAsync();
	}

	private void handleGraphResponse(GraphResponse response) {
		final JSONObject userInfo = response.getJSONObject();
		// With no JSON body, the login is still reported, with every Option empty.
		if (userInfo == null) {
			AnalyticsReporter.getInstance().reportLoginDoneLegacy(
					MusicProvider.FACEBOOK,
					Option.none(),
					Option.none(),
					Option.none(),
					Option.none(),
					Option.none());
		} else {
			final JSONObject ageRangeJson = userInfo.optJSONObject("age_range");
			Option<Integer> minAge = Option.none();
			Option<Integer> maxAge = Option.none();
			if (ageRangeJson != null) {
				// optInt returns 0 for a missing key, so {"min":21} reports a minimum of 21 and a
				// maximum of 0.
				minAge = Option.some((Integer) ageRangeJson.optInt("min"));
				maxAge = Option.some((Integer) ageRangeJson.optInt("max"));
			}
			// optString returns "" for a missing key, so these Options are always present.
			// saveFacebookEmail then skips an empty email.
			final Option<String> gender = Option.some(userInfo.optString("gender"));
			final Option<String> userId = Option.some(userInfo.optString("id"));
			final Option<String> email = Option.some(userInfo.optString("email"));
			saveFacebookEmail(email.orNull());
			AnalyticsReporter.getInstance().reportLoginDoneLegacy(
					MusicProvider.FACEBOOK,
					userId,
					email,
					gender,
					minAge,
					maxAge);
		}
	}

	public void startFacebookLogin(StartedStateActivity activity, LoginCallback callback, boolean link) {
		// The listener is registered before the login starts, so the result has a receiver.
		registerLoginCallback(callback, activity, link);
		// Both fragments are null, so the login is started from the activity.
		requestPermissions(null, null, activity);
	}

	private void registerLoginCallback(
			final LoginCallback callback,
			final StartedStateActivity activity,
			final boolean link) {
		final LoginListener loginListener = new LoginListener(this,link,callback,activity);
		try {
			// Any throwable here is logged and not rethrown, so the login is still started.
			LoginManager.getInstance().registerCallback(callbackManager, loginListener);
		} catch (Throwable tr) {
			Logger.error("FacebookHelper", "Could not register login callback for facebook");
		}
	}

	private void saveFacebookEmail(String email) {
		if (TextUtils.isNullOrEmpty(email)) {
			return;
		}
		// Requires a current Parse user; the email is stored on it under "fbEmail" and saved
		// through configHelper.
		final ParseUser user = ParseUser.getCurrentUser();
		user.put("fbEmail", email);
		configHelper.saveObject(user);
	}

	private void requestPermissions(android.app.Fragment nativeFragment, Fragment supportFragment, Activity activity) {
		// The subscription is kept in disposables, so cancel() before the configuration arrives
		// prevents the login from starting.
		disposables.add(
				SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class)
						.getConfigurationObservable().single()
						.subscribe((v, onlineConfiguration) -> {
							List<String> permissions = AppConfigurationHelper.buildAppFacebookPermissions(onlineConfiguration.appConfiguration());
							// A support fragment is preferred, then a native fragment, then the
							// activity; if all are null, no login starts.
							if (supportFragment != null)
								LoginManager.getInstance()
										.logInWithReadPermissions(supportFragment, permissions);
							else if (nativeFragment != null)
								LoginManager.getInstance()
										.logInWithReadPermissions(nativeFragment, permissions);
							else if (activity != null)
								LoginManager.getInstance()
										.logInWithReadPermissions(activity, permissions);
						}));
	}
}
