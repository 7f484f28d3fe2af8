/*
 * Keeps the current Parse user, its profile and the device installation in step, and exposes
 * follow, recently-played and account-linking operations on top of them. setUpInstallation
 * attaches a profile, pins the objects locally and subscribes to connectivity so that
 * saveCurrentUser runs each time the device reports a connection. Follow and unfollow update
 * followingCache first and roll it back when the server operation fails. Linking a social account
 * may end in restoreLinkedAccount and switchToUser, which replace the current Parse user and
 * reload the profile and cache. Most methods read ParseUser.getCurrentUser() afresh, so they act
 * on whichever user is current when they run.
 */
package com.misalia.android.core;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.parse.CloudResult;
import com.misalia.android.common.parse.LoginEventTracker;
import com.misalia.android.common.parse.UserData;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.common.util.NetworkUtils;
import com.misalia.android.common.util.ParseTasks;
import com.misalia.android.core.auth.SocialAccount;
import com.misalia.android.service.AmpMeConnectivityServiceImpl;
import com.misalia.android.ui.activity.OnboardingLoginActivity;
import com.misalia.android.ui.profile.FollowingCache;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.httpheader.HttpHeaderProvider;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Promise;
import com.misalia.shared.monads.Try;
import com.misalia.shared.monads.Unit;
import com.misalia.shared.user.UserContext;
import com.misalia.shared.user.UserProvider;
import com.misalia.shared.social.model.SocialSong;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields below are filled by the injection in the constructor, and many methods dereference
 * them, so an instance is unusable until construction finishes.
 */
public class AndroidParseUserProvider implements UserProvider {

    HttpHeaderProvider httpHeaders;

    AppPreferences appPreferences;

    /**
     * Its save(...) returns a Future of the saved object; saveCurrentUser chains three of these
     * saves.
     */
    LoginEventTracker parseRepository;

    /**
     * Local record of followed profile ids; isFollowing reads only this, and follow or unfollow
     * change it before the server confirms.
     */
    FollowingCache followingCache;

    AmpMeConnectivityServiceImpl connectivityService;

    /**
     * Holds what setUpInstallation got back when subscribing to connectivity, so that the next
     * call can call a() on the previous value before replacing it.
     */
    private com.dralanor.scratch.core.event.a_2 onlineSubscription;

    public AndroidParseUserProvider () {
        AmpApplication.getAppComponent().inject(this);
    }

    /**
     * Needs a current ParseUser, since ensureProfile and the pin calls dereference it. It attaches
     * or refreshes the profile, tags the installation with device id and name, pins profile, user
     * and installation, re-enables logOut, and then subscribes to connectivity changes.
     */
    public void setUpInstallation() {
        ensureProfile();
        ParseInstallation pi = ParseInstallation.getCurrentInstallation();
        pi.put("deviceId", httpHeaders.getDeviceId());
        pi.put("deviceName", httpHeaders.getDeviceName());

        // A pin failure is only logged, so the remaining setup still runs.
        try {
            // The profile is non-null here because ensureProfile has just attached one when it was
            // missing.
            ParseUser.getCurrentUser().getParseObject("profile").pin();
            ParseUser.getCurrentUser().pin();
            ParseInstallation.getCurrentInstallation().pin();
        } catch (ParseException ex) {
            com.dralanor.scratch.core.logging.SCRATCHLogger.w("ParseUserProvider", "Initial installation pin failed", ex);
        }

        // logOut calls this method once logout completes, so resetting the flag here lets a later
        // logOut run instead of returning early.
        loggingOut = false;

        if (onlineSubscription != null) {
            onlineSubscription.a();
        }

        // Each connectivity event that reports connected triggers the full profile, user and
        // installation save. The analytics identification runs only after that save succeeds, so
        // it uses the profile's saved object id.
        onlineSubscription = connectivityService.connectivityObservable().b((observable, connectivityImpl) -> {
            if (connectivityImpl.isConnected()) {
                saveCurrentUser().observe(new Future.ResultObserver<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        com.dralanor.scratch.core.logging.SCRATCHLogger.v("ParseUserProvider", "Successfully saved when coming back online.");
                        getProfileFuture().onSuccess(profile -> {
                            AnalyticsTracker.getInstance().identifyUser(
                                profile.getObjectId(), (String) profile.getSocialId().getValue());
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        com.dralanor.scratch.core.logging.SCRATCHLogger.w("ParseUserProvider", "Unable to perform a complete save when coming back online.", error);
                    }
                });
            }
        });
    }

