/*
 * Shows a user profile screen, either the signed-in user's own profile or another user's, chosen
 * by an optional profile id extra on the launching intent. refreshProfile waits for the current
 * user's profile and decides whether the shown profile is the user's own. loadProfile then fetches
 * the shown profile, and bindProfile fills the header (picture, name, follower and following
 * counts, heart count), the action buttons and the recently played list. Taps on list rows pass
 * through an availability check and a music service login flow before reaching the party remote as
 * play now, play next or add. Picture changes run crop, file upload and profile save in sequence.
 * All async work is registered in the inherited subscriptions collection.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AmpMeParsePushReceiver;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.helpers.ViewVisibilityGroup;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.RecentSongObject;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.login.FacebookLoginActivity;
import com.misalia.android.ui.auth.profile.EditProfileNameActivity;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.profile.PicassoImageTarget;
import com.misalia.android.ui.profile.RecentlyPlayedAdapter;
import com.misalia.android.ui.profile.RecentlyPlayedSwipeCallback;
import com.misalia.android.ui.profile2.Profile2Activity;
import com.misalia.android.ui.view.OverflowMenu;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.android.ui.view.PopupMenuHelper;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;
import com.misalia.android.ui.util.MusicServiceMapper;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.google.android.material.appbar.AppBarLayout;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.party.endpoint.UserBlockingList;
import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.tracking.MusicProvider;
import app.tracking.OnboardingScreen;
import app.tracking.PhotoSource;
import app.tracking.PlayAction;
import app.tracking.ProfileType;
import app.tracking.ShareSource;
import app.tracking.SignInMethod;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.analytics2.IdGenerator;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.timesync.settings.ColorTheme;
import app.music.loader.TextUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Receives row callbacks from the recently played adapter, follow and unfollow events from the
 * follow button, overflow menu events, push follower count updates and swipe-to-delete events.
 */
