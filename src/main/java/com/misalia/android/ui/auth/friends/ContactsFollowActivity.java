/*
 * Shows suggested people to follow after contacts or social accounts are connected, and submits
 * the user's selection. initApp reads the scan flag, starts a configuration read, binds the list
 * and creates a FriendsPresenter with this activity as its FriendsView. Suggestions load at once,
 * unless the screen was opened from settings without contacts permission, in which case the
 * permission result decides. The presenter reports back through showFriends, showSummary,
 * showEmptyState and hideLoading, and the layout switches from its loading state to either the
 * auto-follow list or a plain continue button. Continue submits the selection and follows the
 * checked rows.
 */
package com.misalia.android.ui.auth.friends;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.dralanor.scratch.listeners.Observable;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.NavigationScreen;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;

import java.util.List;

import javax.inject.Inject;

public class ContactsFollowActivity extends BaseAuthActivity implements FriendsView {

    /**
     * Request code matched in onRequestPermissionsResult for the READ_CONTACTS prompt.
     */
    private static final int REQUEST_READ_CONTACTS = 1012;

    @BindView(R.id.switch_auto_follow_friends)
    SwitchCompat switchAutoFollowContacts;

    @BindView(R.id.recycler_people_to_follow)
    RecyclerView followRecycler;

    @BindView(R.id.tv_text)
    TextView friendsLoadingText;

    @BindView(R.id.tv_congrats)
    TextView tvCongrats;

    @BindView(R.id.tv_auto_follow_friends)
    TextView tvAutoFollowFriends;

    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;

    @BindView(R.id.loading_layout_progress_bar)
    ProgressBar loadingLayoutProgressBar;

    @BindView(R.id.auto_follow_layout)
    LinearLayout autoFollowLayout;

    @BindView(R.id.fl_btn_continue)
    FrameLayout frameBtnContinue;

    @BindView(R.id.tv_followers_count)
    TextView tvFollowersCount;

    @BindView(R.id.emoji_image_view)
    ImageView emojiImageView;

    @BindView(R.id.cb_follow_all)
    CheckBox cbFollowAll;

    @Inject
    NetworkConnection onboardingState;

    /**
     * Holds the suggestion rows and their selection; the follow-all checkbox and the adapter's
     * selection listener keep each other in step.
     */
    private final GenericFriendsAdapter adapter = new GenericFriendsAdapter();

    /**
     * Created in initApp; the FriendsView callbacks and click handlers use it, so they must not
     * run before that.
     */
    private FriendsPresenter presenter;

    /**
     * Stays false until the configuration arrives. onRequestPermissionsResult reads it, so a
     * denial that comes first relies on the Google sign-in check alone.
     */
    private boolean facebookLoginEnabled = false;

    @Inject
    PaywallLauncher paywallController = null;

    @Inject
    PaywallGate sessionStore = null;

    /**
     * Kept so that setFollowAllChecked can reattach the same listener after a programmatic change.
     */
    private CompoundButton.OnCheckedChangeListener followAllListener;

    private boolean isSettingsMode() {
        return getScreenMode() == NavigationScreen.SETTINGS;
    }

