/*
 * Drives the friend-suggestion screen behind a FriendsView: loadSuggestions fetches contact
 * matches, drops people the user already follows and shows the rest or an empty state; followAll
 * follows a chosen list and reports each confirmed follow; loadFollowerCount shows a summary built
 * from the user's following count. submitSelection stores the auto-follow choices on the current
 * user's preferences. Asynchronous work is registered in the requests list passed in by the
 * caller, and results come back through the view's callbacks.
 */
package com.misalia.android.ui.auth.friends;

import android.content.Context;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.helpers.ContactsMatchUtil;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.parse.AutoFollowPreferences;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.profile.FolloweeStore;
import com.dralanor.scratch.listeners.CancellableList;

import app.connection.InternetStatusSource;
import app.analytics.AnalyticsReporter;
import app.tracking.ConnectProvider;
import app.tracking.ContactSource;
import app.tracking.ScreenName;
import app.tracking.ShareSource;
import app.async.Future;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsPresenter {
    /**
     * These four fields are not set by this class's own code; FriendsPresenterInjector can assign
     * each one, and the methods below read them without null checks, so they must be set before
     * use.
     */
    AndroidAuthManager contactSource;
    InternetStatusSource connectivity;
    ParseUserProvider friendService;
    FolloweeStore profileStore;
    private final boolean fetchAll;
    private FriendsView view;
    private Context context;
    private final CancellableList requests;
    private final ShareSource sourceType;
    /**
     * Kept across loadSuggestions calls; each successful load appends to it and the whole list is
     * sent to the view.
     */
    private ArrayList<GenericFriendsAdapter.FriendItem> pendingFriends = new ArrayList<>();

    FriendsPresenter(FriendsView view, CancellableList requests, boolean fetchAll, ShareSource sourceType) {
        this.view = view;
        this.context = view.getContext();
        this.requests = requests;
        this.fetchAll = fetchAll;
        this.sourceType = sourceType;
        AmpApplication.getAppComponent().inject(this);
    }

    public void loadSuggestions() {
        if (this.connectivity.isOffline()) {
            this.view.showEmptyState();
            return;
        }
        // fetchAll is passed straight to the matcher; each result entry is a map holding a
        // UserProfile under profile and a list of source names under sources.
        Future<ArrayList<HashMap<String, Object>>> future = ContactsMatchUtil.findContactsMatches(this.context, this.contactSource, this.fetchAll);
        this.requests.add(future.addListener(new Future.Listener<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void onFailure(Exception e) {
                FriendsPresenter.this.view.showEmptyState();
            }

            @Override
            public void onSuccess(ArrayList<HashMap<String, Object>> result) {
                if (result != null) {
                    for (HashMap<String, Object> item : result) {
                        UserProfile profile = (UserProfile) item.get("profile");
                        ArrayList<String> sources = (ArrayList<String>) item.get("sources");
                        GenericFriendsAdapter.FriendItem friendItem = new GenericFriendsAdapter.FriendItem(sources, profile);
                        // For example, three matches where one profile is already followed add two
                        // items to pendingFriends.
                        if (!FriendsPresenter.this.profileStore.isFollowing(friendItem.getProfile().getObjectId())) {
                            FriendsPresenter.this.pendingFriends.add(friendItem);
                        }
                    }
                }
                // The empty state shows only when pendingFriends is still empty after this pass,
                // for example on a first load whose result is null or whose matches are all
                // already followed.
                if (!FriendsPresenter.this.pendingFriends.isEmpty()) {
                    FriendsPresenter.this.view.showFriends(FriendsPresenter.this.pendingFriends);
                } else {
                    FriendsPresenter.this.view.showEmptyState();
                }
            }
        }));
    }

    public void submitSelection(boolean autoFollowContacts, ScreenName screen) {
        // Without contacts permission all three flags are false; with it, phone contacts follow
        // the caller's switch while Google and Facebook follow whether those accounts are linked.
        // For example, permission granted, switch off, Google linked and Facebook not gives false,
        // true, false.
        boolean enableContactsFollow = this.view.hasPermission() && autoFollowContacts;
        boolean enableGoogleFollow = this.view.hasPermission() && LinkedAccounts.isGoogleLinked();
        boolean enableFacebookFollow = this.view.hasPermission() && LinkedAccounts.isFacebookLinked();
        AutoFollowPreferences autoFollowPreferences = this.friendService.getCurrentUserAccessor();
        autoFollowPreferences.setAutoFollowContacts(enableContactsFollow);
        autoFollowPreferences.setAutoFollowGoogleContacts(enableGoogleFollow);
        // setAutoFollow is the flag paired with the Facebook choice.
        autoFollowPreferences.setAutoFollow(enableFacebookFollow);
        List<ContactSource> sources = new ArrayList<>();
        if (enableContactsFollow) {
            sources.add(ContactSource.PHONE_CONTACTS);
        }
        if (enableGoogleFollow) {
            sources.add(ContactSource.GOOGLE);
        }
        if (enableFacebookFollow) {
            sources.add(ContactSource.FACEBOOK);
        }
        // One analytics event lists only the enabled sources, in the order phone contacts, Google,
        // Facebook; nothing is reported when none is enabled.
        if (!sources.isEmpty()) {
            AnalyticsReporter.getInstance().reportSettingsAutoFollow(screen, true, sources);
        }
    }

    /**
     * Maps source names to providers in input order; unknown names are dropped and repeats give
     * repeated providers, so contacts, other, google becomes PHONE_CONTACTS, GOOGLE.
     */
    private static List<ConnectProvider> toProviders(List<String> sources) {
        List<ConnectProvider> providers = new ArrayList<>();
        for (String source : sources) {
            switch (source) {
                case "google":
                    providers.add(ConnectProvider.GOOGLE);
                    break;
                case "contacts":
                    providers.add(ConnectProvider.PHONE_CONTACTS);
                    break;
                case "facebook":
                    providers.add(ConnectProvider.FACEBOOK);
                    break;
                default:
                    break;
            }
        }
        return providers;
    }

    public void followAll(List<GenericFriendsAdapter.FriendItem> friends) {
        for (GenericFriendsAdapter.FriendItem item : friends) {
            // Each follow request runs separately with false as its second argument; only a
            // success listener is attached, so failed requests report nothing.
            this.friendService.followUser(item.getProfile().getObjectId(), false).addSuccessListener(success -> followIfConfirmed(item, success));
        }
        // Called right after the requests are started, not when they complete.
        this.view.hideLoading();
    }

    private void followIfConfirmed(GenericFriendsAdapter.FriendItem item, Boolean success) {
        if (success) {
            AnalyticsReporter.getInstance().reportUserFollow(item.getProfile().getObjectId(), true, this.sourceType, toProviders(item.getSources()));
        }
    }

    public void loadFollowerCount() {
        this.requests.add(this.friendService.getProfileTask().addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile profile) {
                // A count of 5 is formatted into the following-all-friends string as 5; a count of
                // 0 uses the same first-on fallback text as a failure.
                if (profile.getFollowingCount() > 0) {
                    String followingSummary = String.format(FriendsPresenter.this.context.getText(R.string.following_all_friends_on_ampme).toString(), Integer.valueOf(profile.getFollowingCount()));
                    FriendsPresenter.this.view.showSummary(followingSummary);
                    return;
                }
                FriendsPresenter.this.view.showSummary(FriendsPresenter.this.context.getText(R.string.first_on_ampme).toString());
            }

            @Override
            public void onFailure(Exception e) {
                FriendsPresenter.this.view.showSummary(FriendsPresenter.this.context.getText(R.string.first_on_ampme).toString());
            }
        }));
    }
}
