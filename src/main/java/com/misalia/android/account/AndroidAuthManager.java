/*
 * Keeps one signed-in user per music service: it logs users in with an access token or a Google ID
 * token, stores merged user records in the session store, refreshes access tokens that are close
 * to expiry, logs users out, and tells registered listeners about saves and logouts. init() must
 * run first, because it fills the injected fields, creates the listener sets, subscribes to
 * service-list changes and starts the refresh timer. Every write of a user goes through the
 * synchronized saveUser, which takes profile fields from one user and token fields from separate
 * arguments. saveUser also requires a user to be stored already, so each login first stores a
 * placeholder.
 */
package com.misalia.android.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.ui.login.LoginIntentFactory;
import com.misalia.android.ui.notice.ServiceNoticeTheme;
import com.misalia.shared.model.RefreshTokenResponse;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.shared.model.music.MusicServiceUserImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.dralanor.scratch.dispatch.ValueHolder;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.core.timer.CancellableTask;
import app.party.api.RefreshTokenService;
import app.music.MusicLogin;
import app.client.android.music.service.MusicServiceRegistry;
import app.routes.MusicServiceState;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.MusicProvider;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Try;
import app.experiments.tracking.CompositeException;
import app.music.loader.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AndroidAuthManager {
    /**
     * Assigned by AndroidAuthManagerInjector during init(). It supplies the service list for token
     * checks and looks up services by name in fetchUserWith.
     */
    MusicServiceRegistry serviceRegistry;

    /**
     * Session store holding at most one MusicServiceUser per service type. It is assigned by
     * injection during init(), and getUser returns null while it is still unset.
     */
    AppSessionState userStore;

    /**
     * One listener set per service type, all created in init(). addListener, removeListener and
     * the logout snapshot guard it with this object's monitor, and notifyLoggedIn reads it under
     * the same monitor by way of saveUser.
     */
    private final Map<MusicService.Type, Set<AuthListener>> listeners = new HashMap<>();

    private final Context context;
    /**
     * Set in init() just before the first scheduleRefresh, which dereferences it.
     */
    private CancellableTask.TaskScheduler timerFactory;
    /**
     * The single pending token check. scheduleRefresh cancels it and replaces it.
     */
    private CancellableTask refreshTimer;
    private final MusicLogin authClient;

    public AndroidAuthManager(Context context) {
        this.context = context;
        this.authClient = new MusicLogin();
    }

    /**
     * Marks the service as unlinked in the shared MusicServiceState, then calls onLoggedOut on
     * every listener for that type.
     */
    private void notifyLoggedOut(MusicService.Type musicType, MusicServiceUser user) {
        SharedContainerHolder
                .sharedContainer()
                .getInstance(MusicServiceState.class)
                .onUnlinked(musicType);

        Set<AuthListener> snapshot;
        synchronized (this) {
            // The set is copied under the lock and iterated outside it, so a listener may add or
            // remove listeners during its callback without changing the set being walked.
            snapshot = new HashSet<>(listeners.get(musicType));
        }
        for (AuthListener listener : snapshot) {
            listener.onLoggedOut(user, musicType);
        }
    }

    /**
     * The returned future always succeeds and never fails. It holds true when the token is still
     * valid or was refreshed, and false when there is no user or refresh token, no refresh URL, or
     * the refresh call fails. It completes at once in every case except when refreshToken runs.
     */
    private Future<Boolean> refreshTokenIfNeeded(MusicService service, boolean force) {
        FutureImpl<Boolean> futureResult = new FutureImpl<>();

        final MusicServiceUser user = userStore.getMusicServiceUser(service.type());

        if (user == null || TextUtils.isNullOrEmpty(user.refreshToken())) {
            futureResult.succeed(false);
        } else {
            // Negative once the token has expired, which also triggers a refresh. For example,
            // expiry 15 minutes away gives 900000 ms, which is below 1200000 and triggers a
            // refresh, while 30 minutes away gives 1800000, which skips it unless force is set.
            long timeToLive = user.tokenExpiresOn() - System.currentTimeMillis();
            // Refresh when the token expires in less than 20 minutes.
            boolean tokenNeedToBeRefreshed = timeToLive < 1200000L;

            String log = String.format(
                    Locale.US,
                    "Checking if %s's token need to be refreshed... needRefresh[%b], force[%b].",
                    service.type().getName(),
                    tokenNeedToBeRefreshed, force);
            com.dralanor.scratch.logging.Logger.debug("AndroidAuthManager", log);

            // force bypasses the expiry check, so a forced call refreshes even a fresh token.
            if (!force && !tokenNeedToBeRefreshed) {
                com.dralanor.scratch.logging.Logger.debug("AndroidAuthManager", "Do not need to refresh the token. Only expire in " + timeToLive + " ms.");
                futureResult.succeed(true);
            } else {
                // A service with no configuration or no refresh URL cannot refresh, so the result
                // is false.
                String refreshTokenUrl = service.musicServiceConfiguration() == null ? null : service.musicServiceConfiguration().refreshTokenUrl();

                if (!TextUtils.isNullOrEmpty(refreshTokenUrl)) {
                    refreshToken(futureResult, refreshTokenUrl, service, user);
                } else {
                    futureResult.succeed(false);
                }
            }
        }

        return futureResult;
    }

    /**
     * Only runs when the stored user has an access token. It logs in again through authClient with
     * no explicit token. On success the returned profile is merged with the stored token fields
     * through updateUser and reported to analytics. On an UnauthorizedException the service is
     * logged out.
     */
    private void persistUserToken(MusicService service) {
        MusicServiceUser user = userStore.getMusicServiceUser(service.type());
        if (user == null || TextUtils.isNullOrEmpty(user.token())) {
            return;
        }

        authClient.loginWithOptionalToken(service, Option.none())
                .addListener(new Future.Listener<MusicServiceUser>() {
                    @Override
                    public void onFailure(Exception e) {
                        com.dralanor.scratch.logging.Logger.error("AndroidAuthManager", "Saving update failed for " + service.type().getName(), e);
                        if (e instanceof MusicLogin.UnauthorizedException) {
                            logout(service.type());
                        }
                    }

                    @Override
                    public void onSuccess(MusicServiceUser musicServiceUser) {
                        com.dralanor.scratch.logging.Logger.verbose("AndroidAuthManager", "Saving update user for " + service.type().getName());
                        AndroidAuthManager.this.updateUser(service, musicServiceUser);
                        AnalyticsReporter.getInstance().reportLoginInfoUpdate(MusicProvider.fromMusicType(service.type()),
                                Option.some(musicServiceUser.id()), musicServiceUser.servicePlan());
                    }
                });
    }

    /**
     * Replaces only the token fields and keeps the stored profile. When no user is stored, for
     * example because a logout happened during the refresh, nothing is written, so a late refresh
     * cannot recreate a user.
     */
    private synchronized void updateToken(
            MusicService service, String token, long expiresOn, String refreshToken) {

        MusicServiceUser currentUser = userStore.getMusicServiceUser(service.type());
        if (currentUser == null) {
            return;
        }

        saveUser(service, currentUser, token, expiresOn, refreshToken);
    }

    /**
     * The reverse of updateToken: it takes the new profile and keeps the stored token, expiry and
     * refresh token.
     */
    private synchronized void updateUser(MusicService service, MusicServiceUser user) {
        MusicServiceUser currentUser = userStore.getMusicServiceUser(service.type());
        if (currentUser == null) {
            return;
        }

        saveUser(service, user, currentUser.token(), currentUser.tokenExpiresOn(), currentUser.refreshToken());
    }

    /**
     * Builds a new record with the profile fields from newUser and the token fields from the
     * arguments, stores it, and notifies listeners while still holding this object's monitor.
     */
    private synchronized void saveUser(MusicService service, MusicServiceUser newUser, String token, long expires, String refreshToken) {
        MusicServiceUser currentUser = userStore.getMusicServiceUser(service.type());
        // A missing stored user means logged out, or never started logging in, so the update is
        // dropped. This is why the login methods store a placeholder user first.
        if (currentUser == null || newUser == null) {
            return;
        }
        MusicServiceUserImpl.Builder mergeUser = new MusicServiceUserImpl.Builder();
        mergeUser.id(newUser.id())
                .name(newUser.name())
                .coverUrl(newUser.coverUrl())
                .isPremium(newUser.isPremium())
                .email(newUser.email())
                .servicePlan(newUser.servicePlan())
                .country(newUser.country())
                .token(token)
                .tokenExpiresOn(expires)
                .refreshToken(refreshToken);

        MusicServiceUserImpl mergedUser = mergeUser.build();
        com.dralanor.scratch.logging.Logger.verbose("AndroidAuthManager", "saveUpdatedUser user for " + service.type().getName() + " expire:" + expires);
        userStore.setMusicServiceUser(service.type(), mergedUser);
        notifyLoggedIn(service.type(), mergedUser);
    }

    /**
     * Keeps at most one pending check. Any earlier task is cancelled before a new one is created.
     */
    private synchronized void scheduleRefresh() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        this.refreshTimer = this.timerFactory.createTask();
        // Check the tokens again in 3 minutes.
        this.refreshTimer.schedule(() -> refreshAllTokens(), 180000L);
    }

    /**
     * Removes all WebView cookies. API 22 and above use removeAllCookies and flush. Older releases
     * remove all cookies and session cookies inside a CookieSyncManager start, stop and sync cycle
     * so the removal is written out.
     */
    @SuppressWarnings("deprecation")
    private void clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Stores the logged-in user through saveUser and reports the login to analytics.
     */
    private void saveNewUser(MusicService service, MusicServiceUser newUser, String token, long expires, String refreshToken) {
        com.dralanor.scratch.logging.Logger.verbose("AndroidAuthManager", "Saving new user for " + service.type().getName());
        saveUser(service, newUser, token, expires, refreshToken);
        AnalyticsReporter.getInstance().reportMusicServiceLogin(service.type(), false);
    }

    /**
     * Calls the shared RefreshTokenService with the user's refresh token, attaches the listener,
     * then starts the operation. Both outcomes resolve futureResult with a boolean and log a
     * Token_Refresh analytics event carrying the success flag and the service name.
     */
    private void refreshToken(FutureImpl<Boolean> futureResult, String refreshTokenUrl, final MusicService service, final MusicServiceUser user) {
        com.dralanor.scratch.logging.Logger.debug("AndroidAuthManager", String.format(Locale.US, "Refreshing %s's token.", service.type().getName()));

        RefreshTokenService refreshTokenService = SharedContainerHolder.sharedContainer().getInstance(RefreshTokenService.class);
        Operation<RefreshTokenResponse> refreshOperation = refreshTokenService.refreshToken(refreshTokenUrl, user::refreshToken);
        Future.fromFuture(refreshOperation).addListener(new Future.Listener<RefreshTokenResponse>() {
            @Override
            public void onSuccess(RefreshTokenResponse response) {
                // When the response carries no new refresh token, the old one is kept so later
                // refreshes still work.
                String refreshToken = (TextUtils.isNullOrEmpty(response.refreshToken()))
                        ? user.refreshToken() : response.refreshToken();
                // The token is stored before the future succeeds, so code that waits on the future
                // reads the new token.
                updateToken(service, response.accessToken(), response.expiresOn(), refreshToken);
                com.dralanor.scratch.logging.Logger.debug("AndroidAuthManager", String.format(Locale.US, "Updated %s's token.", service.type().getName()));
                futureResult.succeed(true);

                Bundle params = new Bundle();
                params.putBoolean("success", true);
                params.putString("service", service.type().getName());
                FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Token_Refresh", params);
            }

            @Override
            public void onFailure(Exception exception) {
                com.dralanor.scratch.logging.Logger.warn("AndroidAuthManager", String.format(Locale.US, "Refresh %s's token failed", service.type().getName()));
                futureResult.succeed(false);
                Bundle params = new Bundle();
                params.putBoolean("success", false);
                params.putString("service", service.type().getName());
                // Only the first ServiceError of a CompositeException is added to the event, as
                // its code, message and domain.
                if (exception instanceof CompositeException) {
                    CompositeException compositeException = (CompositeException) exception;
                    if (!compositeException.getErrors().isEmpty()) {
                        ServiceError serviceError = compositeException.getErrors().get(0);
                        params.putInt("error", serviceError.getCode());
                        params.putString("error_code", serviceError.getMessage());
                        params.putString("error_domain", serviceError.getDomain());
                    }
                }
                FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Token_Refresh", params);
            }
        });
        refreshOperation.start();
    }

    /**
     * Runs on the timer. It waits for the current service list, starts a non-forced check for each
     * service without waiting for the results, and always schedules the next run, even when the
     * list could not be read.
     */
    private void refreshAllTokens() {
        ValueHolder<List<MusicService>> services = BlockingOperations.toFuture(serviceRegistry.getServices());

        if (services != null) {
            List<MusicService> musicServices = services.getValue();
            for (MusicService musicService : musicServices) {
                refreshTokenIfNeeded(musicService, false);
            }
        }

        scheduleRefresh();
    }

    /**
     * On every service-list change, each service's token is refreshed with force set. After the
     * refresh completes, whether it succeeded or failed, persistUserToken runs for that service.
     */
    private void onServicesChanged(Observable.Subscription subscription, List<MusicService> services) {
        for (final MusicService service : services) {
            refreshTokenIfNeeded(service, true).addCompletionListener(new Future.CompletionListener<Boolean>() {
                @Override
                public void onComplete(Try<Boolean> result) {
                    persistUserToken(service);
                }
            });
        }
    }

    /**
     * Completion of loginWithTokenAndExpiry. A null user fails the future. Otherwise the user is
     * saved with the caller's access token, expiry and refresh token, and the future resolves with
     * the user.
     */
    private void onConnectResult(
            FutureImpl future,
            MusicService service,
            String accessToken,
            long expiresOn,
            String refreshToken,
            Observable.Subscription subscription,
            MusicServiceUser user) {
        if (user == null) {
            future.fail(new Exception("User null."));
        } else {
            saveNewUser(service, user, accessToken, expiresOn, refreshToken);
            future.succeed(user);
        }
    }

    /**
     * Completion of loginWithGoogle. The token fields come from the returned user itself, and the
     * future resolves with that user's token string.
     */
    private void onTokenResult(
            FutureImpl future,
            MusicService service,
            Observable.Subscription subscription,
            MusicServiceUser user) {
        if (user == null) {
            future.fail(new Exception("User null."));
        } else {
            saveNewUser(service, user, user.token(), user.tokenExpiresOn(), user.refreshToken());
            future.succeed(user.token());
        }
    }

    /**
     * Marks the service as linked, then calls onUserSaved on each listener. It iterates the live
     * set, which is protected because every caller is the synchronized saveUser.
     */
    private void notifyLoggedIn(MusicService.Type musicType, MusicServiceUser user) {
        SharedContainerHolder
                .sharedContainer()
                .getInstance(MusicServiceState.class)
                .onLinked(musicType);

        for (AuthListener listener : listeners.get(musicType)) {
            listener.onUserSaved(user, musicType);
        }
    }

    /**
     * Requires init() to have created the set for this type.
     */
    public synchronized void removeListener(MusicService.Type type, AuthListener listener) {
        listeners.get(type).remove(listener);
    }

    public void refreshService(MusicService.Type type, boolean isInteractive) {
        refreshServiceWith(type, isInteractive, Option.none());
    }

    /**
     * Starts the login screen from fetchUserWith. Nothing happens when the registry does not know
     * the type.
     */
    public void refreshServiceWith(MusicService.Type type, boolean isInteractive, Option<ServiceNoticeTheme> noticeThemeOption) {
        Option<IntentBuilder> intentResult = fetchUserWith(type, isInteractive, noticeThemeOption);
        intentResult.forEach(IntentBuilder::start);
    }

    /**
     * Requires init() to have created the set for this type. The set ignores a listener that is
     * already present.
     */
    public synchronized void addListener(MusicService.Type type, AuthListener listener) {
        listeners.get(type).add(listener);
    }

    public MusicServiceUser getUser(MusicService.Type type) {
        return userStore == null ? null : userStore.getMusicServiceUser(type);
    }

    public Option<IntentBuilder> fetchUser(MusicService.Type type, boolean isInteractive) {
        return fetchUserWith(type, isInteractive, Option.none());
    }

    /**
     * Returns none when the registry has no service under the type's name. Otherwise it reports
     * that the login screen was shown and returns the intent builder without starting it.
     */
    public Option<IntentBuilder> fetchUserWith(MusicService.Type type, boolean isInteractive, Option<ServiceNoticeTheme> noticeThemeOption) {
        MusicService service = serviceRegistry.getServiceByName(type.getName());
        if (service == null) {
            return Option.none();
        }

        AnalyticsReporter.getInstance().reportMusicServiceLoginShow(type);
        return Option.some(LoginIntentFactory.createLoginIntent(service, isInteractive, noticeThemeOption));
    }

    public void init() {
        // Injection comes first because the subscription and the timer below use the injected
        // registry.
        AmpApplication.getAppComponent().inject(this);
        // The sets are created before subscribing, because a service-list update can lead to
        // saveUser and notifyLoggedIn, which read these sets.
        for (MusicService.Type type : MusicService.Type.values()) {
            listeners.put(type, new HashSet<AuthListener>());
        }

        serviceRegistry.getServices().subscribe((subscription, services) -> onServicesChanged(subscription, services));
        timerFactory = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
        scheduleRefresh();
    }

    /**
     * Also true while a login is pending, because the login methods store a placeholder user
     * before the login completes.
     */
    public boolean isLoggedIn(final MusicService.Type musicServiceType) {
        return getUser(musicServiceType) != null;
    }

    public Future<String> loginWithGoogle(MusicService service, GoogleSignInAccount account) {
        MusicServiceUserImpl.Builder tempUserImpl = new MusicServiceUserImpl.Builder();
        // An empty placeholder is stored so that saveUser accepts the login result.
        userStore.setMusicServiceUser(service.type(), tempUserImpl.build());

        FutureImpl<String> result = new FutureImpl<>();
        authClient.loginWithToken(service, account.getIdToken())
                .single()
                .subscribe((subscription, musicServiceUser) -> onTokenResult(result, service, subscription, musicServiceUser));

        return result;
    }

    public Future<MusicServiceUser> loginWithToken(MusicService service, String accessToken) {
        // With expiry 0 and no refresh token, the token counts as expired, but
        // refreshTokenIfNeeded returns false because there is no refresh token to use.
        return loginWithTokenAndExpiry(service, accessToken, 0, null);
    }

    public Future<MusicServiceUser> loginWithTokenAndExpiry(MusicService service, String accessToken, long expiresOn, String refreshToken) {
        MusicServiceUserImpl.Builder tempUserImpl = new MusicServiceUserImpl.Builder();
        tempUserImpl.token(accessToken);
        // The placeholder holds only the access token until onConnectResult stores the full user.
        userStore.setMusicServiceUser(service.type(), tempUserImpl.build());

        FutureImpl<MusicServiceUser> result = new FutureImpl<>();
        authClient.login(service).single().subscribe((subscription, musicServiceUser) ->
                onConnectResult(result, service, accessToken, expiresOn, refreshToken, subscription, musicServiceUser));

        return result;
    }

    /**
     * Cookies are cleared even when no user is stored. Future are notified only when a user was
     * stored before.
     */
    public void logout(MusicService.Type musicType) {
        com.dralanor.scratch.logging.Logger.verbose("AndroidAuthManager", "Logout of " + musicType.getName());
        clearCookies();
        MusicServiceUser previousUser = getUser(musicType);
        // The user is cleared before listeners are notified, so getUser already returns null
        // inside onLoggedOut.
        userStore.setMusicServiceUser(musicType, null);
        if (previousUser != null) {
            notifyLoggedOut(musicType, previousUser);
        }
    }

    /**
     * onUserSaved fires on every save, including logins, token refreshes and profile updates, not
     * only on the first login.
     */
    public interface AuthListener {
        void onUserSaved(MusicServiceUser user, MusicService.Type service);

        void onLoggedOut(MusicServiceUser user, MusicService.Type service);
    }
}