    private void hideLoadingThenShowAutoFollow() {
        // The loading layout fades out first; the list and continue button appear only once the
        // fade ends.
        ViewAnimations.fadeOut(loadingLayout, new AnimatorListenerAdapter() {

            private void showAfterAnimation() {
                ViewAnimations.show(autoFollowLayout);
                ViewAnimations.show(frameBtnContinue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Routed through runOnUiThread so the view changes run on the main thread after
                // the animator callback.
                runOnUiThread(this::showAfterAnimation);
            }
        });
    }

    private void hideLoadingThenShowContinue() {
        // The auto-follow list and the spinner are hidden at once. The loading text fades out and
        // then comes back beside the emoji, now showing whatever summary the presenter set.
        ViewAnimations.makeInvisible(autoFollowLayout);
        ViewAnimations.makeInvisible(loadingLayoutProgressBar);

        ViewAnimations.fadeOut(friendsLoadingText, new AnimatorListenerAdapter() {
            private void showAfterAnimation() {
                ViewAnimations.show(emojiImageView);
                ViewAnimations.show(friendsLoadingText);
                ViewAnimations.show(frameBtnContinue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                runOnUiThread(this::showAfterAnimation);
            }
        });
    }

    private void onConfigLoaded(Observable.Subscription sub, OnlineConfiguration payload) {
        // A configuration without appConfiguration leaves the flag unchanged. Otherwise Facebook
        // counts only when the account is linked and the remote flag allows Facebook login.
        if (payload.appConfiguration() != null) {
            facebookLoginEnabled = LinkedAccounts.isFacebookLinked() &&
                    payload.appConfiguration().socialLoginFlags().facebookLoginEnabled();
        }
    }

    private void onFollowAllChanged(CompoundButton button, boolean isChecked) {
        // Selects or clears every row, then redraws the list.
        adapter.setAllSelected(isChecked);
        adapter.notifyDataSetChanged();
    }

    private void setFollowAllChecked(boolean value) {
        // otherwise programmatic change will recursively trigger itself
        this.cbFollowAll.setOnCheckedChangeListener(null);
        this.cbFollowAll.setChecked(value);
        this.cbFollowAll.setOnCheckedChangeListener(followAllListener);
    }

    private void setLoadingText(String text) {
        this.friendsLoadingText.setText(text);
    }

    private void onFriendsLoaded(List<GenericFriendsAdapter.FriendItem> list) {
        // Items are appended to the adapter, while the count shown is the size of this batch only.
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
        tvFollowersCount.setText(String.valueOf(list.size()));

        showAutoFollowSection();

        AnalyticsReporter.getInstance().reportPromptFriendsList(getScreenMode(), list.size());
    }

    /**
     * Reads the online configuration through single() and passes it to onConfigLoaded, which sets
     * the Facebook flag.
     */
    private void observeConfiguration() {
        SharedContainerHolder.sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfigurationObservable()
                .single()
                .subscribe(this::onConfigLoaded);
    }

    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showFriends(List<GenericFriendsAdapter.FriendItem> suggestions) {
        // Moved to the main thread because onFriendsLoaded touches views.
        runOnUiThread(()->onFriendsLoaded(suggestions));

    }
    /**
     * The scan flag goes under the key that initApp reads back; the source goes in through
     * buildLauncher.
     */
    public static ActivityLauncher createIntent(Activity from, AuthSource source, boolean shouldScanContacts) {
        ActivityLauncher launcher = buildLauncher(ContactsFollowActivity.class, from, source);
        launcher.putBooleanExtra("SHOULD_SCAN_PHONE_CONTACTS", shouldScanContacts);
        return launcher;
    }

    @Override
    public void showSummary(String text) {
        runOnUiThread(() -> setLoadingText(text));
    }

    @Override
    public void showEmptyState() {
        // Asks the presenter for a follower count before switching to the layout that shows only
        // the continue button.
        presenter.loadFollowerCount();
        runOnUiThread(this::hideLoadingThenShowContinue);
    }

    private boolean isProfileMode() {
        return getScreenMode() == NavigationScreen.PROFILE;
    }

    private boolean shouldScanContacts = false;

    @Override
    protected void initApp(Bundle savedState) {
        super.initApp(savedState);
        AmpApplication.getAppComponent().inject(this);
        // Without extras the flag keeps its false default.
        if (getIntent().getExtras() != null)
            shouldScanContacts = getIntent().getExtras().getBoolean("SHOULD_SCAN_PHONE_CONTACTS");
        observeConfiguration();
        enterImmersiveMode();
        // Set after injection and the configuration request; the bound views are used only below
        // this line.
        setContentView(R.layout.activity_contacts_follow);

        followRecycler.setAdapter(adapter);
        followRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Kept in a field rather than passed inline so setFollowAllChecked can detach and reattach
        // this exact listener.
        this.followAllListener =
                this::onFollowAllChanged;

        cbFollowAll.setOnCheckedChangeListener(followAllListener);


        // The adapter reports selection changes so the follow-all box reflects them without
        // reselecting every row.
        adapter.setSelectionListener(this::setFollowAllChecked);

        tvCongrats.setText(AmpApplication.getEmojiProvider().getReplacedString(R.string.onboarding_friends_congrats_text));
        tvAutoFollowFriends.setText(R.string.onboarding_friends_auto_follow_friends);

        // Needs shouldScanContacts from the intent and this activity as its view, so it is created
        // after both are ready.
        presenter = new FriendsPresenter(this, subscriptions, shouldScanContacts, getScreenKey());
        // Only the settings entry prompts; other sources load suggestions even without contacts
        // permission.
        if (!hasContactsPermission() && isSettingsMode()) {
            // ask for the contacts permission before loading suggestions
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        } else {
            presenter.loadSuggestions();
        }

        // Up navigation is shown for every source except PROFILE.
        supportActionBar.setDisplayHomeAsUpEnabled(!isProfileMode());

        AnalyticsReporter.getInstance().reportViewShow("onboarding_found_friends", getTrackingScreen() );

    }

    @OnClick(R.id.bt_continue)
    public void onContinueClicked() {
        AnalyticsReporter.getInstance().reportViewClose("onboarding_found_friends", Option.some(getTrackingScreen()), "continue" );
        // Submits first, passing whether contacts permission is held right now and the screen
        // name, then follows the checked rows.
        presenter.submitSelection(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED, getScreen());
        presenter.followAll(adapter.getSelectedItems());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as granted only when exactly one result comes back and it is PERMISSION_GRANTED.
        // Anything else, including the empty array from a cancelled dialog, takes the fallback
        // path.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.loadSuggestions();
        } else {
            // The Facebook check depends on the configuration having already loaded; a signed-in
            // Google account also lets suggestions load without contacts.
            if (facebookLoginEnabled || GoogleSignIn.getLastSignedInAccount(this) != null) {
                // skip permissions, user already linked FB so he will see his Facebook friends
                // skip permissions, user linked his Google account so he will see his Google friends
                presenter.loadSuggestions();
                return;
            }

            // With no other source of friends the screen is left, and then the default handling
            // runs.
            onBackPressed();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.cb_follow_all)
    void onSwitchClicked() {
        adapter.setAllSelected(cbFollowAll.isChecked());
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean hasPermission() {
        // FriendsView's hasPermission is answered with the auto-follow switch state, not with a
        // system permission check.
        return switchAutoFollowContacts.isChecked();
    }

    @Override
    public void hideLoading() {
        // When the presenter asks to hide loading, the screen is closed with a back press rather
        // than by hiding a view.
        onBackPressed();
    }

    public void showAutoFollowSection() {
        // Public entry point that posts the animated switch to the main thread.
        runOnUiThread(this::hideLoadingThenShowAutoFollow);
    }
}
