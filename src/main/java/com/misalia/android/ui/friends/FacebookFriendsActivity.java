/*
 * Shows the user's Facebook friends so they can choose whom to follow and whether to auto-follow
 * future Facebook friends, then moves to the next screen. Creation injects the friends manager,
 * sets up the layout and views, and starts the friends fetch. While the fetch runs, a view
 * selector shows loading, then the friend list or an empty state. The "SOURCE" extra decides the
 * toolbar, the button label, what an empty result does, and the analytics values. Selection state
 * lives in the adapter. The follow-all checkbox and the adapter keep each other in sync through
 * followAllListener and the adapter's SelectionListener.
 */
package com.misalia.android.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.manager.FriendsManager;
import com.misalia.android.common.social.InviteHelper;
import com.misalia.android.common.parse.FriendsResult;
import com.misalia.android.common.parse.ParseUserProfile;
import com.misalia.android.ui.activity.BaseActivity;
import com.misalia.android.ui.activity.LoginFacebookActivity;
import com.misalia.android.ui.view.ProgressTint;
import com.misalia.android.ui.view.util.FriendCountFormatter;
import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.core.analytics.model.AnalyticsEvent;
import com.misalia.core.analytics.model.AnalyticsScreen;
import com.misalia.core.analytics.model.AnalyticsSource;
import com.misalia.core.task.AutoFollowResult;
import com.misalia.core.task.Dispatcher;
import com.misalia.core.task.Task;
import com.misalia.core.task.Tasks;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.core.logging.Logger;

import java.util.Collections;
import java.util.List;

public class FacebookFriendsActivity extends BaseActivity {

