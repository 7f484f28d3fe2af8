/*
 * Lets the user pick followers and start a party that invites them. On activation it fetches the
 * current profile, then the next page of its followers, and fills the InviteFriendsAdapter with
 * the entries. The Continue button is enabled only while something is selected. Continue shows a
 * cancel dialog and subscribes to the party info on a background thread; success opens the party
 * player and sends the invites, while failure shows an error toast. The cancelable handle and the
 * partyRequestCancelled flag are guarded by the activity's lock, so a cancel tap can stop a
 * request whose subscription may not exist yet.
 */
package com.misalia.android.ui.home.invite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.helpers.BackgroundTasks;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.parse.DatedEntry;
import com.misalia.android.common.parse.PartyInviteService;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.listeners.Cancellable;

import app.feedback.LeaveReason;
import app.analytics.PromptResult;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;

public class StartPartyWithFriendsActivity extends BaseToolbarActivity {

    private final InviteFriendsAdapter adapter = new InviteFriendsAdapter();

    private AmpMeCancelActionDialog cancelDialog;
    private Cancellable cancelable;
    /**
     * Set by a cancel tap and reset by each createParty; it is read under the lock together with
     * cancelable.
     */
    private boolean partyRequestCancelled;

    /**
     * Package-visible so PartyManagerSetter can assign it; fetchCurrentUser reads the profile task
     * from it.
     */
    ParseUserProvider partyManager;

    @BindView(R.id.rvFriendsList)
    RecyclerView rvFriendsList;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    private void hideLoading() {
        setLoading(false);
    }

    public static ActivityLauncher newLauncher(final Activity activity) {
        return Navigator.newActivityLauncher(activity, StartPartyWithFriendsActivity.class);
    }

    /**
     * Runs on a background thread. The handle is stored and the flag checked in one locked block,
     * so a cancel that came before the handle existed still cancels it here.
     */
    private void startCreateParty(Future.Listener<PartyInfo> action) {
        final Future<PartyInfo> futureCreate = partyController.observePartyInfo();
        final Cancellable handle = futureCreate.addListener(action);
        synchronized (this) {
            this.cancelable = handle;
            if (partyRequestCancelled) {
                handle.cancel();
            }
        }
    }

    private void onCancelTapped(final View view) {
        cancelPartyRequest();
    }

    /**
     * The spinner stays on until the follower page arrives or a step fails; each failure path
     * hides it on the UI thread.
     */
    private void fetchCurrentUser() {
        setLoading(true);
        subscriptions.add(
                partyManager.getProfileTask().addListener(new Future.Listener<UserProfile>() {
                    private void hideLoading() {
                        StartPartyWithFriendsActivity.this.hideLoading();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        runOnUiThread(this::hideLoading);
                    }

                    @Override
                    public void onSuccess(UserProfile user) {
                        loadFriendsFor(user);
                    }
                })
        );
    }

    private void loadFriendsFor(UserProfile user) {
        // Only the next follower page is loaded; when no page is available the spinner is hidden
        // and the list stays as it was.
        user.getFollowers().getNextPages().match(new Option.Callbacks<Future<ImmutableList<DatedEntry>>>() {
            private void hideLoading() {
                StartPartyWithFriendsActivity.this.setLoading(false);
            }

            @Override
            public void onNone() {
                runOnUiThread(this::hideLoading);
            }

            @Override
            public void onSome(Future<ImmutableList<DatedEntry>> followers) {
                loadFriendList(followers);
            }
        });
    }

    private void loadFriendList(Future<ImmutableList<DatedEntry>> followers) {
        subscriptions.add(followers.addListener(new Future.Listener<ImmutableList<DatedEntry>>() {

            private void hideLoading() {
                StartPartyWithFriendsActivity.this.hideLoading();
            }

            private void showFriendsOnUi(ImmutableList<DatedEntry> friends) {
                showFriends(friends);
            }

            @Override
            public void onFailure(Exception exception) {
                runOnUiThread(this::hideLoading);
            }

            @Override
            public void onSuccess(ImmutableList<DatedEntry> friends) {
                runOnUiThread(() -> showFriendsOnUi(friends));
            }
        }));
    }

    private void updateContinueButton() {
        // Called by the adapter after each selection change; selecting one friend and then
        // unselecting them disables the button again.
        boolean hasSelection = !adapter.getSelectedFriends().isEmpty();
        btnContinue.setEnabled(hasSelection);
    }

