/*
 * Keeps the current Parse user, its UserProfile and the device installation in step with the
 * server and with a local FolloweeStore. initializeSession prepares the session once: it injects
 * collaborators, ensures a profile exists, pins user, profile and installation locally, and
 * re-saves them whenever connectivity becomes usable. saveCurrentUser saves the profile, then the
 * user, then the installation. Follow and unfollow mark the store at once, then create or delete a
 * FollowRelation through callback classes, undoing the mark on failure. Linking credentials can
 * fall back to a cloud conflict call or to logging into the account that already owns them.
 * Logging out re-initializes the session.
 */
package com.misalia.android.account;

import com.misalia.android.AmpApplication;
import com.misalia.android.auth.Credentials;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.AutoFollowPreferences;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.profile.FolloweeStore;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import bolts.Task;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.async.Unit;
import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.platform.PreferencesStore;
import app.social.party.item.ReactionShape;
import app.timesync.settings.ColorTheme;
import app.timesync.settings.FeatureFlags;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseUserProvider implements FeatureFlags {

    private static final String LOG_TAG = "ParseUserProvider";
    /**
     * Set at the end of initializeSession and cleared by onLoggedOut, so the next
     * initializeSession call runs again instead of returning early.
     */
    private boolean initialized = false;
    /**
     * Guards logOut against running twice. It is volatile so the unlocked first check sees writes
     * from other threads, and only initializeSession clears it again.
     */
    private volatile boolean loggingOut = false;
    /**
     * Connectivity subscription made by initializeSession. It is kept so a later initialization
     * can cancel it and leave a single listener.
     */
    private com.dralanor.scratch.listeners.Cancellable onlineSubscription;

    /**
     * The collaborator fields below are package-private so UserProviderInjector can assign them.
     * initializeSession requests injection before touching any of them.
     */
    PreferencesStore deviceInfo;

    FolloweeStore profileManager;

    InternetStatusSource connectivity;

    ProfileHelper parseClient;

    AppSessionState settings;

    /**
     * Completes a follow once the current profile is known. On success it saves a FollowRelation
     * with that profile as follower, an unfetched pointer built from followeeId as followee, and
     * the auto flag. SaveCompletionCallback then resolves the future with true, or with false for
     * code 1004. A profile failure fails the future directly.
     */
    static class FollowCallback implements Future.Listener<UserProfile> {
        final boolean auto;
        final String followeeId;
        final FutureImpl future;


        FollowCallback(ParseUserProvider parseUserProvider, boolean auto, String followeeId, FutureImpl future) {
            this.auto = auto;
            this.followeeId = followeeId;
            this.future = future;
        }


        @Override
        public void onFailure(Exception e) {
            this.future.fail(e);
        }


        @Override
        public void onSuccess(UserProfile profile) {
            ParseObject rel = new ParseObject("FollowRelation");
            rel.put("auto", Boolean.valueOf(this.auto));
            rel.put("followerProfile", profile);
            rel.put("followeeProfile", ParseObject.createWithoutData("UserProfile", this.followeeId));
            rel.saveInBackground(new SaveCompletionCallback(this.future));
        }
    }

    /**
     * Completes an unfollow once the current profile is known, by looking up the FollowRelation
     * between that profile and followeeId and deleting it.
     */
    static class UnfollowCallback implements Future.Listener<UserProfile> {
        final String followeeId;
        final FutureImpl future;

        /**
         * Handles the lookup result. A found relation is deleted, and the future gets true through
         * DeleteCompletionCallback. An OBJECT_NOT_FOUND error means no relation existed, so the
         * future succeeds with false rather than failing.
         */
        static class UnfollowDeleteCallback implements Future.Listener<ParseObject> {

            final UnfollowCallback unfollowCallback;


            UnfollowDeleteCallback(UnfollowCallback unfollowCallback) {
                this.unfollowCallback = unfollowCallback;
            }


            @Override
            public void onFailure(Exception error) {
                if (error != null && ((error instanceof ParseException)) && (((ParseException)error).getCode() == ParseException.OBJECT_NOT_FOUND)) {
                    this.unfollowCallback.future.succeed(Boolean.valueOf(false));
                } else {
                    this.unfollowCallback.future.fail(error);
                }
            }


            @Override
            public void onSuccess(ParseObject object) {
                object.deleteInBackground(new DeleteCompletionCallback(this.unfollowCallback.future));
            }
        }


        UnfollowCallback(ParseUserProvider parseUserProvider, String followeeId, FutureImpl future) {
            this.followeeId = followeeId;
            this.future = future;
        }


        @Override
        public void onFailure(Exception e) {
            this.future.fail(e);
        }


        @Override
        public void onSuccess(UserProfile profile) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("FollowRelation");
            query.whereEqualTo("followerProfile", profile);
            query.whereEqualTo("followeeProfile", ParseObject.createWithoutData("UserProfile", this.followeeId));
            // Only one match is needed, since getFirstInBackground yields a single object or fails
            // with OBJECT_NOT_FOUND.
            query.setLimit(1);
            TaskConverter.<ParseObject>taskToPromise(query.getFirstInBackground()).addListener(new UnfollowDeleteCallback(this));
        }
    }

    /**
     * Finishes switchToUser once the profile fetch settles. A fetched profile is attached and
     * starts syncing, while a failed fetch attaches a newly created profile instead, so the user
     * always ends up with one. The future resolves with the user after saveCurrentUser completes.
     */
    static class ProfileLinkCallback implements Future.Listener<UserProfile> {

        final ParseUserProvider parseUserProvider;
        final ParseUser user;
        final FutureImpl future;

        ProfileLinkCallback(ParseUserProvider parseUserProvider, ParseUser user, FutureImpl future) {
            this.parseUserProvider = parseUserProvider;
            this.user = user;
            this.future = future;
        }

        /**
         * Puts the profile on the stored user, refreshes its device name and saves.
         * saveCurrentUser works on ParseUser.getCurrentUser(), not on the stored user field.
         */
        private void applyProfile(UserProfile profile) {
            this.user.put("profile", profile);
            profile.setDeviceName(this.parseUserProvider.deviceInfo.getDeviceName());
            this.parseUserProvider.saveCurrentUser().addListener(new ProfileApplyCallback(this));
        }

        @Override
        public void onFailure(Exception e) {
            applyProfile(this.parseUserProvider.createProfile());
        }

        @Override
        public void onSuccess(UserProfile profile) {
            applyProfile(profile);
            this.parseUserProvider.profileManager.startSync(profile);
        }

        /**
         * Relays the outcome of saveCurrentUser: failure fails the link future, and success
         * resolves it with the switched user.
         */
        static class ProfileApplyCallback implements Future.Listener<Unit> {

            final ProfileLinkCallback profileLinkCallback;


            ProfileApplyCallback(ProfileLinkCallback profileLinkCallback) {
                this.profileLinkCallback = profileLinkCallback;
            }

            @Override
            public void onFailure(Exception e) {
                this.profileLinkCallback.future.fail(e);
            }

            @Override
            public void onSuccess(Unit result) {
                this.profileLinkCallback.future.succeed(this.profileLinkCallback.user);
            }

        }

    }

    /**
     * Handler passed to continueWith, so it runs whether the link task failed or not. On failure
     * the provider entry is removed from the user's authData map. ACCOUNT_ALREADY_LINKED then
     * either goes through resolveLinkConflict, with the future succeeding once that resolves, or
     * fails with LinkRequiredException when resolving is off. Any other error fails the future
     * with the original exception. The returned object only serves continueWith.
     */
    private Object onLinkResult(final ParseUser user, final Credentials credentials,
            final boolean resolveIfFailed,
            final FutureImpl<Unit> future,
            Task completion) {
        Exception error = completion.getError();
        if (error != null) {
            // Non-Parse errors are wrapped so the code check below can be applied to every error.
            ParseException parseError = (error instanceof ParseException) ? (ParseException) error
                    : new ParseException(error);

            Map authData = user.getMap("authData");
            if (authData != null) {
                authData.remove(credentials.getProviderName());
            }

            if (parseError.getCode() == ParseException.ACCOUNT_ALREADY_LINKED) {
                if (resolveIfFailed) {
                    Future<ParseUser> userFuture = resolveLinkConflict(user, credentials);
                    return userFuture.addListener(new Future.Listener<ParseUser>() {
                        @Override
                        public void onFailure(Exception e) {
                            future.fail(e);
                        }

                        @Override
                        public void onSuccess(ParseUser result) {
                            future.succeed(Unit.INSTANCE);
                        }
                    });
                } else {
                    future.fail(new LinkRequiredException(credentials));
                }
            } else {
                future.fail(error);
            }
        } else if (user.isLinked(credentials.getProviderName())) {
            Logger.info(LOG_TAG,
                    "Linked user with " + credentials.getProviderName());
            future.succeed(Unit.INSTANCE);
        } else {
            future.succeed(Unit.INSTANCE);
        }
        return Unit.INSTANCE;
    }

    /**
     * Links with conflict resolution enabled.
     */
    public Future<Unit> linkAccount(Credentials credentials) {
        return linkAccountInternal(credentials, true);
    }

    public Future<Unit> linkAccountInternal(final Credentials credentials,
            final boolean resolveIfFailed) {
        Logger.debug(LOG_TAG,
                "Trying to link current user with its existing " + credentials.getProviderName()
                        + " account.");
        // Already-linked users skip the network call and get an already-completed future.
        final ParseUser user = ParseUser.getCurrentUser();
        if (user.isLinked(credentials.getProviderName())) {
            return Future.succeeded(Unit.INSTANCE);
        }

        final FutureImpl<Unit> future = new FutureImpl<>();

        user.linkWithInBackground(credentials.getProviderName(), credentials.getAttributes()).continueWith(
                task -> onLinkResult(user, credentials, resolveIfFailed, future, task));

        return future;
    }

    /**
     * Runs after logout finishes, whether it succeeded or failed. Clearing initialized under the
     * lock lets initializeSession run fully again, which also resets loggingOut and the
     * connectivity subscription. The logout screen is started on the main thread because it is UI
     * work.
     */
    private void onLoggedOut(Try<Void> result) {
        Logger.info(LOG_TAG, "User has been logged out, going to login screen.");

        // Set everything up again after logging out
        synchronized (this) { initialized = false; }
        initializeSession();

        AmpApplication.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HomeActivity.logoutIntentBuilder().start();
            }
        });
    }

    /**
     * Only the first caller proceeds. The unlocked check returns fast, and the second check under
     * the lock stops two threads that both passed the first. The flag stays set until onLoggedOut
     * re-runs initializeSession.
     */
    public void logOut() {
        // Only allow to do the logout once and not do nested-logout
        if (loggingOut) {
            return;
        }

        synchronized (this) {
            if (loggingOut) {
                return;
            }

            loggingOut = true;
        }

        try {
            // Unpinning is synchronous, and a failure is only logged, so logout continues either
            // way.
            ParseObject.unpinAll();
        } catch (ParseException e) {
            Logger.error(LOG_TAG, "Exception whe trying to unpin all objects.", e);
        }

        Logger.info(LOG_TAG, "Logging out the current user.");

        settings.setPartyActive(true);

        // onLoggedOut is attached as a completion listener, so it also runs when the logout fails.
        TaskConverter.voidTaskToPromise(ParseUser.logOutInBackground())
                .addCompletionListener(new Future.CompletionListener<Unit>() {
                    @Override
                    public void onComplete(Try result) {
                        onLoggedOut(result);
                    }
                });
    }

    /**
     * Second step of the save chain: after the profile is saved, saves the current user and then
     * hands over to onUserSaved.
     */
    private Future onProfileSaved(ParseObject object) {
        Logger.debug(LOG_TAG, "Profile save completed: " + object.getObjectId());
        return parseClient.saveObject(ParseUser.getCurrentUser()).then(new Future.FlatMapper<ParseObject, ParseObject>() {
            @Override
            public Future apply(ParseObject parseObject) {
                return onUserSaved(parseObject);
            }
        });
    }

    /**
     * Last step of the save chain. It points the installation's user field at the current user and
     * saves it. The returned future is the installation save, and the success listener only logs.
     */
    private Future onUserSaved(ParseObject object) {
        Logger.debug(LOG_TAG, "User save completed: " + object.getObjectId());
        ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser());

        Future<ParseObject> installationFuture = parseClient.saveObject(ParseInstallation.getCurrentInstallation());

        installationFuture.addSuccessListener(new Future.SuccessListener<ParseObject>() {
            @Override
            public void onSuccess(ParseObject result) {
                Logger.debug(LOG_TAG, "Installation save completed: " + result.getObjectId());
            }
        });

        return installationFuture;
    }

    /**
     * Saves the profile, then the user, then the installation, each step starting only when the
     * previous one succeeds. The final result is mapped to Unit, and a failure at any step fails
     * the whole future.
     */
    public Future<Unit> saveCurrentUser() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        ParseObject profile = currentUser.getParseObject("profile");

        // The back-reference from profile to user is set only when the user already has a server
        // id and a profile exists.
        if (currentUser.getObjectId() != null && profile != null) {
            profile.put("user", currentUser);
        }

        return parseClient.saveObject(profile).then(new Future.FlatMapper<ParseObject, ParseObject>() {
            @Override
            public Future apply(ParseObject parseObject) {
                return onProfileSaved(parseObject);
            }
        }).map(new Future.Mapper<ParseObject, Unit>() {
            @Override
            public Unit apply(ParseObject obj) {
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The flag is true exactly when the profile id is among the followee store's followed ids.
     */
    @Override
    public Boolean getFlag(String profileId) {
        return profileManager.getFollowedIds().contains(profileId);
    }

    /**
     * The default flag is whether a Facebook account is linked.
     */
    @Override
    public Boolean getDefault() {
        return LinkedAccounts.isFacebookLinked();
    }

    /**
     * Updating a flag follows the profile and passes auto through to the FollowRelation.
     */
    @Override
    public Future<Boolean> updateFlag(app.social.party.item.UserProfile profileItem, boolean auto) {
        return followUser(profileItem.getProfileId(), auto);
    }

    /**
     * Marks the profile unfollowed at once, so the store reflects it before the server answers. A
     * failed future marks it followed again through onUnfollowFailure. A success with false,
     * meaning no relation existed, keeps the unfollowed mark.
     */
    public Future<Boolean> unfollowUser(String profileId) {
        profileManager.markUnfollowed(profileId);

        FutureImpl future = new FutureImpl();
        getProfileTask().addListener(new UnfollowCallback(this, profileId, future));
        future.addFailureListener(new Future.FailureListener() {
            @Override
            public void onFailure(Exception error) {
                onUnfollowFailure(profileId, error);
            }
        });
        return future;
    }

    /**
     * Sends the song map and the sender's profile id to the trackRecentlyPlayed cloud function,
     * logs the outcome and returns the same future to the caller.
     */
    @Override
    public Future<Boolean> syncFlags(Map<String, Object> song, String userProfileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("song", song);
        params.put("fromUserProfileId", userProfileId);

        Future<Boolean> future = recordRecentlyPlayed(params);

        future.addListener(new Future.Listener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Logger.verbose(LOG_TAG, "Successfully save a recently played song.");
            }

            @Override
            public void onFailure(Exception error) {
                Logger.error(LOG_TAG, "Unable to save a recently played song.", error);
            }
        });

        return future;
    }

    /**
     * Adds relativeReactions hearts to the current profile and saves it without waiting. If the
     * user has no profile, getProfileTask fails and nothing happens.
     */
    @Override
    public void applyDefault(ReactionShape reactionShape, final int relativeReactions) {
        getProfileTask().addSuccessListener(new Future.SuccessListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile result) {
                result.addHearts(relativeReactions);
                result.saveInBackground();
            }
        });
    }

    /**
     * The user is read when this method is called, so the ColorTheme pairs that user with whatever
     * profile getProfileTask yields.
     */
    @Override
    public Future<ColorTheme> observeConfigs() {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        return getProfileTask().map(new Future.Mapper<UserProfile, ColorTheme>() {
            @Override
            public ColorTheme apply(UserProfile profile) {
                return ParseUserProvider.createUserInfo(currentUser, profile);
            }
        });
    }

    private void onFollowFailure(String profileId, Exception error) {
        profileManager.markUnfollowed(profileId);
        Logger.warn(LOG_TAG, "Unable to follow user: ", error);
    }

    private void onUnfollowFailure(String profileId, Exception error) {
        profileManager.markFollowed(profileId);
        Logger.error(LOG_TAG, "Unable to unfollow user: ", error);
    }

    /**
     * A missing display name becomes null through orNull.
     */
    private static ColorTheme createUserInfo(ParseUser user, UserProfile profile) {
        return new ColorTheme(user.getObjectId(), user.getSessionToken(), profile.getObjectId(),
                profile.getDisplayName().orNull(), profile.getProfilePictureUrl(),
                profile.isVerified(), profile.getColors());
    }

    /**
     * Marks the profile followed before saving, so the store updates at once. A failed save marks
     * it unfollowed again through onFollowFailure, while a save that resolves false keeps the
     * mark.
     */
    public Future<Boolean> followUser(String profileId, boolean auto) {
        profileManager.markFollowed(profileId);

        FutureImpl future = new FutureImpl();
        getProfileTask().addListener(new FollowCallback(this, auto, profileId, future));
        future.addFailureListener(new Future.FailureListener() {
            @Override
            public void onFailure(Exception error) {
                onFollowFailure(profileId, error);
            }
        });
        return future;
    }

    public AutoFollowPreferences getCurrentUserAccessor() {
        return AutoFollowPreferences.create(ParseUser.getCurrentUser());
    }

    /**
     * Swaps to the account that owns the credentials. It unpins the current user and then its
     * profile, logs out, logs in with the provider and attributes, and then restores that account.
     * Each step starts only after the previous one succeeds, and a failure skips the remaining
     * steps. The user argument is the account being replaced and is passed on to
     * restoreExistingAccount.
     */
    private Future<ParseUser> loginWithCredentials(Credentials credentials, final ParseUser user) {

        // References to the current user and profile, both unpinned before logging out
        ParseObject currentUser = ParseUser.getCurrentUser();
        final UserProfile parseObject = (UserProfile) currentUser.getParseObject("profile");

        return TaskConverter.voidTaskToPromise(currentUser.unpinInBackground())
                .then(new Future.FlatMapper<Unit, Unit>() {
                    @Override
                    public Future<Unit> apply(Unit aVoid) {
                        return TaskConverter.voidTaskToPromise(parseObject.unpinInBackground());
                    }
                })
                .then(new Future.FlatMapper<Unit, Unit>() {
                    @Override
                    public Future<Unit> apply(Unit aVoid) {
                        return TaskConverter.voidTaskToPromise(ParseUser.logOutInBackground());
                    }
                })
                .then(new Future.FlatMapper<Unit, ParseUser>() {
                    @Override
                    public Future<ParseUser> apply(Unit aVoid) {
                        return TaskConverter
                                .taskToPromise(ParseUser.logInWithInBackground(credentials.getProviderName(),
                                        credentials
                                                .getAttributes()));
                    }
                })
                .then(new Future.FlatMapper<ParseUser, ParseUser>() {
                    @Override
                    public Future<ParseUser> apply(ParseUser user2) {
                        return restoreExistingAccount(credentials, user, user2);
                    }
                });
    }

    /**
     * When the current user already has a Google or Facebook link, the conflict goes to the
     * linkConflict cloud function with authData shaped as {provider: attributes}, and the same
     * user object is returned. Otherwise the app logs into the account that owns the credentials.
     */
    public Future<ParseUser> resolveLinkConflict(ParseUser user, Credentials credentials) {
        if (user.isLinked("google") || user.isLinked("facebook")) {
            Map<String, Object> attributes = new HashMap<>();
            Map<String, Object> authData = new HashMap<>();
            authData.put(credentials.getProviderName(), credentials.getAttributes());
            attributes.put("authData", authData);

            return TaskConverter.taskToPromise(ParseCloud
                    .callFunctionInBackground("linkConflict", attributes))
                    .map(new LinkedUserMapper(user));
        } else {
            return loginWithCredentials(credentials, user);
        }
    }

    /**
     * The logged age is in whole days by integer division: 2.5 days, that is 216,000,000 ms
     * divided by 86,400,000, logs as 2.
     */
    private Future<ParseUser> restoreExistingAccount(Credentials credentials, ParseUser existingUser,
            ParseUser oldUser) {
        Date now = new Date();
        Logger.debug(LOG_TAG, "Restored old user account (" +
                (now.getTime() - oldUser.getCreatedAt().getTime()) / (1000 * 60 * 60 * 24) +
                " days ago) and logged in with " + credentials.getProviderName());
        Logger.debug(LOG_TAG,
                "existing user: " + existingUser.getObjectId() + " - restoredUser: " + oldUser.getObjectId());

        // Keep the id the user had before linking on the restored user
        oldUser.put("user_id_before_linking", existingUser.getObjectId());

        // Reset the profile manager
        profileManager.reset();

        return switchToUser(oldUser);
    }

    /**
     * Attaches the user to the installation, resets the followee store and fetches the user's
     * profile in full unless offline. A user without a profile yields a failed future, which
     * ProfileLinkCallback answers by creating a new profile.
     */
    private Future<ParseUser> switchToUser(final ParseUser user) {
        final FutureImpl<ParseUser> future = new FutureImpl<>();

        // Attach the user to the current installation
        ParseInstallation.getCurrentInstallation().put("user", user);
        profileManager.reset();

        UserProfile profile = (UserProfile) user.get("profile");
        Future<UserProfile> profileFuture = profile != null
                ? fetchProfile(profile, false)
                : Future.<UserProfile>failed(new Exception("No profile found on user."));

        profileFuture.addListener(new ProfileLinkCallback(this, user, future));
        return future;
    }

    /**
     * Builds a local, unsaved profile with the device name and session fallback set; it has no
     * object id until saved.
     */
    final UserProfile createProfile() {
        UserProfile profile = ParseObject.create(UserProfile.class);
        profile.setDeviceName(deviceInfo.getDeviceName());
        profile.setSessionFallback(true);
        return profile;
    }

    /**
     * When offline, the given object is returned as is, without any fetch. When online, ifNeeded
     * true uses fetchIfNeededInBackground and false uses a full fetchInBackground.
     */
    private Future<UserProfile> fetchProfile(UserProfile profile, boolean ifNeeded) {
        if (connectivity.isOffline()) {
            return Future.succeeded(profile);
        }
        return TaskConverter.<UserProfile>taskToPromise(ifNeeded ? profile
                .fetchIfNeededInBackground() : profile.fetchInBackground());
    }

    /**
     * Guarantees the current user carries a profile. A new one is created and attached when
     * missing, and an existing one gets its device name and fallback flag refreshed. Syncing
     * starts only for a profile that already has a server id, so a freshly created one is not
     * synced here.
     */
    private void ensureProfile() {
        ParseUser user = ParseUser.getCurrentUser();
        UserProfile profile = (UserProfile) user.getParseObject("profile");
        if (profile == null) {
            Logger.debug(LOG_TAG, "Creating a new profile for the user as no profile is attached to it.");
            profile = createProfile();
            ParseUser.getCurrentUser().put("profile", profile);
        } else {
            Logger.debug(LOG_TAG, "Profile already exist, no need to create.");
            profile.setDeviceName(deviceInfo.getDeviceName());
            profile.setSessionFallback(true);
        }

        if (profile.getObjectId() != null) {
            profileManager.startSync(profile);
        }
    }

    /**
     * Never fetches. It returns an already-completed future holding the user's profile, or a
     * failed one when none is attached, and sets the session fallback flag on each call.
     */
    public Future<UserProfile> getProfileTask() {
        ParseUser user = ParseUser.getCurrentUser();
        UserProfile profile = (UserProfile) user.get("profile");
        if (profile == null) {
            return Future.failed(new Exception("No profile found on user."));
        }

        profile.setSessionFallback(true);
        return Future.<UserProfile>succeeded(profile);
    }

    /**
     * Returns null when no profile is attached.
     */
    public UserProfile getCurrentProfile() {
        ParseUser user = ParseUser.getCurrentUser();
        return (UserProfile) user.get("profile");
    }

    public Future<UserProfile> fetchProfileById(String profileId) {
        return fetchProfileByIdOption(profileId, false);
    }

    /**
     * The profile is a pointer built from the id. forceNetwork is passed as ifNeeded, so true
     * selects fetchIfNeededInBackground and false a full fetch. When offline, either value returns
     * the unfetched pointer.
     */
    public Future<UserProfile> fetchProfileByIdOption(String profileId, boolean forceNetwork) {
        UserProfile profile = ParseObject.createWithoutData(UserProfile.class, profileId);
        return fetchProfile(profile, forceNetwork);
    }

    /**
     * Any string result of the cloud call maps to true; a failed call fails the future.
     */
    private Future<Boolean> recordRecentlyPlayed(Map<String, Object> attributes) {
        return TaskConverter
                .taskToPromise(ParseCloud.<String>callFunctionInBackground("trackRecentlyPlayed", attributes))
                .map(new Future.Mapper<String, Boolean>() {
                    @Override
                    public Boolean apply(String result) {
                        return true;
                    }
                });
    }

    /**
     * Synchronized, and skipped once initialized, so it runs once per session until onLoggedOut
     * clears the flag. Injection comes first because every later step reads injected fields.
     */
    public synchronized void initializeSession() {
        if (isInitialized()) {
            return;
        }

        AmpApplication.getAppComponent().inject(this);

        final ParseUser user = ParseUser.getCurrentUser();
        // The application label is written only when the user has none yet.
        if (!user.containsKey("application")) {
            user.put("application", AmpApplication.getEnvironmentApplication().getLabel());
        }

        // Runs before pinning, so the profile pinned below is never null.
        ensureProfile();

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("deviceId", deviceInfo.getDeviceId());
        installation.put("deviceName", deviceInfo.getDeviceName());

        // Pins are synchronous; a failure is logged and skips any pins after it.
        try {
            ParseUser.getCurrentUser().getParseObject("profile").pin();
            ParseUser.getCurrentUser().pin();
            ParseInstallation.getCurrentInstallation().pin();
        } catch (ParseException e) {
            Logger.error(LOG_TAG, "Initial installation pin failed", e);
        }

        // Clearing loggingOut here re-enables logOut for the new session.
        loggingOut = false;
        // Cancels any earlier subscription, so re-initializing after logout leaves a single
        // listener.
        if (onlineSubscription != null) {
            onlineSubscription.cancel();
        }
        onlineSubscription =
                connectivity.getStateObservable().subscribeWith(internetState -> onConnectivityChanged(internetState));

        // Set last, so an exception in an earlier step leaves the session marked uninitialized.
        initialized = true;
    }

    /**
     * The state value is ignored; connectivity.isUsable() decides. When the connection is usable,
     * the full save chain runs, and on success the login is reported to analytics with the profile
     * id and display name.
     */
    private void onConnectivityChanged(InternetState state) {
        if (connectivity.isUsable()) {
            saveCurrentUser().addListener(new Future.Listener<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    Logger.verbose(LOG_TAG, "Successfully saved when coming back online.");

                    getProfileTask().addSuccessListener(new Future.SuccessListener<UserProfile>() {
                        @Override
                        public void onSuccess(UserProfile profile) {
                            AnalyticsReporter.getInstance()
                                    .reportUserLogin(profile.getObjectId(), profile.getDisplayName().orNull());
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.error(LOG_TAG, "Unable to perform a complete save when coming back online.", e);
                }
            });
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A non-static inner class, so it needs a ParseUserProvider instance. onLinkResult raises it
     * with the credentials so the caller gets them back through getLinkCredentials.
     */
    public class LinkRequiredException extends Exception {
        private final Credentials credentials;

        public LinkRequiredException(Credentials credentials) {
            this.credentials = credentials;
        }

        public Credentials getLinkCredentials() {
            return credentials;
        }
    }
}