    @InjectView(R.id.ll_toolbar) LinearLayout toolbar;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.btn_submit) Button btSave;
    @InjectView(R.id.tv_you_already_have_n_friends) TextView tvAlreadyNFriends;
    @InjectView(R.id.cb_friend_follow) CheckBox cbFollowAll;
    @InjectView(R.id.iv_friend_picture) ImageView ivFriendPicture;
    @InjectView(R.id.vs_fb_friend_result) ViewSelector viewSelectorResult;
    @InjectView(R.id.pb_fb_friend_loading) ProgressBar pbFbFriendLoading;
    @InjectView(R.id.switch_auto_follow_fb_friends) CompoundButton switchAutoFollowFbFriends;

    /**
     * Created with the activity. It owns the profiles and their selection flags, which
     * onSavedClicked reads back.
     */
    private FacebookFriendsAdapter adapter = new FacebookFriendsAdapter();

    /**
     * Filled by the application component's inject call in onCreateActivity. Anything that uses it
     * must run after that call.
     */
    FriendsManager friendsManager;

    /**
     * Kept in a field so loadFriends can detach it while it changes the checkbox in code, then
     * attach it again.
     */
    private CompoundButton.OnCheckedChangeListener followAllListener;

    /**
     * Receives the invite dialog's results, which arrive through onActivityResult.
     */
    private CallbackManager callbackManager;

    /**
     * The source is stored under "SOURCE", the same key getSource reads back.
     */
    public static Intent createIntent(Context context, LoginFacebookActivity.Source source) {
        Intent intent = new Intent(context, FacebookFriendsActivity.class);
        intent.putExtra("SOURCE", source);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Injection must come before setupViews and loadFriends, because both call friendsManager.
        AmpApplication.getComponent().inject(this);
        configureWindow();
        // The layout must be in place before setupViews and loadFriends touch the view fields.
        setContentView(R.layout.activity_facebook_friends);

        // Created before any click can open the invite dialog that needs it.
        callbackManager = CallbackManager.Factory.create();

        setupViews();
        loadFriends();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the Facebook callbacks passed to the invite dialog would never
        // be called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.settings_bar_back_btn)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.btn_submit)
    void onSavedClicked() {
        // The selected profiles are captured at the moment of the click, so later checkbox changes
        // do not affect this request.
        final Task<List<ParseUserProfile>> followFriendsTask = friendsManager.followFriends(adapter.getSelectedProfiles());
        taskTracker.track(followFriendsTask);
        final Task<AutoFollowResult> setAutoFollowTask = friendsManager.updateAutoFollow(switchAutoFollowFbFriends.isChecked());
        // Records the switch state as it stands at save time, together with where the screen was
        // opened from.
        AnalyticsTracker.getInstance().trackAutoFollow(toAnalyticsSource(), switchAutoFollowFbFriends.isChecked());
        taskTracker.track(setAutoFollowTask);
        // The combined callback receives both results as a pair. Either way the screen moves on,
        // but only success sets RESULT_OK for the caller.
        followFriendsTask.zipWith(setAutoFollowTask)
                .addCallback(new Task.Callback<Tasks.Pair<List<ParseUserProfile>, AutoFollowResult>>() {
                    @Override
                    public void onSuccess(Tasks.Pair<List<ParseUserProfile>, AutoFollowResult> result) {
                        setResult(RESULT_OK);
                        // navigateNext is posted to the UI thread because it starts an activity
                        // and finishes this one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                navigateNext();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                navigateNext();
                            }
                        });
                    }
                });
    }

    @OnClick(R.id.ll_fb_friend_list_item)
    void onFollowAllTextClicked() {
        // Toggling fires followAllListener, which selects or deselects every friend.
        cbFollowAll.toggle();
    }

    @OnClick(R.id.btn_invite)
    void onInviteClicked() {
        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.FIND_FACEBOOK_FRIENDS);
        // Only a successful invite leaves the screen. Cancel and error leave the user where they
        // are.
        InviteHelper.showInviteDialog(this, callbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object object) {
                a((com.facebook.share.a.a_2.b_2) object);
            }

            // Called from onSuccess with the dialog's result, which it ignores before moving to
            // the next screen.
            public void a(com.facebook.share.a.a_2.b_2 r) {
                navigateNext();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    private void setupViews() {
        // During onboarding the toolbar is made INVISIBLE, which keeps its space, and the button
        // reads "continue". Every other source shows the toolbar and a "save" label.
        boolean actionBar = getSource() != LoginFacebookActivity.Source.ONBOARDING;

        toolbar.setVisibility(actionBar ? View.VISIBLE : View.INVISIBLE);
        btSave.setText(actionBar ? R.string.save : R.string.cta_continue);
        // When the stored auto-follow setting arrives, setAutoFollow both checks the switch to
        // match it and enables it.
        taskTracker.track(friendsManager.fetchAutoFollowSetting().addListener(new Task.Listener<FriendsResult>() {
            @Override
            public void onResult(FriendsResult result) {
                setAutoFollow(result.isAutoFollowEnabled());
            }
        }));

        ivFriendPicture.setVisibility(View.INVISIBLE);

        // Pushes the new state to every row's flag and redraws the list, so all visible checkboxes
        // match.
        followAllListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.selectAll(isChecked);
                adapter.notifyDataSetChanged();
            }
        };

        cbFollowAll.setOnCheckedChangeListener(followAllListener);

        ProgressTint.apply(pbFbFriendLoading, getResources().getColor(R.color.accent_color));

    }

    private void setAutoFollow(boolean autoFollow) {
        switchAutoFollowFbFriends.setChecked(autoFollow);
        // The switch is enabled only after the stored value has been applied.
        switchAutoFollowFbFriends.setEnabled(true);
    }

    private void loadFriends() {
        // The adapter is attached before the fetch starts, so rows appear as soon as profiles are
        // added.
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(new FacebookFriendsAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean allSelected) {
                // The listener is detached so that setting the checkbox in code does not call
                // selectAll. For example, unchecking one of five friends clears follow-all without
                // deselecting the other four.
                cbFollowAll.setOnCheckedChangeListener(null);
                cbFollowAll.setChecked(allSelected);
                cbFollowAll.setOnCheckedChangeListener(followAllListener);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The loading view stays up until either callback switches the selector.
        showLoading();
        Task<List<ParseUserProfile>> friendsTask = friendsManager.fetchFacebookFriends(false);
        taskTracker.track(friendsTask.addCallback(new Task.Callback<List<ParseUserProfile>>() {
            @Override
            public void onSuccess(final List<ParseUserProfile> profiles) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFriendsLoaded(profiles);
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.error(FacebookFriendsActivity.class.getSimpleName(), "Could not fetch Facebook friends", error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFriendsLoaded(Collections.<ParseUserProfile>emptyList());
                    }
                });
            }
        }));
    }

    private void onFriendsLoaded(List<ParseUserProfile> profiles) {
        // With no friends, onboarding skips straight to the next screen, while profile and
        // settings show the empty state.
        if (profiles.isEmpty()) {
            if (getSource() == LoginFacebookActivity.Source.ONBOARDING) {
                navigateNext();
            }
            else {
                showEmptyState();
            }
        }
        else {
            showFriendList(profiles);
        }
    }

    private void showLoading() {
        viewSelectorResult.showView(R.id.fl_fb_friend_loading);
    }

    private void showFriendList(List<ParseUserProfile> profiles) {
        viewSelectorResult.showView(R.id.ll_fb_friend_list_result);
        // Appended profiles start out selected, and this happens before the count and the redraw
        // below.
        adapter.addProfiles(profiles);

        AnalyticsTracker.getInstance().trackFacebookFriendsFound(toAnalyticsScreen(), profiles.size());
        // The plural form follows the count: 1 friend picks the singular string, 5 picks the
        // plural. The number itself is formatted by FriendCountFormatter.
        String tagline = getResources().getQuantityString(
                    R.plurals.already_n_friends,
                    profiles.size(),
                    FriendCountFormatter.format(getResources(), profiles.size()));
        tvAlreadyNFriends.setText(tagline);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState() {
        viewSelectorResult.showView(R.id.ll_fb_friend_empty_result);
    }

    /**
     * finish is called right away, while startActivity runs whenever the dispatcher delivers the
     * next intent.
     */
    private void navigateNext() {
        getNextIntentDispatcher().addListener(new Dispatcher.Listener<Intent>() {
            @Override public void onResult(Intent intent) {
                startActivity(intent);
            }
        });
        finish();
    }

    /**
     * Any source outside the three listed cases is reported as ONBOARDING. toAnalyticsScreen below
     * uses the same mapping.
     */
    private AnalyticsSource toAnalyticsSource() {
        AnalyticsSource analyticsSource;
        switch (getSource()) {
            case ONBOARDING:
                analyticsSource = AnalyticsSource.ONBOARDING;
                break;
            case PROFILE:
                analyticsSource = AnalyticsSource.PROFILE;
                break;
            case SETTINGS:
                analyticsSource = AnalyticsSource.SETTINGS;
                break;
            default:
                analyticsSource = AnalyticsSource.ONBOARDING;
                break;
        }
        return analyticsSource;
    }

    private AnalyticsScreen toAnalyticsScreen() {
        AnalyticsScreen analyticsScreen;
        switch (getSource()) {
            case ONBOARDING:
                analyticsScreen = AnalyticsScreen.ONBOARDING;
                break;
            case PROFILE:
                analyticsScreen = AnalyticsScreen.PROFILE;
                break;
            case SETTINGS:
                analyticsScreen = AnalyticsScreen.SETTINGS;
                break;
            default:
                analyticsScreen = AnalyticsScreen.ONBOARDING;
                break;
        }
        return analyticsScreen;
    }

    /**
     * If the intent has no extras, the source defaults to onboarding.
     */
    private LoginFacebookActivity.Source getSource() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? (LoginFacebookActivity.Source) extras.getSerializable("SOURCE") : LoginFacebookActivity.Source.ONBOARDING;
    }

}