    private void setLoading(boolean val) {
        rvFriendsList.setEnabled(!val);
        // The list is disabled while the progress bar shows.
        progressBar.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    private void showCancelDialog2() {
        this.cancelDialog.show();
    }

    private void showFriends(ImmutableList<DatedEntry> datedEntries) {
        setLoading(false);
        adapter.setFriends(datedEntries.map(DatedEntry::getItem));
    }

    private void onPartyError(Exception e) {
        setDialogState(PromptResult.CANCEL);
        showErrorToast();
    }

    /**
     * The dialog is dismissed before the player opens. Invites go out after the player launch
     * call, using the profiles chosen when Continue was tapped.
     */
    private void onPartyStarted(final PartyInfo partyInfo, final ImmutableList<app.social.party.item.UserProfile> selectedProfiles) {
        setDialogState(PromptResult.CANCEL);

        // Open the party player
        ActivityLauncher activityLauncher = PartyPlayerActivity.buildChatIntent(this, true);
        activityLauncher.disableClearHistory();
        activityLauncher.start();

        // Send invites
        PartyInviteService.sendInvites(partyInfo, selectedProfiles);
    }

    /**
     * The flag is set and the handle read under the lock, but cancel runs outside it. A null
     * handle means startCreateParty has not stored one yet; it will cancel the handle itself when
     * it sees the flag. Then observeQueue is called with USER_ENDED and the dialog is dismissed as
     * NEUTRAL.
     */
    private void cancelPartyRequest() {
        final Cancellable cancelable;
        synchronized (this) {
            partyRequestCancelled = true;
            cancelable = this.cancelable;
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
        partyController.observeQueue(LeaveReason.USER_ENDED);
        setDialogState(PromptResult.NEUTRAL);
    }

    private void createParty(final ImmutableList<app.social.party.item.UserProfile> selectedProfiles) {
        // Each new request clears the previous cancel state; otherwise a cancel from an earlier
        // attempt would cancel the new subscription at once.
        synchronized (this) {
            partyRequestCancelled = false;
            this.cancelable = null;
        }
        showCancelDialog2();
        final Future.Listener<PartyInfo> action = new Future.Listener<PartyInfo>() {

            private void handleError(Exception e) {
                onPartyError(e);
            }

            private void handleStarted(PartyInfo partyInfo) {
                onPartyStarted(partyInfo, selectedProfiles);
            }

            @Override
            public void onFailure(final Exception e) {
                // Results can arrive off the UI thread, so both outcomes are posted to it before
                // the dialog is touched or activities are launched.
                runOnUiThread(() -> handleError(e));
            }

            @Override
            public void onSuccess(final PartyInfo partyInfo) {
                runOnUiThread(() -> handleStarted(partyInfo));
            }
        };

        // Example: a cancel tap before this task runs sets the flag while the handle is null;
        // startCreateParty then stores the handle, sees the flag and cancels it.
        BackgroundTasks.runInBackground(() -> startCreateParty(action));
    }


    private void setDialogState(final PromptResult result) {
        cancelDialog.dismissWithResult(result);
    }

    @Override
    protected void initApp(final Bundle savedInstanceState) {

        super.initApp(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);
        setContentView(2131492923);
        rvFriendsList.setAdapter(adapter);
        rvFriendsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFriendsList.setHasFixedSize(true);

        adapter.setChangeListener(this::updateContinueButton);

        this.cancelDialog = AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createPartyLoadingTimeout(this);
        this.cancelDialog.setButtonClickListener(this::onCancelTapped);

        // Starts disabled because nothing is selected yet; updateContinueButton enables it later.
        btnContinue.setEnabled(false);
    }

    @Override
    protected void onActivated() {
        super.onActivated();

        // Friends are reloaded on every activation while the internet is usable.
        if (navigator.isUsable()) {
            fetchCurrentUser();
        } else {
            hideLoading();
        }
    }

    @OnClick(R.id.btnContinue)
    public void onContinueTapped() {
        // Selected profiles are converted once here and captured by the party listener, so later
        // selection changes do not change who is invited.
        final ImmutableList<app.social.party.item.UserProfile> recipients = adapter.getSelectedFriends().map(UserProfile::toUserInfo);
        createParty(recipients);
    }
}