public class ProfileActivity extends BaseToolbarActivity implements
        SearchItem.ItemListener,
        FollowerButton.FollowListener,
        OverflowMenu.OverflowMenuListener,
        AmpMeParsePushReceiver.FollowerCountCallback,
        RecentlyPlayedSwipeCallback.SwipeListener {

    /**
     * Public mutable static, so setting it changes the target of every later call to both factory
     * methods in the process, not only calls from this screen.
     */
    public static boolean useProfile2Activity = false;
    /**
     * Both branches put the same extra, so either target screen reads the profile id under
     * EXTRA_PROFILE_ID.
     */
    public static ActivityLauncher createIntent(Activity originActivity, String profileId) {
        if (useProfile2Activity) {
            final ActivityLauncher launcher = Navigator.newActivityLauncher(originActivity, Profile2Activity.class);
            launcher.putStringExtra(EXTRA_PROFILE_ID, profileId);
            return launcher;
        }
        final ActivityLauncher launcher = Navigator.newActivityLauncher(originActivity, ProfileActivity.class);
        launcher.putStringExtra(EXTRA_PROFILE_ID, profileId);
        return launcher;
    }

    /**
     * Same routing as createIntent, but returns an intent builder that needs no origin activity.
     */
    public static IntentBuilder createIntentRequest(String profileId) {
        if (useProfile2Activity) {
            return Navigator.newAppIntentBuilder(Profile2Activity.class)
                    .putString(EXTRA_PROFILE_ID, profileId);
        }
        return Navigator.newAppIntentBuilder(ProfileActivity.class)
                .putString(EXTRA_PROFILE_ID, profileId);
    }

    /**
     * Extra key read by getProfileId. The Facebook login result removes it, so the screen falls
     * back to the current user's profile.
     */
    private static final String EXTRA_PROFILE_ID = "PROFILE_ID";
    /**
     * Request codes tell results apart in onActivityResult. REQ_CODE_FOLLOWERS is shared by the
     * followers and following lists, so returning from either one refreshes the profile.
     */
    private static final int LOGIN_FACEBOOK_ACTIVITY_REQ_CODE = 1001;
    private static final int REQ_CODE_TRACK_MENU = 1017;
    private static final int REQ_CODE_SETTINGS_SCREEN = 1005;
    private static final int REQ_CODE_UPDATE_NAME_ACTIVITY = 1006;
    private static final int REQ_CODE_FOLLOWERS = 1007;

    /**
     * The injected fields stay null until initApp calls inject(this), so no code may touch them
     * before that.
     */
    @Inject
    ParseUserProvider profileManager;
    @Inject
    AppSessionState userPreferences;
    @Inject
    InternetStatusSource connectivityMonitor;
    @Inject
    ProfileHelper profileUpdater;

    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.btnChangePhoto) ImageButton btnChangePhoto;
    @BindView(R.id.ivProfilePicture) ImageView ivProfilePicture;
    @BindView(R.id.tvProfileName) TextView tvProfileName;
    @BindView(R.id.btnFollow) FollowerButton btnFollow;
    @BindView(R.id.btnLoginToFacebook) ButtonWithImage btnLoginToFacebook;
    @BindView(R.id.btnInviteFriends) ButtonWithImage btnInviteFriends;
    @BindView(R.id.rvRecentlyPlayed) RecyclerView rvRecentlyPlayed;
    @BindView(R.id.llFollowers) LinearLayout llFollowers;
    @BindView(R.id.llFollowing) LinearLayout llFollowing;
    @BindView(R.id.tvFollowers) TextView tvFollowers;
    @BindView(R.id.tvFollowing) TextView tvFollowing;
    @BindView(R.id.followingAlphaBar) View followingAlphaBar;
    @BindView(R.id.llRecentlyPlayedNoContents) LinearLayout llRecentlyPlayedNoContents;
    @BindView(R.id.llRecentlyPlayedNoInternet) LinearLayout llRecentlyPlayedNoInternet;
    @BindView(R.id.llRecentlyPlayedPlaceholder) LinearLayout llRecentlyPlayedPlaceholder;
    @BindView(R.id.tvNotificationBubble) TextView tvNotificationBubble;
    @BindView(R.id.pbRecentlyPlayed) ProgressBar pbRecentlyPlayed;
    @BindView(R.id.tvRecentlyPlayedNoContentText) TextView tvRecentlyPlayedNoContentText;
    @BindView(R.id.tvProfileVerified) VerifiedTextView verifiedTextView;
    @BindView(R.id.flUserInfo) FrameLayout flUserInfo;
    @BindView(R.id.llHeartCount) LinearLayout llHeartCount;
    @BindView(R.id.tvHeartCount) TextView tvHeartCount;

    /**
     * Created once in initApp and used only as the vertical layout manager of the recently played
     * list.
     */
    private LinearLayoutManager layoutManager;
    private RecentlyPlayedAdapter recentlyPlayedAdapter;
    /**
     * Attached to the list only for the user's own profile; bindProfile detaches it for other
     * profiles, which turns swipe-to-delete off.
     */
    private ItemTouchHelper swipeHelper;
    /**
     * Set by showTrackPopup so that onPlaybackAllowedChanged can dismiss the open menu when
     * playback becomes blocked.
     */
    private OverflowMenu trackPopup;
    /**
     * Holds the bound profile's display name, not an id. bindProfile sets it, and shareProfile and
     * updateMenuVisibility only act once it is present.
     */
    private Option<String> currentProfileId;

    /**
     * Started in startListeners and stopped in stopListeners, so it follows the listener lifecycle
     * of the base activity.
     */
    private final OverlayQueue screenTracker = new OverlayQueue();
    /**
     * Holds the share menu item captured in onCreateOptionsMenu. Until the menu exists it is none,
     * and updateMenuVisibility does nothing.
     */
    private Option<MenuItem> profileMenuItems = Option.none();
    private MusicAvailabilityPolicy playbackActions;
    /**
     * Track waiting for a music service login. handleLoginRequired sets it, and the
     * REQ_CODE_TRACK_MENU result either replays it or clears it.
     */
    private Option<SearchItem> pendingTrack = Option.none();

    /**
     * Created once in initApp around the profile image view and reused for every picture load.
     */
    private PicassoImageTarget profilePictureLoader;
    /**
     * Chooses which one of the four recently played views is shown: list, no contents, no internet
     * or placeholder.
     */
    private ViewVisibilityGroup recentlyPlayedState;
    /**
     * Non-null while this activity is registered for push follower count updates. bindProfile
     * registers it and clearSubscriptions releases it.
     */
    private AmpMeParsePushReceiver.FollowerCountListener pushListener;

    public ProfileActivity() {
        currentProfileId = Option.none();
    }

    /**
     * Decides whether the shown profile is the user's own. It is own when there is no id extra or
     * the extra equals the current user's object id. Example: extra "abc" and current id "abc"
     * gives own, visible id "abc". No extra gives own, with the current user's id as visible id.
     * Extra "xyz" and current "abc" gives another profile, visible id "xyz".
     */
    private void refreshProfile() {
        final String profileId = getProfileId().orNull();
        subscriptions.add(profileManager.getProfileTask().addListener(new Future.Listener<UserProfile>() {
            private void showOffline() {
                ProfileActivity.this.showOfflineState(false);
            }

            // Without the current user's profile there is nothing to compare against, so the
            // offline state is shown with the own-profile flag false.
            @Override
            public void onFailure(final Exception ex) {
                ProfileActivity.this.runOnUiThread(() -> showOffline());
            }

            // This may run off the UI thread. loadProfile only starts futures and posts its view
            // work through runOnUiThread.
            @Override
            public void onSuccess(final UserProfile profile) {
                final boolean isTrueProfile = profileId == null || profileId.equals(profile.getObjectId());
                final String visibleProfileId = profileId == null ? profile.getObjectId() : profileId;
                ProfileActivity.this.loadProfile(visibleProfileId, isTrueProfile);
            }
        }));
    }

    /**
     * The emitted offline flag is ignored; onPlaybackAllowedChanged reads the current state again
     * itself.
     */
    private void onPreferencesChanged(final Observable.Subscription s, final Boolean allowed) {
        onPlaybackAllowedChanged();
    }

    /**
     * Participant changes can change the local member's sign-in state, so the whole playback
     * permission is recomputed.
     */
    private void onUserChanged(final Observable.Subscription subscription, final ContainerChange change) {
        onPlaybackAllowedChanged();
    }

    /**
     * When the user is not signed in or the party is offline, any open track menu is closed so no
     * action can be picked from it. The adapter is then refreshed in every case so rows redraw
     * under the new rules. recentlyPlayedAdapter is created in initApp before the subscriptions
     * that call this method.
     */
    private void onPlaybackAllowedChanged() {
        final boolean signedIn = isUserSignedIn();
        final boolean offline = isPlaybackBlocked();
        if (!signedIn || offline) {
            final PopupMenuHelper popup = this.trackPopup;
            if (popup != null) {
                popup.dismiss();
            }
        }
        this.recentlyPlayedAdapter.refresh();
    }

    private boolean isPlaybackBlocked() {
        final PartySession party = partyController.getPlayer();
        // With no current party, playback is never treated as blocked; a party in offline mode
        // blocks it.
        return party != null && party.getMetadata().isOfflineMode();
    }

    private boolean isUserSignedIn() {
        // Any role other than guest counts as signed in. A guest counts only when the party's
        // local member is signed in, that is has a profile id.
        return this.partyController.getRole() != PartyRole2.GUEST ||
                (this.partyController.getPlayer() != null
                        && this.partyController.getPlayer().getCurrentParty().getLocalParticipant() != null
                        && this.partyController.getPlayer().getCurrentParty().getLocalParticipant().getProfileId() != null);
    }

    /**
     * Returns the text for the linked state when any provider is linked, otherwise the plain login
     * text.
     */
    private int getFacebookButtonText() {
        if (LinkedAccounts.isLinkedToAnyProvider()) {
            return R.string.login_facebook_btn_linked;
        } else {
            return R.string.login_facebook_btn;
        }
    }

    /**
     * The three menu handlers below act only when the id extra is present; with no extra, forEach
     * skips them.
     */
    private void onFollowClicked() {
        this.getProfileId().forEach(profileId -> this.followProfile(profileId));
    }

    private void onUnfollowClicked() {
        this.getProfileId().forEach(profileId -> this.unfollowProfile(profileId));
    }

    /**
     * Follows the chain notifyFollowed and showFollowToast, which adds the profile id to
     * UserBlockingList and rebuilds the menu.
     */
    private void onFollowMenuClicked() {
        this.getProfileId().forEach(profileId -> this.notifyFollowed(profileId));
    }

    private void notifyFollowed(final String profileId) {
        this.runOnUiThread(() -> this.showFollowToast(profileId));
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, where isFollowingProfile now
     * returns true. The share_contacts item then hides and the unfollow item shows.
     */
    private void showFollowToast(final String profileId) {
        SharedContainerHolder.sharedContainer().getInstance(UserBlockingList.class).block(profileId);
        Toast.makeText(this, R.string.toast_user_blocked, Toast.LENGTH_SHORT).show();
        this.invalidateOptionsMenu();
    }

    /**
     * Shares the profile from the id extra, or the current user's profile when there is no extra.
     * isCurrentProfile compares the two ids. Example: no extra and current "abc" gives "abc" with
     * true. The share only starts once a display name has been stored by bindProfile; before that
     * nothing happens.
     */
    private void shareProfile() {
        final String shareId = IdGenerator.generateId();
        final String currentProfileId = profileManager.getCurrentProfile().getObjectId();
        final String profileId = this.getProfileId().isPresent() ? this.getProfileId().get() : currentProfileId;
        final boolean isCurrentProfile = profileId.equals(currentProfileId);
        this.currentProfileId.forEach(profile -> this.shareProfileLink(shareId, profileId, isCurrentProfile, profile));
    }

    private void shareProfileLink(final String shareId, final String profileId,
                                  final boolean isCurrentProfile, final String displayName) {
        ShareProfileActivity.newProfileShareBuilder(this, ActionSource.PROFILE, shareId, profileId, displayName, isCurrentProfile)
                .start();
    }

    /**
     * Calls get() on the id extra without a check. updateFollowersCount only attaches this
     * listener when the extra is present.
     */
    private void openFollowers(final View button) {
        PersonListActivity.createFollowersIntentForProfile(this, this.getProfileId().get())
                .startForResult(REQ_CODE_FOLLOWERS);
    }

    /**
     * Same rule as openFollowers: attached by updateFollowingCount only when the id extra is
     * present.
     */
    private void openFollowing(final View view) {
        PersonListActivity.createFolloweesIntent(this, this.getProfileId().get())
                .startForResult(REQ_CODE_FOLLOWERS);
    }

    /**
     * Sets activity result 1000, so the caller can see that the follow button was used.
     */
    private void onFollowButtonClicked(final View button) {
        this.setResult(1000);
    }

    private void onNameClicked(final View v) {
        this.openEditName();
    }

    /**
     * Binds one profile to the whole screen and runs on the UI thread through runOnUiThread.
     * isTrueProfile picks the own-profile layout or the other-profile layout. The recently played
     * list and the picture finish loading later, asynchronously.
     */
    private void bindProfile(final UserProfile profile, final boolean isTrueProfile) {
        this.recentlyPlayedAdapter.setAllowAll(isTrueProfile);
        this.recentlyPlayedAdapter.setCurrentUserId(profile.getObjectId());
        // Stores the display name for sharing, and then updates the share item visibility right
        // away.
        this.currentProfileId = Option.some(profile.getDisplayName().orNull());
        this.updateMenuVisibility();
        if (isTrueProfile) {
            this.ivProfilePicture.setOnClickListener(this::onPictureClicked);
            this.tvProfileName.setOnClickListener(this::onNameClicked);
            // Facebook login and invite are mutually exclusive. Login shows only when flags allow
            // social login, the online configuration enables Facebook login and Facebook is not
            // yet linked; invite shows otherwise.
            if (getLimitationFlags().socialLoginAllowed()) {
                final boolean facebookLoginEnabled = SharedContainerHolder.sharedContainer()
                        .getInstance(OnlineConfigurationManager.class)
                        .getConfiguration()
                        .appConfiguration()
                        .socialLoginFlags()
                        .facebookLoginEnabled();
                final boolean showFacebookLogin = !LinkedAccounts.isFacebookLinked() && facebookLoginEnabled;

                this.btnLoginToFacebook.setVisibility(showFacebookLogin ? View.VISIBLE : View.GONE);
                this.btnLoginToFacebook.setText(this.getString(this.getFacebookButtonText()));
                this.btnInviteFriends.setVisibility(showFacebookLogin ? View.GONE : View.VISIBLE);
            } else {
                this.btnLoginToFacebook.setVisibility(View.GONE);
                this.btnInviteFriends.setVisibility(View.VISIBLE);
            }
            this.btnFollow.setVisibility(View.GONE);
            this.tvRecentlyPlayedNoContentText.setText(R.string.profile_no_recently_played_self);

            // The push receiver is registered at most once per activity. clearSubscriptions
            // unregisters it and clears the field.
            if (this.pushListener == null) {
                this.pushListener = AmpMeParsePushReceiver.registerFollowerCountListener(this, this);
            }
            // Shows the pending follower count from pushes, but only on the user's own profile.
            this.updateNotificationBubble();
            // Swipe-to-delete is enabled only on the user's own list. Passing null in the other
            // branch detaches the helper.
            this.swipeHelper.attachToRecyclerView(this.rvRecentlyPlayed);
        } else {
            this.btnLoginToFacebook.setVisibility(View.GONE);
            this.btnInviteFriends.setVisibility(View.GONE);
            this.ivProfilePicture.setOnClickListener(null);
            this.tvProfileName.setOnClickListener(null);
            // Other profiles get the follow button only when following is supported. The button is
            // given the profile id and this activity as its follow listener, and refresh() reloads
            // its state.
            if (getLimitationFlags().supportFollowing()) {
                this.btnFollow.setVisibility(View.VISIBLE);
                this.btnFollow.setProfileId(profile.getObjectId());
                this.btnFollow.setOnClickListener(this::onFollowButtonClicked);
                this.btnFollow.setOnFollowListener(this);
                this.btnFollow.refresh();
            } else {
                this.btnFollow.setVisibility(View.GONE);
            }
            this.tvRecentlyPlayedNoContentText.setText(R.string.profile_no_recently_played_other);
            this.swipeHelper.attachToRecyclerView(null);
        }
        // Loads the name for the verified badge by object id, for both own and other profiles.
        this.verifiedTextView.loadUserName(profile.getObjectId());

        // The heart count is made visible only when reactions are supported, formatted through
        // TimeFormatter.formatCount.
        if (getLimitationFlags().supportReactions()) {
            llHeartCount.setVisibility(View.VISIBLE);
            tvHeartCount.setText(TimeFormatter.formatCount(getResources(), profile.getHeartCount()));
        }

        // First clears Picasso's cached copy at the profile URL, then loads the profile's Parse
        // file, or the card placeholder when it has none.
        loadProfilePicture(profile);
        loadProfilePictureFile(profile.getProfilePicture());

        // Clears the cache entry at the same URL again after the load request has been queued.
        loadProfilePicture(profile);
        // Failure shows the offline state and success shows the list. Both callbacks post to the
        // UI thread because the future may complete on another thread.
        final Future<List<RecentSongObject>> recentlyPlayed = profile.getRecentlyPlayed();
        subscriptions.add(recentlyPlayed.addListener(new Future.Listener<List<RecentSongObject>>() {
            @Override
            public void onFailure(final Exception ex) {
                ProfileActivity.this.runOnUiThread(() -> {
                    Logger.warn("ProfileActivity", "Unable to fetch recently played", ex);
                    ProfileActivity.this.showOfflineState(isTrueProfile);
                });
            }

            @Override
            public void onSuccess(final List<RecentSongObject> recentSongObjects) {
                ProfileActivity.this.runOnUiThread(() -> ProfileActivity.this.showRecentlyPlayed(recentSongObjects));
            }
        }));

        // Counts come from the profile as bound. Later push updates refresh only the follower
        // count.
        final int followersCount = profile.followersCount();
        final int followingCount = profile.getFollowingCount();
        this.updateFollowSection(followersCount, followingCount);
        this.setPhotoButtonVisible(isTrueProfile);
        // When the device is offline, the offline state is applied over the views that were just
        // bound.
        if (this.connectivityMonitor.isOffline()) {
            this.showOfflineState(isTrueProfile);
        }

        // Because && short-circuits, shouldShowTutorial and its location sharing side effect run
        // only for the user's own profile.
        if (isTrueProfile && shouldShowTutorial(profile)) {
            this.runOnUiThread(this::openEditNameAfterPush);
        }
    }

    /**
     * True when no music service is connected and the username is null or empty. Every call also
     * turns location sharing on in the preferences, whatever the result.
     */
    private boolean shouldShowTutorial(final UserProfile profile) {
        final boolean hasLoggedIntoMusicService = userPreferences.isMusicServiceConnected();
        userPreferences.setLocationSharing(true);

        return !hasLoggedIntoMusicService && TextUtils.isNullOrEmpty(profile.getUsername().orNull());
    }

    /**
     * Switches the list to the no-internet view and scrolls it to the top. It also hides the
     * spinner and the social buttons; INVISIBLE keeps their layout space. The heart count is
     * removed, the picture is reset to the avatar placeholder and made non-clickable, and, when
     * following is supported, both follow rows are dimmed and made non-clickable.
     */
    private void showOfflineState(final boolean isTrueProfile) {
        this.recentlyPlayedState.setVisibleView(this.llRecentlyPlayedNoInternet);
        this.rvRecentlyPlayed.setVerticalScrollBarEnabled(false);
        this.rvRecentlyPlayed.scrollToPosition(0);
        this.pbRecentlyPlayed.setVisibility(View.INVISIBLE);
        this.btnLoginToFacebook.setVisibility(View.INVISIBLE);
        this.btnInviteFriends.setVisibility(View.INVISIBLE);
        this.llHeartCount.setVisibility(View.GONE);

        // Reset profile card state
        this.ivProfilePicture.setImageResource(R.drawable.profile_avatar_placeholder);
        this.ivProfilePicture.setOnClickListener(null);
        this.btnChangePhoto.setVisibility(View.INVISIBLE);

        if (getLimitationFlags().supportFollowing()) {
            this.llFollowers.setAlpha(0.5f);
            this.llFollowers.setOnClickListener(null);
            this.llFollowing.setAlpha(0.5f);
            this.llFollowing.setOnClickListener(null);
        }
    }

    /**
     * With following supported, both rows and the bar are shown and filled with counts. Otherwise
     * they become INVISIBLE, which keeps the header layout stable.
     */
    private void updateFollowSection(final int followersCount, final int followingCount) {
        if (getLimitationFlags().supportFollowing()) {
            this.followingAlphaBar.setVisibility(View.VISIBLE);
            this.llFollowing.setVisibility(View.VISIBLE);
            this.llFollowers.setVisibility(View.VISIBLE);
            this.updateFollowersCount(followersCount);
            this.updateFollowingCount(followingCount);
        } else {
            this.followingAlphaBar.setVisibility(View.INVISIBLE);
            this.llFollowers.setVisibility(View.INVISIBLE);
            this.llFollowing.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used for the current user's profile, where there is no id extra. The name of the value
     * delivered by observeConfigs is passed as the profile id for the followers list.
     */
    private void setFollowersClick(final ColorTheme user) {
        this.llFollowers.setOnClickListener(view ->
                PersonListActivity.createFollowersIntentForProfile(this, user.getName())
                        .startForResult(REQ_CODE_FOLLOWERS)
        );
    }

    private void setFollowingClick(final ColorTheme user) {
        this.llFollowing.setOnClickListener(view ->
                PersonListActivity.createFolloweesIntent(this, user.getName())
                        .startForResult(REQ_CODE_FOLLOWERS)
        );
    }

    /**
     * A count above zero makes the row clickable at full alpha; zero dims it to half and removes
     * the click. With no id extra, the target id comes later from observeConfigs; otherwise
     * openFollowers uses the extra. Example: count 3 with extra "xyz" opens the followers of
     * "xyz".
     */
    private void updateFollowersCount(final int count) {
        this.tvFollowers.setText(String.valueOf(count));
        if (count > 0) {
            if (this.getProfileId().isEmpty()) {
                this.profileManager.observeConfigs().addSuccessListener(
                        this::setFollowersClick
                );
            } else {
                this.llFollowers.setOnClickListener(this::openFollowers);
            }
            this.llFollowers.setAlpha(1f);
        } else {
            this.llFollowers.setOnClickListener(null);
            this.llFollowers.setAlpha(.5f);
        }
    }

    /**
     * Mirrors updateFollowersCount for the following row. The id comes from observeConfigs when
     * there is no extra, and openFollowing is used when there is one.
     */
    private void updateFollowingCount(final int count) {
        this.tvFollowing.setText(String.valueOf(count));
        if (count > 0) {
            if (this.getProfileId().isEmpty()) {
                this.profileManager.observeConfigs().addSuccessListener(
                        this::setFollowingClick
                );
            } else {
                this.llFollowing.setOnClickListener(this::openFollowing);
            }
            this.llFollowing.setAlpha(1f);
        } else {
            this.llFollowing.setOnClickListener(null);
            this.llFollowing.setAlpha(.5f);
        }
    }

    /**
     * Changes the number shown in the view by offset without fetching anything. Example: "12" with
     * +1 becomes "13". Empty text is left alone. Text that is not a plain integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void adjustCount(final TextView viewToUpdate, final int offset) {
        if (!viewToUpdate.getText().toString().isEmpty()) {
            final int updatedCount = Integer.valueOf(viewToUpdate.getText().toString()) + offset;
            viewToUpdate.setText(Integer.toString(updatedCount));
        }
    }

    /**
     * Returns none only when the intent has no extras bundle at all. If the bundle exists but has
     * no such key, Bundle.getString returns null, and that null is what gets wrapped.
     */
    private Option<String> getProfileId() {
        return this.getIntent().getExtras() == null? Option.<String>none()
                : Option.some(this.getIntent().getExtras().getString(EXTRA_PROFILE_ID));
    }

    /**
     * The share item shows only once a display name is stored and the current profile has an
     * object id.
     */
    private void updateMenuVisibility() {
        final boolean visible = this.currentProfileId.isPresent()
                && this.profileManager.getCurrentProfile().getObjectId() != null;
        this.profileMenuItems.forEach(menuItem -> menuItem.setVisible(visible));
    }

    private void setPhotoButtonVisible(final boolean visible) {
        this.btnChangePhoto.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True when the user is logged in to the track's music service. After a login screen returns,
     * this decides whether the pending track is replayed.
     */
    private boolean isTrackQueued(final SearchItem track) {
        return musicServiceUsers.isLoggedIn(track.getServiceType());
    }

    private void openSettings() {
        SettingsActivity.createIntent(this)
                .startForResult(REQ_CODE_SETTINGS_SCREEN);
    }

    /**
     * Hides the spinner, converts the records to search items and shows either the list or the
     * no-contents view. The scrollbar is enabled only when there are rows.
     */
    private void showRecentlyPlayed(final List<RecentSongObject> recentlyPlayed) {
        this.pbRecentlyPlayed.setVisibility(View.GONE);

        final ImmutableList<SearchItem> songs = SearchItem.fromPlaylists(recentlyPlayed, null);
        final boolean empty = songs.isEmpty();
        this.recentlyPlayedState.setVisibleView(empty ? this.llRecentlyPlayedNoContents : this.rvRecentlyPlayed);
        this.rvRecentlyPlayed.setVerticalScrollBarEnabled(!empty);
        this.recentlyPlayedAdapter.setItems(songs);
    }

    /**
     * Follower counts arrive through future callbacks, so the view update is posted to the UI
     * thread.
     */
    private void onProfileStatsChanged(final UserProfile profile) {
        this.runOnUiThread(() -> this.updateFollowers(profile));
    }

    private void updateFollowers(final UserProfile user) {
        final int followersCount = user.followersCount();
        this.updateFollowersCount(followersCount);
    }

    /**
     * Does not load a picture. It blocks until the first online configuration value is available,
     * and with that value and an object id it builds the profile picture URL and invalidates
     * Picasso's memory cache for it, so the next request for that URL is fetched again.
     */
    private void loadProfilePicture(final UserProfile user) {
        final OnlineConfiguration onlineConfig = BlockingOperations.getFirst(AmpApplication.getOnlineConfiguration());

        if (onlineConfig != null && (user != null && user.getObjectId() != null)) {
            final String profilePictureUrl = UserProfile.buildPictureUrl(user.getObjectId(), onlineConfig);
            final Picasso picasso = Picasso.get();
            picasso.invalidate(profilePictureUrl);
        }
    }

    /**
     * A profile without a picture file shows the card placeholder instead of issuing a request.
     */
    private void loadProfilePictureFile(final ParseFile pictureFile) {
        if (pictureFile != null) {
            this.loadPictureUrl(pictureFile.getUrl());
        } else {
            this.ivProfilePicture.setImageResource(R.drawable.bg_profile2_card_placeholder);
        }
    }

    private void loadPictureUrl(final String url) {
        this.loadPicture(Uri.parse(url));
    }

    /**
     * Requests a square image sized to the profile_picture_size dimension, rounded to whole
     * pixels. Example: 96.4 px gives 96 by 96. The result is delivered to profilePictureLoader.
     */
    private void loadPicture(final Uri url) {
        final int baseSize = Math.round(this.getResources().getDimension(R.dimen.profile_picture_size));
        final RequestCreator requestCreator = Picasso.get().load(url);
        requestCreator.resize(baseSize, baseSize);
        requestCreator.into(this.profilePictureLoader);
    }

    /**
     * Clears the cached picture URL after a save and rebinds every row of the list.
     */
    private void onProfileSaved(final UserProfile profile) {
        this.loadProfilePicture(profile);
        this.recentlyPlayedAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row after the server delete has succeeded. When the list becomes empty, the
     * no-contents view is shown and the app bar is expanded.
     */
    private void clearRecentlyPlayedItem(final SearchItem item) {
        AnalyticsReporter.getInstance().reportRecentlyPlayedSongDelete();
        this.recentlyPlayedAdapter.removeItem(item);
        if (this.recentlyPlayedAdapter.getItemCount() == 0) {
            this.recentlyPlayedState.setVisibleView(this.llRecentlyPlayedNoContents);
            this.appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Finds the row's view holder by item id, using the playlist's hashCode. This relies on the
     * stable ids turned on in initApp. The row's more-options button becomes the anchor, and the
     * one track runs through onItemBindView again, which now repeats the availability check after
     * the login.
     */
    private void showTrackMenu(final SearchItem item) {
        final int id = item.getPlaylist().hashCode();
        final Option<View> menuButton = Option.some(this.rvRecentlyPlayed.findViewHolderForItemId(id))
                .ofType(RecentlyPlayedAdapter.ViewHolderMusicRow.class)
                .map(viewHolder -> viewHolder.ivMoreOptions);
        this.onItemBindView(null, ImmutableList.singleton(item), 0, menuButton);
    }

    private void resetPendingTrack() {
        this.pendingTrack = Option.none();
    }

    /**
     * Each login-required reason saves the track and starts that service's login screen for
     * REQ_CODE_TRACK_MENU, then returns. Each of the two SoundCloud subscription reasons picks a
     * preference key for an explanation dialog. Any other reason is ignored.
     */
    private void handleLoginRequired(final MusicAvailabilityPolicy.RestrictionReason reason,
                                     final SearchItem item) {
        final String moreInfoPrefKey;
        switch (reason) {
            case DEEZER_LOGIN_REQUIRED:
            case SPOTIFY_LOGIN_REQUIRED:
            case SOUNDCLOUD_LOGIN_REQUIRED:
                final MusicService.Type musicService = MusicServiceMapper.toMusicService(reason);
                this.pendingTrack = Option.some(item);
                this.musicServiceUsers.fetchUser(musicService, true)
                        .forEach(intentBuilder -> this.startLoginIntent(intentBuilder));
                return;
            case SOUNDCLOUD_GO_GOP_REQUIRED:
                moreInfoPrefKey = "login_soundcloud_profile";
                break;
            case SOUNDCLOUD_GOP_REQUIRED:
                moreInfoPrefKey = "login_soundcloud_profile_only_go_plus";
                break;
            default:
                return;
        }
        // When the preferences already report this key, no dialog is shown. The same key is passed
        // to the dialog builder together with the do-not-ask-again option.
        if (this.userPreferences.hasPermission(moreInfoPrefKey)) {
            return;
        }

        final OverlayDialog.Builder moreInfoDialogBuilder;
        // Only the dialog text differs between the two subscription reasons; icon, button and
        // listener are the same.
        if (reason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GOP_REQUIRED) {
            moreInfoDialogBuilder = new OverlayDialog.Builder(this, moreInfoPrefKey);
            moreInfoDialogBuilder.icon(R.drawable.ic_overlay_ampme);
            moreInfoDialogBuilder.titleRes(R.string.profile_sc_restriction_title_gop);
            moreInfoDialogBuilder.textRes(R.string.profile_sc_restriction_body_gop);
        } else {
            moreInfoDialogBuilder = new OverlayDialog.Builder(this, moreInfoPrefKey);
            moreInfoDialogBuilder.icon(R.drawable.ic_overlay_ampme);
            moreInfoDialogBuilder.titleRes(R.string.profile_sc_restriction_title);
            moreInfoDialogBuilder.textRes(R.string.profile_sc_restriction_body);
        }

        moreInfoDialogBuilder.neutralTextRes(R.string.login_soundcloud_btn);
        moreInfoDialogBuilder.neutralListener(this::connectSoundcloud);
        moreInfoDialogBuilder.doNotAskAgainText();
        moreInfoDialogBuilder.build().canShow();
    }

    /**
     * Starts the SoundCloud launch intent only when MusicServiceMapper returns one.
     */
    private void connectSoundcloud(final View button) {
        MusicServiceMapper.getLaunchIntent(MusicService.Type.SOUNDCLOUD)
                .forEach(this::startActivity);
    }

    private void startLoginIntent(final IntentBuilder intentBuilder) {
        startActivityForResult(intentBuilder.getIntent(), REQ_CODE_TRACK_MENU);
    }

    /**
     * Shows the pending follower count from the push receiver in a bubble, and hides the bubble
     * when the count is zero or less.
     */
    private void updateNotificationBubble() {
        final int notificationCount = AmpMeParsePushReceiver.getFollowerCount(this);
        if (notificationCount > 0) {
            tvNotificationBubble.setVisibility(View.VISIBLE);
            tvNotificationBubble.setText(String.valueOf(notificationCount));
        } else {
            tvNotificationBubble.setVisibility(View.GONE);
        }
    }

    private void handleTrackLoginRequired(
            final SearchItem item,
            final MusicAvailabilityPolicy.RestrictionReason loginRequired) {
        this.handleLoginRequired(loginRequired, item);
    }

    /**
     * isRightSide is true when the id extra equals the current user's object id. The menu is built
     * for the one selected track at index 0, with this activity passed as both listener arguments.
     * It is stored so it can be dismissed later, and it is shown only when it has visible items.
     * Nothing opens while playback is blocked.
     */
    private void showTrackPopup(final UserProfile profile,
                                final ImmutableList<SearchItem> items,
                                final int position,
                                final View anchor) {
        final boolean isRightSide = this.getProfileId().contains(profile.getObjectId());
        final SearchItem track = items.get(position);
        if (!this.isPlaybackBlocked()) {
            this.trackPopup = new OverflowMenu(
                    anchor,
                    ImmutableList.singleton(track),
                    0,
                    this,
                    isRightSide,
                    this);
            if (this.trackPopup.hasVisibleItems2()) {
                this.trackPopup.show();
            }
        }
    }

    private void openEditName() {
        Navigator.newActivityLauncher(this, EditProfileNameActivity.class)
                .startForResult(REQ_CODE_UPDATE_NAME_ACTIVITY);
    }

    private void openEditNameAfterPush() {
        Navigator.newActivityLauncher(this, EditProfileNameActivity.class)
                .startForResult(REQ_CODE_UPDATE_NAME_ACTIVITY);
    }

    /**
     * The invite button shares the app, tagged with the profile action source.
     */
    @OnClick(R.id.btnInviteFriends)
    void inviteFacebookFriendsClicked() {
        shareApp(ActionSource.PROFILE);
    }

    /**
     * The result arrives under LOGIN_FACEBOOK_ACTIVITY_REQ_CODE, where the id extra is dropped and
     * the profile reloads.
     */
    @OnClick(R.id.btnLoginToFacebook)
    void loginToFacebookClicked() {
        AnalyticsReporter.getInstance().reportLoginClick(MusicProvider.FACEBOOK, OnboardingScreen.PROFILE);
        FacebookLoginActivity.buildLoginIntent(
                this, BaseAuthActivity.AuthSource.PROFILE, true)
                .startForResult(LOGIN_FACEBOOK_ACTIVITY_REQ_CODE);
    }

    @OnClick(R.id.btnChangePhoto)
    void onChangePhotoClicked() {
        this.pickPhoto();
    }

    /**
     * Starts the crop screen with no source URI. The crop shape is a rectangle on Pie or later and
     * an oval before it. Output is square, at 500 by 500. The result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void pickPhoto() {
        final CropImage.ActivityBuilder builder = CropImage.activity(null);
        builder.setCropShape(DeviceUtils2.isPieOrLater() ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL);
        builder.setAspectRatio(1, 1);
        builder.setRequestedSize(500, 500);
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.start(this);
    }

    private void onPictureClicked(final View view) {
        this.pickPhoto();
    }

    /**
     * Shows the cropped file at once, then saves it as a Parse file. Only after that save does the
     * chain fetch the current profile, attach the file and save the profile, because the profile
     * has to point to a stored file. A null URI does nothing.
     */
    private void uploadProfilePicture(final Uri url) {
        if (url == null) {
            return;
        }
        this.loadPicture(url);

        final ParseFile image = new ParseFile(new File(url.getPath()));
        final Future<Void> task = TaskConverter.taskToPromise(image.saveInBackground());
        this.subscriptions.add(task.addSuccessListener(r -> this.saveProfilePicture(image, r)));
        this.subscriptions.add(task.addFailureListener(this::onPictureUploadFailed));
    }

    /**
     * Every failure in the upload chain ends here. The warning is logged and the profile reloads,
     * which rebinds the picture from the server.
     */
    private void onPictureUploadFailed(final Exception ex) {
        Logger.warn("ProfileActivity", "Unable to save profile picture", ex);
        this.runOnUiThread(this::refreshProfile);
    }

    private void saveProfilePicture(final ParseFile image, final Void r) {
        final Future<UserProfile> currentProfile = this.profileManager.getProfileTask();
        this.subscriptions.add(currentProfile.addSuccessListener(p -> this.updateProfilePicture(image, p)));
        this.subscriptions.add(currentProfile.addFailureListener(this::onPictureUploadFailed));
    }

    /**
     * Sets the picture and marks its source as "manual" before the save.
     */
    private void updateProfilePicture(final ParseFile image, final UserProfile p) {
        p.setProfilePicture(image);
        p.setProfilePictureSource("manual");
        final Future<ParseObject> save = this.profileUpdater.saveObject(p);
        this.subscriptions.add(save.addCompletionListener(result -> this.onPictureUploaded(p, result)));
        this.subscriptions.add(save.addFailureListener(this::onPictureUploadFailed));
    }

    private void onPictureUploaded(final UserProfile profile, final Try result) {
        this.runOnUiThread(() -> this.onProfileSaved(profile));
    }

    /**
     * The state value is ignored. Every connectivity change reloads the whole profile on the main
     * thread.
     */
    private void connectRequestChanged(final InternetState state) {
        AmpApplication.runOnMainThread(() -> ProfileActivity.this.refreshProfile());
    }

    /**
     * Reports through reportUserReport with the profile's id and display name, then shows the
     * following toast.
     */
    private void onFollowed(final UserProfile followedUser) {
        AnalyticsReporter.getInstance().reportUserReport(followedUser.getObjectId(), followedUser.getDisplayName().orElse(null));
        Toast.makeText(this, R.string.toast_following, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the profile by id and handles it on the UI thread. Only success is handled.
     */
    private void followProfile(final String objectId) {
        final Future<UserProfile> promise = this.profileManager.fetchProfileById(objectId);
        this.subscriptions.add(promise.addSuccessListener(result -> {
            this.runOnUiThread(() -> this.followProfileOnUi(result));
        }));
    }

    /**
     * Goes through onItemClick, so the current profile is fetched before the popup opens.
     */
    private void onTrackMenuClicked(final ImmutableList<SearchItem> tracks, final int position, final View anchor) {
        this.onItemClick(anchor, tracks, position);
    }

    private void followProfileOnUi(final UserProfile result) {
        this.onFollowed(result);
    }

    /**
     * Removes the id from UserBlockingList and rebuilds the menu, so the unfollow item hides
     * again.
     */
    private void onUnfollowed(final String objectId) {
        final UserBlockingList collection = SharedContainerHolder.sharedContainer().getInstance(UserBlockingList.class);
        collection.unblock(objectId);
        Toast.makeText(this, R.string.toast_unfollowing, Toast.LENGTH_SHORT).show();
        this.invalidateOptionsMenu();
    }

    /**
     * True only when the id extra is present and UserBlockingList reports that id as blocked. With
     * no extra it is false.
     */
    private boolean isFollowingProfile() {
        final Boolean following = this.getProfileId().map(
                id -> SharedContainerHolder.sharedContainer().getInstance(UserBlockingList.class).isBlockedId(id))
                .orElse(Boolean.FALSE);
        return following;
    }

    private void unfollowProfile(final String objectId) {
        this.runOnUiThread(() -> this.onUnfollowed(objectId));
    }

    /**
     * Queues the track to play next on the party remote. The analytics event waits for the profile
     * type while the remote call runs at once. Nothing happens while playback is blocked.
     */
    @Override
    public void onEdit(final SearchItem item) {
        if (this.isPlaybackBlocked()) {
            return;
        }
        this.subscriptions.add(this.observeProfileType()
                .addSuccessListener(
                        profileType -> AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(
                                item.getServiceType(),
                                profileType,
                                PlayAction.PLAY_NEXT)));
        this.partyController.getRemote().playNext(item);
    }

    /**
     * Deletes the playlist record on the server. On failure, notifyDataSetChanged redraws the list
     * so a swiped row shows again. On success, the row is removed on the UI thread. A null item,
     * or an item without a playlist, is ignored.
     */
    @Override
    public void onDelete(final SearchItem itemToDelete) {
        if (itemToDelete == null || itemToDelete.getPlaylist() == null) {
            return;
        }
        TaskConverter.taskToPromise(itemToDelete.getPlaylist().deleteInBackground())
                .addListener(new Future.Listener<Void>() {
                    @Override
                    public void onFailure(final Exception ex) {
                        Logger.warn("ProfileActivity", "Unable to delete recently played item", ex);
                        ProfileActivity.this.runOnUiThread(
                                () -> ProfileActivity.this.recentlyPlayedAdapter.notifyDataSetChanged());
                    }

                    @Override
                    public void onSuccess(final Void r) {
                        ProfileActivity.this.onTrackDeleted(itemToDelete, r);
                    }
                });
    }

    private void onTrackDeleted(final SearchItem item, final Void r) {
        this.runOnUiThread(() -> this.clearRecentlyPlayedItem(item));
    }

    /**
     * Same as onEdit, but appends the track to up next and reports ADD_UP_NEXT.
     */
    @Override
    public void onAdd(final SearchItem item) {
        if (this.isPlaybackBlocked()) {
            return;
        }
        this.subscriptions.add(this.observeProfileType()
                .addSuccessListener(
                        profileType -> AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(
                                item.getServiceType(),
                                profileType,
                                PlayAction.ADD_UP_NEXT)));
        this.partyController.getRemote().add(item);
    }

    private Future<ProfileType> observeProfileType() {
        return this.profileManager.getProfileTask()
                .map(profile -> this.resolveProfileType(profile));
    }

    /**
     * Returns MY_PROFILE only when the id extra is present and equals the profile's object id.
     * With no extra the result is OTHER_PROFILE.
     */
    private ProfileType resolveProfileType(final UserProfile profile) {
        final Option<String> profileId = this.getProfileId();
        return profileId.isPresent() && profileId.get().equals(profile.getObjectId()) ? ProfileType.MY_PROFILE : ProfileType.OTHER_PROFILE;
    }

    public void onOverflowMenuShown() {
    }

    public void onOverflowMenuDismissed() {
    }

    /**
     * Here own profile requires the id extra to equal the current user's id; with no extra, the
     * items for another profile are shown. A null current user counts as not own. Follow, unfollow
     * and share_contacts visibility also depends on the blocking list state.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final ParseObject currentUser = this.profileManager.getCurrentProfile();
        final String currentUserObjectId = (currentUser == null) ? null :currentUser.getObjectId();
        final boolean isTrueProfile = this.getProfileId().isPresent()
                && this.getProfileId().get().equals(currentUserObjectId);

        this.getMenuInflater().inflate(R.menu.menu_profile, menu);
        for(int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.menu_share_contacts:
                    item.setVisible(!isTrueProfile && !this.isFollowingProfile());
                    break;
                case R.id.menu_follow:
                    item.setVisible(!isTrueProfile);
                    break;
                case R.id.menu_settings:
                    item.setVisible(isTrueProfile);
                    break;
                case R.id.menu_share:
                    // The share item is kept so its visibility can change once a display name is
                    // bound, without rebuilding the menu.
                    this.profileMenuItems = Option.some(item);
                    this.updateMenuVisibility();
                    break;
                case R.id.menu_unfollow:
                    item.setVisible(!isTrueProfile && this.isFollowingProfile());
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Every handled item returns true. Unknown items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                this.shareProfile();
                break;
            case R.id.menu_follow:
                this.onFollowClicked();
                break;
            case R.id.menu_settings:
                this.openSettings();
                break;
            case R.id.menu_unfollow:
                this.onUnfollowClicked();
                break;
            case R.id.menu_share_contacts:
                this.onFollowMenuClicked();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onMoreRequested() {
    }

    @Override
    public void onSearchCleared() {
    }

    /**
     * A position of -1 (RecyclerView.NO_POSITION) means the row is no longer in the adapter, so it
     * is ignored. Otherwise the current profile is fetched first, because the popup needs it to
     * set isRightSide.
     */
    @Override
    public void onItemClick(final View view,
                            final ImmutableList<SearchItem> tracks,
                            final int position) {
        if (position == -1) {
            return;
        }
        subscriptions.add(profileManager.getProfileTask()
                .addSuccessListener(
                    profile -> this.showTrackPopupOnUi(tracks, position, view, profile)));
    }

    private void showTrackPopupOnUi(final ImmutableList<SearchItem> tracks,
                                    final int position,
                                    final View view,
                                    final UserProfile profile) {
        ProfileActivity.this.runOnUiThread(
                () -> this.showTrackPopup(profile, tracks, position, view)
        );
    }

    /**
     * A swipe is the same as a delete request, including the restore on failure.
     */
    @Override
    public void onItemSwiped(final SearchItem item) {
        this.onDelete(item);
    }

    /**
     * Checks whether the track can play on any service. If it cannot, each reason is handled,
     * which may start a login. If it can and the party queue has pending items, the track menu
     * opens at menuButton, but only when an anchor exists. Otherwise the track plays now. Example:
     * two pending items opens the menu; no party or an empty queue plays at once.
     */
    @Override
    public void onItemBindView(final View view,
                               final ImmutableList<SearchItem> tracks,
                               final int position,
                               final Option<View> menuButton) {
        if (position == -1) {
            return;
        }
        final SearchItem item = tracks.get(position);
        final AvailabilityResult availability = this.playbackActions
                .availabilityForSongAny(item.getSong());
        if (!availability.isAllowed()) {
            availability.getReasons().forEach(reason -> this.handleTrackLoginRequired(item, reason));
        } else {
            if (this.partyController.getPlayer() != null
            && (this.partyController.getPlayer().getQueue().getPendingItemCount() > 0)) {
                menuButton.ifPresent(anchor -> this.onTrackMenuClicked(tracks, position, anchor));
            } else {
                this.onMove(0, ImmutableList.singleton(item));
            }
        }
    }

    /**
     * Plays tracks[position] now by loading the whole list at that position into the party remote,
     * and reports PLAY_NOW. Nothing happens while playback is blocked.
     */
    @Override
    public void onMove(final int position, final ImmutableList<SearchItem> tracks) {
        if (this.isPlaybackBlocked()) {
            return;
        }
        final SearchItem item = tracks.get(position);
        this.subscriptions.add(this.observeProfileType()
                .addSuccessListener(
                        profileType -> AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(
                                item.getServiceType(),
                                profileType,
                                PlayAction.PLAY_NOW)));
        this.partyController.getRemote().loadSearchResults(position, tracks);
    }

    /**
     * The order matters. Injection comes before any use of the injected fields, the adapter comes
     * before the subscriptions that refresh it, and the swipe helper comes before refreshProfile,
     * because bindProfile attaches or detaches it.
     */
    @Override
    protected void initApp(final Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        this.setContentView(R.layout.activity_profile);

        this.playbackActions = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
        this.btnFollow.setAnalyticsContext(ShareSource.PROFILE);

        this.recentlyPlayedState = new ViewVisibilityGroup(this.rvRecentlyPlayed,
                this.llRecentlyPlayedNoContents,
                this.llRecentlyPlayedNoInternet,
                this.llRecentlyPlayedPlaceholder);

        this.recentlyPlayedAdapter = new RecentlyPlayedAdapter(this, this.playbackActions);
        // Stable ids let showTrackMenu find a row's view holder by item id.
        this.recentlyPlayedAdapter.setHasStableIds(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.rvRecentlyPlayed.setHasFixedSize(true);
        this.rvRecentlyPlayed.setAdapter(this.recentlyPlayedAdapter);
        this.rvRecentlyPlayed.setLayoutManager(this.layoutManager);
        this.swipeHelper = new ItemTouchHelper(new RecentlyPlayedSwipeCallback(this.recentlyPlayedAdapter, this));

        this.ivProfilePicture.setImageResource(R.drawable.bg_profile2_card_placeholder);
        this.profilePictureLoader = new PicassoImageTarget(this.ivProfilePicture);
        this.setPhotoButtonVisible(false);

        // Without a party, no party observers are added and no song filter is set. With one,
        // changes to participants or to offline mode both re-run the playback permission check on
        // the main thread.
        final PartySession party = this.partyController.getPlayer();
        if (party != null) {
            this.recentlyPlayedAdapter.setSongFilter(party.getControls());
            this.subscriptions.add(party.getParticipants().observeChanges()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onUserChanged));
            this.subscriptions.add(party.getMetadata().observeChanges().map(change -> party.getMetadata().isOfflineMode())
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onPreferencesChanged));
        }

        this.subscriptions.add(this.connectivityMonitor.getStateObservable()
                .subscribeWith(this::connectRequestChanged));

        // Starts the first profile load. Every later reload goes through this same method.
        this.refreshProfile();

        // Fades the user info as the header collapses, with alpha = 1 - |offset| / scroll range.
        // Example: range 300 and offset -150 gives 0.5; full collapse gives 0.
        this.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            this.flUserInfo.setAlpha(1 - Math.abs((float) verticalOffset / (appBarLayout.getTotalScrollRange())));
        });
        // Availability rules can change, so rows redraw on the main thread each time they do.
        this.subscriptions.add(this.playbackActions.onChange()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::refreshRecentlyPlayed));

        setStatusBarAlpha(R.color.dark, 1.0f);
    }

    private void refreshRecentlyPlayed(final Observable.Subscription subscription, final Unit unit) {
        this.recentlyPlayedAdapter.refresh();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results other than crop results are routed by request code and then return early. Only
        // crop results continue to the upload below.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            switch (requestCode) {
                case REQ_CODE_SETTINGS_SCREEN:
                case REQ_CODE_UPDATE_NAME_ACTIVITY:
                case REQ_CODE_FOLLOWERS:
                    this.refreshProfile();
                    break;
                case LOGIN_FACEBOOK_ACTIVITY_REQ_CODE:
                    // Dropping the extra makes refreshProfile treat the screen as the current
                    // user's own profile, which after login may be a new account.
                    getIntent().removeExtra(EXTRA_PROFILE_ID);
                    this.refreshProfile();
                    break;
                // When the track's service is now logged in, its menu is replayed; otherwise the
                // pending track is cleared.
                case REQ_CODE_TRACK_MENU:
                    this.pendingTrack
                            .filter(this::isTrackQueued)
                            .ifPresentOrElse(this::showTrackMenu, this::resetPendingTrack);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
            return;
        }
        // A successful crop uploads the new picture. The original URI's scheme selects the
        // analytics source: "content" counts as library and "file" counts as camera. Other
        // schemes, or a missing scheme, are not reported.
        final CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            this.uploadProfilePicture(result.getUri());
            if (result.getOriginalUri() != null) {
                if (result.getOriginalUri().getScheme() != null) {
                    if (result.getOriginalUri().getScheme().contains("content")) {
                        AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.PROFILE, PhotoSource.LIBRARY);
                    } else if (result.getOriginalUri().getScheme().contains("file")) {
                        AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.PROFILE, PhotoSource.CAMERA);
                    }
                }
            }
        }
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Clearing the field lets bindProfile register again after subscriptions are cleared.
        if (this.pushListener != null) {
            AmpMeParsePushReceiver.unregisterFollowerCountListener(this, this.pushListener);
            this.pushListener = null;
        }
    }

    @Override
    protected void stopListeners() {
        super.stopListeners();
        this.screenTracker.stop();
    }

    @Override
    public void startListeners() {
        super.startListeners();
        // The bubble stays hidden from the time listeners start until the next bind or push update
        // shows it.
        this.tvNotificationBubble.setVisibility(View.GONE);
        this.screenTracker.start();
    }

    /**
     * A push updates the bubble and then refetches the profile, so the follower row shows the
     * server count.
     */
    @Override
    public void updateFollowerCount(final int followerCount) {
        this.updateNotificationBubble();
        final Future<UserProfile> task = this.profileManager.getProfileTask();
        this.subscriptions.add(task.addSuccessListener(this::onProfileStatsChanged));
    }

    /**
     * Adjusts the shown follower count by one at once, without a fetch. Example: "4" becomes "5".
     */
    @Override
    public synchronized void onFollow() {
        this.adjustCount(this.tvFollowers, 1);
    }

    @Override
    public synchronized void onUnfollow() {
        this.adjustCount(this.tvFollowers, -1);
    }

    /**
     * Starts a quick read and binds its result. Offline, the method stops there. Online,
     * fetchProfileByIdOption runs as well. When it finishes, the handle for the quick read's
     * listener is cancelled so that read does not bind later, and the result is bound, or on
     * failure the offline state is shown.
     */
    private void loadProfile(final String profileId, final boolean isTrueProfile) {
        final Cancellable cancellable = this.fetchProfileObservable(profileId, isTrueProfile)
                .addSuccessListener(profile -> this.refreshProfileOnUi(isTrueProfile, profile));
        if (this.connectivityMonitor.isOffline()) {
            return;
        }
        this.subscriptions.add(this.profileManager.fetchProfileByIdOption(profileId, false).addListener(new Future.Listener<UserProfile>() {
            private void showOffline() {
                ProfileActivity.this.showOfflineState(isTrueProfile);
            }

            private void bindResult(final UserProfile profile) {
                ProfileActivity.this.bindProfile(profile, isTrueProfile);
            }

            @Override
            public void onFailure(final Exception ex) {
                cancellable.cancel();
                ProfileActivity.this.runOnUiThread(() -> showOffline());
            }

            @Override
            public void onSuccess(final UserProfile profile) {
                cancellable.cancel();
                ProfileActivity.this.runOnUiThread(() -> bindResult(profile));
            }
        }));
    }

    private void refreshProfileOnUi(final boolean isTrueProfile, final UserProfile profile) {
        this.runOnUiThread(() -> ProfileActivity.this.bindProfileFromResult(profile, isTrueProfile));
    }

    private void bindProfileFromResult(final UserProfile profile, final boolean isTrueProfile) {
        this.bindProfile(profile, isTrueProfile);
    }

    /**
     * The user's own profile with an empty id uses the current profile task. Any other case reads
     * the profile with that id from Parse's local datastore only, without a network call.
     */
    private Future<UserProfile> fetchProfileObservable(final String profileId, final boolean isTrueProfile) {
        if (TextUtils.isNullOrEmpty(profileId) &&
                isTrueProfile) {
            return this.profileManager.getProfileTask();
        } else {
            // Reads the profile from the local datastore only
            return TaskConverter.fromWork(profilePromise -> {
                // Creates an object that holds only the id; fetchFromLocalDatastore then fills its
                // fields from the local store.
                final UserProfile profile = ParseObject.createWithoutData(UserProfile.class, profileId);
                profile.fetchFromLocalDatastore();
                ((FutureImpl) profilePromise).succeed(profile);
            });
        }
    }
}