    /**
     * Makes sure the current user has a profile before pinning. It creates an unsaved one when
     * none is attached, or otherwise refreshes the device name and active flag. Both changes stay
     * local until saveCurrentUser runs.
     */
    private void ensureProfile() {
        UserProfile userProfile = (UserProfile) ParseUser.getCurrentUser().getParseObject("profile");
        if (userProfile == null) {
            com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider", "Creating a new profile for the user as no profile is attached to it.");
            userProfile = createProfile();
            ParseUser.getCurrentUser().put("profile", userProfile);
        } else {
            com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider", "Profile already exist, no need to create.");
            userProfile.setDeviceName(httpHeaders.getDeviceName());
            userProfile.setActive(true);
        }

        // The profile has an id only once it has been saved to Parse
        if (userProfile.getObjectId() != null) {
            followingCache.load(userProfile);
        }
    }

    /**
     * ParseObject.create returns a typed UserProfile subclass instance; the new profile is neither
     * saved nor attached here, so callers attach it under "profile".
     */
    private UserProfile createProfile() {
        UserProfile userProfile = (UserProfile) ParseObject.create(UserProfile.class);
        userProfile.setDeviceName(httpHeaders.getDeviceName());
        userProfile.setActive(true);

        return userProfile;
    }

    /**
     * Saves strictly in sequence, each step starting only after the previous one succeeds. The
     * profile goes first, then the current user that points to it, and then the installation,
     * which is pointed at the saved user. Any failure fails the returned future, and a full
     * success maps the installation to Unit.
     */
    public Future<Unit> saveCurrentUser() {
        ParseUser user = ParseUser.getCurrentUser();
        ParseObject userProfile = user.getParseObject("profile");
        // The back-pointer is set only once the user has an object id. A user not yet saved
        // therefore has its profile saved without "user" this time, and it is added on a later
        // save.
        if (user.getObjectId() != null && userProfile != null) {
            userProfile.put("user", user);
        }

        Future profileFuture = parseRepository.save(userProfile)
            .flatMap((ParseObject profile) -> {
                com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider", "Profile save completed: " + profile.getObjectId());
                return parseRepository.save(ParseUser.getCurrentUser())
                    .flatMap((ParseObject user1) -> {
                        com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider", "User save completed: " + user1.getObjectId());
                        ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser());
                        Future installationFuture = parseRepository.save(ParseInstallation.getCurrentInstallation());
                        // This listener only logs; the chain returns the same installationFuture,
                        // so callers still see its outcome.
                        installationFuture.onSuccess((Future.SuccessListener<ParseObject>) installation ->
                            com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider",
                                "Installation save completed: " + installation.getObjectId()));
                        return installationFuture;
                    });
            });

        return profileFuture.map((Future.Mapper<ParseObject, Unit>) obj -> Unit.INSTANCE);
    }

    /**
     * Volatile, so the unlocked first check sees writes from other threads. The second check under
     * the lock lets exactly one concurrent caller proceed. Only setUpInstallation clears it.
     */
    private volatile boolean loggingOut = false;
    /**
     * Unpins every pinned object, records the logout in preferences and logs out in the
     * background. When that finishes, it runs setUpInstallation for whatever user Parse then
     * reports as current, and then opens the login screen on the UI thread.
     */
    public void logOut() {
        if (!loggingOut) {
            synchronized (this) {
                if (loggingOut) {
                    return;
                } else {
                    loggingOut = true;
                }
            }

            try {
                // A failed unpin is logged and logout carries on.
                ParseObject.unpinAll();
            } catch (ParseException ex) {
                com.dralanor.scratch.core.logging.SCRATCHLogger.w("ParseUserProvider", "Exception whe trying to unpin all objects.", ex);
            }
            com.dralanor.scratch.core.logging.SCRATCHLogger.i("ParseUserProvider", "Logging out the current user.");
            appPreferences.setLoggedOut(true);
            Future saveTask = ParseTasks.toUnitFuture(ParseUser.logOutInBackground());

            // onComplete receives a Try for both outcomes, so setup and the login screen follow
            // even when the background logout failed.
            saveTask.onComplete(new Future.TryListener<Unit>() {
                @Override
                public void onResult(Try<Unit> result) {
                    com.dralanor.scratch.core.logging.SCRATCHLogger.i("ParseUserProvider", "User has been logged out, going to login screen.");
                    setUpInstallation();
                    AmpApplication.runOnUiThread(() -> {
                        OnboardingLoginActivity.newLauncher().launch();
                    });
                }
            });
        }
    }

    /**
     * Optimistically adds the id to the cache so isFollowing turns true at once. It then saves a
     * FollowRelation with the current profile as follower and a pointer to the target as followee.
     * The result is true on success and false when the save error code is 1004, and any other
     * error fails it.
     */
    public Future<Boolean> followUser(String userProfileIdToFollow, boolean auto) {
        followingCache.addFollowing(userProfileIdToFollow);
        Promise<Boolean> promise = new Promise<>();
        // We load the current user profile
        getProfileFuture().observe(new Future.ResultObserver<UserProfile>() {
            @Override
            public void onSuccess(UserProfile currentProfile) {
                // We create the follow relation between both profiles
                ParseObject followRelation = new ParseObject("FollowRelation");
                followRelation.put("auto", auto);
                followRelation.put("followerProfile", currentProfile);
                // createWithoutData builds a pointer from the id alone, so the followed profile is
                // never fetched.
                followRelation.put("followeeProfile", ParseObject.createWithoutData("UserProfile", userProfileIdToFollow));

                followRelation.saveInBackground((e) -> {
                    if (e == null) {
                        promise.succeed(true);
                    } else {
                        if (e.getCode() == 1004) {
                            promise.succeed(false);
                        } else {
                            promise.fail(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                promise.fail(error);
            }
        });

        // Registered on the promise, so it undoes the cache change whether the profile lookup or
        // the save failed. A false result does not fail the promise, so the id stays cached.
        promise.onError(error -> {
            followingCache.removeFollowing(userProfileIdToFollow);
            com.dralanor.scratch.core.logging.SCRATCHLogger.i("ParseUserProvider", "Unable to follow user: ", error);
        });

        return promise;
    }

    /**
     * Mirrors followUser. It removes the id from the cache first, finds a FollowRelation between
     * the two profiles and deletes it. The result is true when a relation is deleted and false
     * when none exists, and other failures restore the cache entry.
     */
    public Future<Boolean> unfollowUser(String userProfileIdToUnfollow) {
        followingCache.removeFollowing(userProfileIdToUnfollow);
        Promise promise = new Promise<Boolean>();

        // We load the current user profile
        getProfileFuture().observe(new Future.ResultObserver<UserProfile>() {

            @Override
            public void onSuccess(UserProfile currentProfile) {
                // We find the follow relation for current user and user to unfollow
                ParseQuery query = ParseQuery.getQuery("FollowRelation");
                query.whereEqualTo("followerProfile", currentProfile);
                query.whereEqualTo("followeeProfile", ParseObject.createWithoutData("UserProfile", userProfileIdToUnfollow));
                // Only the first match is fetched, so if several relations exist, just one is
                // deleted per call.
                query.setLimit(1);

                Future<ParseObject> queryFuture = ParseTasks.toFuture(query.getFirstInBackground());
                queryFuture.observe(new Future.ResultObserver<ParseObject>() {
                    @Override
                    public void onSuccess(ParseObject followRelation) {
                        followRelation.deleteInBackground((e) -> {
                            if (e == null) {
                                promise.succeed(true);
                            } else {
                                promise.fail(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // getFirstInBackground reports an empty result as OBJECT_NOT_FOUND, which
                        // is treated as already unfollowed and gives false rather than an error.
                        if (e != null && e instanceof ParseException &&  ((ParseException) e).getCode() == ParseException.OBJECT_NOT_FOUND) {
                            promise.succeed(false);
                        } else {
                            promise.fail(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                promise.fail(error);
            }
        });

        promise.onError(error -> {
            followingCache.addFollowing(userProfileIdToUnfollow);
            com.dralanor.scratch.core.logging.SCRATCHLogger.w("ParseUserProvider", "Unable to unfollow user: ", error);
        });

        return promise;
    }

    @Override
    public Future<UserContext> getUserContext() {
        final ParseUser user = ParseUser.getCurrentUser();
        return getProfileFuture().map(profile -> buildUserContext(user, profile));
    }

    @Override
    public Future<Boolean> saveRecentlyPlayed(Map<String, Object> song, String fromUserProfileId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("song", song);
        params.put("fromUserProfileId", fromUserProfileId);

        return trackRecentlyPlayed(params);
    }

    @Override
    public Future<Boolean> followSongOwner(SocialSong otherUserSocialSong, boolean auto) {
        return followUser(otherUserSocialSong.getUserProfileId(), auto);
    }

    /**
     * Local cache only, with no network; it reflects optimistic follow and unfollow changes
     * immediately.
     */
    @Override
    public Boolean isFollowing(String otherUserProfileId) {
        return followingCache.getFollowingIds().contains(otherUserProfileId);
    }

    @Override
    public Boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public UserProfile getProfile() {
        return (UserProfile) ParseUser.getCurrentUser().get("profile");
    }

    /**
     * No fetch happens: this returns an already completed future holding the in-memory profile. As
     * a side effect it marks the profile active, and that change stays local until a save.
     */
    public Future<UserProfile> getProfileFuture() {
        UserProfile currentProfile = (UserProfile) ParseUser.getCurrentUser().get("profile");

        if (currentProfile == null) {
            return Future.failed(new Exception("No profile found on user."));
        }

        currentProfile.setActive(true);
        return Future.of(currentProfile);
    }

    /**
     * With onlyIfNeeded true, the fetch runs only when the object has no data loaded yet.
     */
    public Future<UserProfile> getProfileById(String profileId, boolean onlyIfNeeded) {
        return fetchProfile(ParseObject.createWithoutData(UserProfile.class, profileId), onlyIfNeeded);
    }

    /**
     * In offline mode the object comes back unchanged, so a pointer made by createWithoutData
     * carries only its id. Online, the flag picks fetchIfNeeded or an unconditional fetch.
     */
    private Future<UserProfile> fetchProfile(UserProfile profile, boolean onlyIfNeeded) {
        if (connectivityService.isOfflineMode()) {
            // No fetch from the server in offline mode.
            return Future.of(profile);
        }

        return ParseTasks.toFuture(onlyIfNeeded ? profile.fetchIfNeededInBackground() : profile.fetchInBackground());
    }

    public Future<UserProfile> fetchProfileById(String profileId) {
        UserProfile profile = ParseObject.createWithoutData(UserProfile.class, profileId);
        return fetchProfile(profile, false);
    }

    /**
     * Runs the trackRecentlyPlayed cloud function. Any successful result maps to true and its
     * content is ignored. Errors fail the returned future, and the observer only logs either
     * outcome.
     */
    private Future<Boolean> trackRecentlyPlayed(Map<String, Object> params) {
        Future<CloudResult> saveFuture =
            ParseTasks.toFuture(ParseCloud.callFunctionInBackground("trackRecentlyPlayed", params));

        Future<Boolean> recentlyPlayedFuture = saveFuture.map(cloudResult -> true);

        recentlyPlayedFuture.observe(new Future.ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                com.dralanor.scratch.core.logging.SCRATCHLogger.v("ParseUserProvider",
                    "Successfully save a recently played song.");
            }

            @Override
            public void onError(Exception error) {
                com.dralanor.scratch.core.logging.SCRATCHLogger.w("ParseUserProvider",
                    "Unable to save a recently played song.", error);
            }
        });

        return recentlyPlayedFuture;
    }

    /**
     * Pulls ids, the session token, the social id value (cast to String) and the profile name into
     * an immutable UserContext.
     */
    private static UserContext buildUserContext(ParseUser user, UserProfile profile) {
        String id = user.getObjectId();
        String sessionToken = user.getSessionToken();
        String profileId = profile.getObjectId();
        String userSocialId = (String) profile.getSocialId().getValue();
        String userProfileName = profile.getProfileName();
        return new UserContext(id, sessionToken, profileId, userSocialId, userProfileName);
    }

    /**
     * Inner exception carrying the account whose link was refused; linkAccount raises it when
     * conflict resolution is turned off.
     */
    public class ParseUserAlreadyLinkedToServiceException extends Exception {
        private SocialAccount service;

        public ParseUserAlreadyLinkedToServiceException(SocialAccount account) {
            this.service = account;
        }

        public SocialAccount getService() {
            return service;
        }
    }

    /**
     * Defaults to resolving a conflict when the account is already linked to another user.
     */
    public Future<Unit> linkAccount(final SocialAccount account) {
        return linkAccount(account, true);
    }

    /**
     * Returns at once when the current user already has this auth type linked. Otherwise it links
     * in the background. Both success branches resolve with Unit, and they differ only in logging.
     */
    public Future<Unit> linkAccount(final SocialAccount account, boolean shouldLinkIfConflict) {
        com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider",
            "Trying to link current user with its existing " + account.getAuthType() + " account.");

        final ParseUser currentUser = ParseUser.getCurrentUser();

        if (currentUser.isLinked(account.getAuthType())) {
            return Future.of(Unit.INSTANCE);
        } else {
            final Promise<Unit> promise = new Promise<>();
            currentUser.linkWithInBackground(account.getAuthType(), account.getAuthData()).continueWith(result -> {
                final Exception error = result.getError();
                if (error != null) {
                    // Non-Parse errors are wrapped so that one getCode check covers every failure.
                    ParseException parseException = (error instanceof ParseException)
                        ? (ParseException) error
                        : new ParseException(error);

                    // On any link error, the attempted provider's entry is dropped from the user's
                    // authData map when it is present.
                    Map<String, Object> authData = currentUser.getMap("authData");
                    if (authData != null
                        && authData.containsKey(account.getAuthType())) {
                        authData.remove(account.getAuthType());
                    }

                    // A conflict either goes to resolveLinkConflict, whose outcome settles the
                    // promise, or fails with ParseUserAlreadyLinkedToServiceException, depending
                    // on shouldLinkIfConflict.
                    if (parseException.getCode() == ParseException.ACCOUNT_ALREADY_LINKED) {
                        if (shouldLinkIfConflict) {
                            return resolveLinkConflict(currentUser, account).observe(new Future.ResultObserver<ParseUser>() {
                                @Override
                                public void onSuccess(ParseUser user) {
                                    promise.succeed(Unit.INSTANCE);
                                }

                                @Override
                                public void onError(Exception error) {
                                    promise.fail(error);
                                }
                            });
                        } else {
                            promise.fail(new ParseUserAlreadyLinkedToServiceException(account));
                        }
                    } else {
                        promise.fail(error);
                    }
                } else if (currentUser.isLinked(account.getAuthType())) {
                    com.dralanor.scratch.core.logging.SCRATCHLogger.i("ParseUserProvider",
                        "Linked user with " + account.getAuthType());
                    promise.succeed(Unit.INSTANCE);
                } else {
                    promise.succeed(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            });

            return promise;
        }
    }

    /**
     * A user that already has a google or facebook link keeps its identity: the linkConflict cloud
     * function receives the new auth data keyed by auth type and resolves to existingUser. Any
     * other user is abandoned in favour of the account that owns the social identity.
     */
    public Future<ParseUser> resolveLinkConflict(ParseUser existingUser, SocialAccount account) {
        Future<ParseUser> rf;

        if (existingUser.isLinked("google") || existingUser.isLinked("facebook")) {
            Map<String, Object> params = new HashMap<String, Object>();
            Map<String, Object> authData = new HashMap<String, Object>();
            authData.put(account.getAuthType(), account.getAuthData());
            params.put(
                "authData", authData
            );

            rf = ParseTasks.toFuture(ParseCloud.callFunctionInBackground(
                "linkConflict",
                params
            )).map(cr -> {
                return existingUser;
            });
        } else {
            rf = restoreLinkedAccount(account, existingUser);
        }
        return rf;
    }

    /**
     * The profile is read before logout, because the current user changes afterwards. The steps
     * run strictly in order: unpin user, unpin profile, log out, log in with the social auth data,
     * then switch. A failure at any step skips the rest and fails the result.
     */
    private Future<ParseUser> restoreLinkedAccount(SocialAccount account, final ParseUser existingUser) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final UserProfile currentUserProfile = (UserProfile) currentUser.getParseObject("profile");

        return ParseTasks.toUnitFuture(currentUser.unpinInBackground())
            .flatMap(
                u -> {
                    return ParseTasks.toUnitFuture(currentUserProfile.unpinInBackground());
                }
            )
            .flatMap(
                u -> {
                    return ParseTasks.toUnitFuture(ParseUser.logOutInBackground());
                }
            )
            .flatMap(
                u -> {
                    return ParseTasks.toFuture(
                        ParseUser.logInWithInBackground(account.getAuthType(), account.getAuthData())
                    );
                }
            ).flatMap(restoredUser -> {
                // Integer division by 86,400,000 ms per day; for example, 200,000,000 ms since
                // creation logs 2 days.
                com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider",
                    "Restored old user account ("
                        + ((new Date().getTime()) - restoredUser.getCreatedAt().getTime())
                        / (1000 * 60 * 60 * 24)
                        + " days ago) and logged in with "
                        + account.getAuthType());

                com.dralanor.scratch.core.logging.SCRATCHLogger.d("ParseUserProvider",
                    "existing user: "
                        + existingUser.getObjectId()
                        + " - restoredUser: "
                        + restoredUser.getObjectId());
                // The previous user's id is recorded on the restored user and persisted by the
                // saveCurrentUser inside switchToUser.
                restoredUser.put("user_id_before_linking", existingUser.getObjectId());

                followingCache.clear();

                return switchToUser(restoredUser);
            });
    }

    public UserData getUserData() {
        return UserData.from(ParseUser.getCurrentUser());
    }

    /**
     * Assumes user is already Parse's current user, because saveCurrentUser saves
     * getCurrentUser(); restoreLinkedAccount logs in first. The installation is pointed at the
     * user and the cache cleared, then the user's profile is fetched, or a new one is created when
     * that fails or none exists. The promise resolves with user only after the save completes.
     */
    private Future<ParseUser> switchToUser(final ParseUser user) {
        final Promise<ParseUser> promise = new Promise<>();

        ParseInstallation.getCurrentInstallation().put("user", user);

        followingCache.clear();

        UserProfile existingProfile = (UserProfile) user.get("profile");
        Future<UserProfile> profileFuture = existingProfile != null
            ? fetchProfile(existingProfile, false)
            : Future.failed(new Exception("No profile found on user."));

        profileFuture.observe(new Future.ResultObserver<UserProfile>() {
            @Override
            public void onSuccess(UserProfile result) {
                // Only a profile that was fetched successfully reloads the cache; a newly created
                // one leaves it cleared.
                attachProfile(result);
                followingCache.load(result);
            }

            @Override
            public void onError(Exception error) {
                // Simply create a new profile for this user.
                attachProfile(createProfile());
            }

            // Attaches the profile, refreshes its device name and runs the full save chain; the
            // outcome of that save settles the promise.
            private void attachProfile(UserProfile profile) {
                user.put("profile", profile);
                profile.setDeviceName(httpHeaders.getDeviceName());
                saveCurrentUser().observe(new Future.ResultObserver<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        promise.succeed(user);
                    }

                    @Override
                    public void onError(Exception error) {
                        promise.fail(error);
                    }
                });
            }
        });

        return promise;
    }
}
