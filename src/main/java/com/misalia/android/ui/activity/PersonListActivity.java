/*
 * Shows a paged list of followers or followed profiles, chosen by the TYPE extra that the static
 * launcher factories set. initApp sets the title and, when navigator.isUsable() is true, starts a
 * two-step load: first the signed-in profile, then the profile whose list is shown.
 * applyProfileData picks the count, the PagedFetcher stored in pages and the adapter.
 * setupRecyclerView then wraps that adapter in a SectionAdapter whose load-more callback pulls
 * further pages through onLoadMore and loadFollowersPage. Each asynchronous result is registered
 * in subscriptions, and each view update is posted with runOnUiThread, because Android views may
 * only be changed on the main thread.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AmpMeParsePushReceiver;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.parse.DatedEntry;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.PagedFetcher;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.profile.CurrentUserFollowersListAdapter;
import com.misalia.android.ui.profile.PersonListAdapter;
import com.misalia.android.ui.util.TimeFormatter;
import com.parse.ParseInstallation;

import app.tracking.PanelScreen;
import app.tracking.ShareSource;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;

import java.util.Date;

import javax.inject.Inject;

import app.recycler.SectionAdapter;
import app.recycler.listener.LoadMoreController;
import me.leolin.shortcutbadger.ShortcutBadger;

public class PersonListActivity extends BaseToolbarActivity {

    /**
     * Intent extra keys; TYPE holds one of the two list values below, which isListType compares by
     * string equality.
     */
    public static final String PROFILE_ID = "PROFILE_ID";
    public static final String TYPE = "TYPE";
    public static final String FOLLOWERS_LIST = "FOLLOWERS_LIST";
    public static final String FOLLOWEES_LIST = "FOLLOWEES_LIST";

    /**
     * Supplies both the signed-in profile, through getProfileTask, and the displayed one, through
     * fetchProfileById.
     */
    @Inject
    ParseUserProvider userService;

    /**
     * Used here only to save the Parse installation after its badge is cleared.
     */
    @Inject
    ProfileHelper installationRepository;

    /**
     * Stays none until applyProfileData stores the chosen list's fetcher; while it is none,
     * onLoadMore does nothing.
     */
    private Option<PagedFetcher<DatedEntry>> pages = Option.none();

    @BindView(R.id.rvPersonList)
    RecyclerView rvPersonList;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.flCount)
    FrameLayout flCount;

    /**
     * Null until applyProfileData picks an adapter for the list type; if TYPE matches neither list
     * value it is never set.
     */
    private PersonListAdapter adapter;

    /**
     * Every factory sets TYPE; this one and createFolloweesIntent also set PROFILE_ID, while
     * createFollowersIntent leaves it out.
     */
    public static ActivityLauncher createFollowersIntentForProfile(Activity activity, String profileId) {
        ActivityLauncher activityLauncher = Navigator.newActivityLauncher(activity, PersonListActivity.class);
        activityLauncher.putStringExtra(PROFILE_ID, profileId);
        activityLauncher.putStringExtra(TYPE, FOLLOWERS_LIST);
        return activityLauncher;
    }

    public static ActivityLauncher createFollowersIntent(Activity ctx) {
        ActivityLauncher activityLauncher = Navigator.newActivityLauncher(ctx, PersonListActivity.class);
        activityLauncher.putStringExtra(TYPE, FOLLOWERS_LIST);
        return activityLauncher;
    }

    public static ActivityLauncher createFolloweesIntent(Activity ctx, String profileId) {
        ActivityLauncher activityLauncher = Navigator.newActivityLauncher(ctx, PersonListActivity.class);
        activityLauncher.putStringExtra(PROFILE_ID, profileId);
        activityLauncher.putStringExtra(TYPE, FOLLOWEES_LIST);
        return activityLauncher;
    }

    /**
     * Returns false instead of throwing when the intent has no extras or no TYPE, so an unknown
     * type matches neither list.
     */
    private boolean isListType(String value) {
        Bundle b = getIntent().getExtras();
        return b != null && b.getString(TYPE) != null && b.getString(TYPE).equals(value);
    }

    /**
     * Listens to one page request. On success it appends the page on the main thread, hides the
     * progress bar and resets the load-more controller, so the wrapper can ask for another page.
     * On failure it only hides the progress bar and leaves the controller as it is.
     */
    private void loadFollowersPage(LoadMoreController loadMore,
                                   Future<ImmutableList<DatedEntry>> fetchNextFollowers) {
        subscriptions.add(fetchNextFollowers.addListener(new Future.Listener<ImmutableList<DatedEntry>>() {
            @Override
            public void onFailure(Exception error) {
                runOnUiThread(() -> hideLoading());
            }

            @Override
            public void onSuccess(ImmutableList<DatedEntry> page) {
                runOnUiThread(() -> showPage(page, loadMore));
            }

            private void showPage(ImmutableList<DatedEntry> page, LoadMoreController loadMore) {
                setLoadingState(false);
                adapter.addPeople(page.toMutableList());
                loadMore.reset();
            }
        }));
    }

    /**
     * A request starts only when pages is some and its fetcher's getNextPages also yields one; if
     * either is none, nothing is fetched.
     */
    private void onLoadMore(LoadMoreController loadMore) {
        pages.flatMap(PagedFetcher<DatedEntry>::getNextPages).forEach(v -> loadFollowersPage(loadMore, v));
    }

    /**
     * First step of the load: shows progress, fetches the signed-in profile, then hands it to
     * loadUserById together with the profile id to display.
     */
    private void loadCurrentProfile() {
        setLoadingState(true);
        subscriptions.add(userService.getProfileTask().addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onFailure(final Exception error) {
                runOnUiThread(() -> handleFailure());
            }

            @Override
            public void onSuccess(UserProfile profile) {
                // The intent's profile id wins. The signed-in user's id is used only when the
                // intent carries no profile id.
                final String profileId = getProfileIdFromIntent().orElse(profile.getObjectId());
                // Called directly rather than through runOnUiThread, since loadUserById only
                // starts a request and posts its own result to the main thread.
                PersonListActivity.this.loadUserById(profile, profileId);
            }

            private void handleFailure() {
                hideLoading();
            }
        }));
    }


    /**
     * Both arguments are needed: profile supplies the count and the list fetcher, while
     * currentUserProfile decides the adapter and the current user id. Example: with TYPE
     * FOLLOWERS_LIST and equal object ids, the signed-in user is viewing their own followers, so
     * CurrentUserFollowersListAdapter is used and the badge is cleared.
     */
    private void applyProfileData(UserProfile currentUserProfile, UserProfile profile) {
        if (isListType(FOLLOWERS_LIST)) {
            tvCount.setText(TimeFormatter.formatCount(getResources(), profile.followersCount()));
            pages = Option.some(profile.getFollowers());

            // Both ids are null-checked before equals, so a missing id counts as a different user.
            if (currentUserProfile.getObjectId() != null && profile.getObjectId() != null && currentUserProfile.getObjectId().equals(profile.getObjectId())) {
                // The adapter reads the last sync date before clearNotificationBadge replaces it
                // with the current time, so it receives the previous date; swapping these two
                // lines would hand it the new one.
                adapter = new CurrentUserFollowersListAdapter(user.getLastSyncDate());
                clearNotificationBadge();
            } else {
                adapter = new PersonListAdapter(ShareSource.LIST_FOLLOWERS, PanelScreen.LIST_FOLLOWERS);
            }
            setupRecyclerView(currentUserProfile);
        } else if (isListType(FOLLOWEES_LIST)) {
            tvCount.setText(TimeFormatter.formatCount(getResources(), profile.getFollowingCount()));
            pages = Option.some(profile.getFollowees());
            adapter = new PersonListAdapter(ShareSource.LIST_FOLLOWING, PanelScreen.LIST_FOLLOWING);
            setupRecyclerView(currentUserProfile);
        }
    }

    /**
     * Resets each follower-count marker in turn: the stored sync date, the push receiver's count,
     * the launcher badge via ShortcutBadger, and the badge field on the Parse installation, which
     * is then saved.
     */
    private void clearNotificationBadge() {
        user.setLastSyncDate(new Date());
        AmpMeParsePushReceiver.resetFollowerCount(this);
        ShortcutBadger.applyCount(this, 0);
        ParseInstallation.getCurrentInstallation().put("badge", 0);
        installationRepository.saveObject(ParseInstallation.getCurrentInstallation());
    }

    /**
     * Replaces the adapter and layout manager that initApp set with the paging wrapper; it must
     * run after adapter is assigned, because it calls adapter.setCurrentUserId first.
     */
    private void setupRecyclerView(UserProfile currentUserProfile) {
        adapter.setCurrentUserId(currentUserProfile.getObjectId());
        // No header or footer rows; the wrapper only adds paging.
        SectionAdapter sectionAdapter = new SectionAdapter(adapter) {
            @Override
            public RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater,
                                                                  ViewGroup container) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createFooterViewHolder
                    (LayoutInflater inflater, ViewGroup container) {
                return null;
            }
        };
        // Enables load-more with a threshold of 5 and routes its callback to onLoadMore, which
        // receives the wrapper's LoadMoreController.
        sectionAdapter.setEnabled(true);
        sectionAdapter.setThreshold(5);
        sectionAdapter.setListener(this::onLoadMore);
        // Size is not fixed because pages keep being appended.
        rvPersonList.setHasFixedSize(false);
        rvPersonList.setLayoutManager(new LinearLayoutManager(this));
        rvPersonList.setAdapter(sectionAdapter);
    }

    /**
     * While loading, the list is disabled and the progress bar shown; false re-enables the list
     * and removes the bar from the layout.
     */
    private void setLoadingState(boolean isLoading) {
        rvPersonList.setEnabled(!isLoading);
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void hideLoading() {
        setLoadingState(false);
    }

    /**
     * Second step: fetches the profile to display and applies it on the main thread. It carries
     * the signed-in profile along so applyProfileData can compare the two ids. A failure only
     * hides the progress bar, leaving the list empty.
     */
    private void loadUserById(final UserProfile currentUserProfile, String profileId) {
        subscriptions.add(userService.fetchProfileById(profileId).addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onFailure(Exception error) {
                runOnUiThread(() -> handleFailure());
            }

            private void handleFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(final UserProfile profile) {
                runOnUiThread(() -> showProfile(currentUserProfile, profile));
            }

            private void showProfile(UserProfile current, UserProfile profile) {
                applyProfileData(current, profile);
            }
        }));
    }

    /**
     * Returns none when there are no extras or no PROFILE_ID.
     */
    private Option<String> getProfileIdFromIntent() {
        return getIntent().getExtras() == null ? Option.none() :
                Option.some(getIntent().getExtras().getString(PROFILE_ID));
    }

    /**
     * Injection runs first so userService and installationRepository exist before
     * loadCurrentProfile; the list starts with the adapter field as it stands until
     * setupRecyclerView replaces it.
     */
    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();
        setContentView(R.layout.activity_person_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPersonList.setHasFixedSize(true);
        rvPersonList.setAdapter(adapter);
        rvPersonList.setLayoutManager(linearLayoutManager);
        // When TYPE matches neither value, the title is left as the layout defines it.
        if (isListType(FOLLOWEES_LIST)) {
            tvTitle.setText(R.string.following);
        } else if (isListType(FOLLOWERS_LIST)) {
            tvTitle.setText(R.string.followers);
        }

        // The count and any list data appear only while the internet is usable. Otherwise the list
        // stays empty and only the progress bar is hidden.
        flCount.setVisibility(navigator.isUsable() ? View.VISIBLE : View.GONE);
        if (navigator.isUsable()) {
            loadCurrentProfile();
        } else {
            hideLoading();
        }
    }
}
