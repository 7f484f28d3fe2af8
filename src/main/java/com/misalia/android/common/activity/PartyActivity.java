/*
 * Adds party-aware behaviour on top of the party-service base activity. It keeps a per-activity
 * Picasso image loader that is shut down on destroy, shares the party code while a party is
 * running, and reacts to party events by going home, showing dialogs or toggling the loading
 * dialog. Party state is read from androidPartyManager, an inherited field that the getters treat
 * as possibly null. The sharedOnce flag ties sharing to invitations: once the user has shared,
 * later invite prompts are not shown.
 */
package com.misalia.android.common.activity;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.view.InviteFriendView;
import com.misalia.android.common.view.SpeakersMaterialDialog;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.core.AmpPlayerClient;
import com.misalia.core.playerUI.PlayerUIEvents;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.analytics.properties.Trigger;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.squareup.picasso.Picasso;

public abstract class PartyActivity extends PartyServiceActivity {
    private static final String LOG_TAG = PartyActivity.class.getSimpleName();

    /**
     * Public and possibly set by injection; it is shut down and set back to null in
     * onAmpMeDestroy.
     */
    public Picasso picassoInstance;

    MaterialDialog inviteFriendDialog;

    private boolean sharedOnce = false;

    @Override
    protected void onAmpMeCreate(Bundle savedInstanceState) {
        AmpApplication.component().inject(this);
        super.onAmpMeCreate(savedInstanceState);

        // Builds a default loader only if injection left the field null. onAmpMeDestroy shuts it
        // down, so callers of getPicassoInstance must not keep it past destroy.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(PartyActivity.this).build();
        }
    }

    @Override
    protected void onAmpMeDestroy() {
        super.onAmpMeDestroy();
        if (picassoInstance != null) {
            picassoInstance.shutdown();
            picassoInstance = null;
        }
    }

    @Override
    public void shareParty() {
        // Set before the party check, so even the generic share suppresses later invite prompts.
        sharedOnce = true;
        PartyInfo currentPartyInfo = getCurrentPartyInfo();
        if (isPartyStarted() && currentPartyInfo != null) {
            String shareText = mixpanelProxy.getString(R.string.share_body);
            // The subject is formatted with the party code, which the generic share in
            // BaseActivity does not include.
            String shareSubject = getString(R.string.share_share_party_subject, currentPartyInfo.code());

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mixpanelProxy.getString(R.string.share_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText.trim() + " " + shareSubject);

            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_share_party_title)));
            Analytics.getInstance().trackAppShared();
        } else {
            super.shareParty();
        }
    }

    protected PartyInfo getCurrentPartyInfo() {
        // Returns null when the manager is absent; the two getters below follow the same rule.
        return androidPartyManager == null ? null : androidPartyManager.getCurrentPartyInfo();
    }

    protected PlayerUIEvents getPlayerUIEvents() {
        return androidPartyManager == null ? null : androidPartyManager.getPlayerUIEvents();
    }

    protected AmpPlayerClient getPlayerClient() {
        return androidPartyManager == null ? null : androidPartyManager.getClient();
    }

    @Override
    public void partyStarted() {
        super.partyStarted();
        // partyStarted and partyEnded use the manager without a null check, so they expect it to
        // be set.
        androidPartyManager.setPartyStarted(true);
    }

    @Override
    public void partyEnded() {
        super.partyEnded();
        // isPartyStarted and the party length are read before the manager is told the party
        // stopped, so home receives the state as it was when the party ended.
        navigateToHome(isPartyStarted(), getPartyLengthMs());
        androidPartyManager.setPartyStarted(false);
    }

    protected boolean isPartyStarted() {
        return androidPartyManager != null && androidPartyManager.isPartyStarted();
    }

    @Override
    protected void onServiceConnected(MusicPlayerService musicPlayerService) {
        super.onServiceConnected(musicPlayerService);
        // If the connected service has no running party, this screen goes home right away.
        if (!androidPartyManager.isPartyRunning()){
            navigateToHome();
        }
    }

    @Override
    public void onSongUploadError(Song song) {
        super.onSongUploadError(song);
        Queue queue = null;
        if (androidPartyManager != null && androidPartyManager.getCurrentParty() != null) {
            queue = androidPartyManager.getCurrentParty().queue();
        }
        // The song detail is cleared when there is no queue, the queue is empty, or the failed
        // song is its only and last song. && binds tighter than ||, so a two-song queue with the
        // failed song last keeps the detail.
        if (queue == null || queue.isEmpty() || queue.songCount() == 1 && queue.isSongLast(song)) {
            onSongDetailUpdate(null);
        }
        // Any loading dialog is dismissed before the error dialog appears.
        dismissLoading();
        new SpeakersMaterialDialog.Builder(this)
                .title(R.string.oops)
                .content(R.string.err_adding_song)
                .neutralText(R.string.ok)
                .show();
    }

    @Override
    public void rejoining() {
        // rejoining and rejoined pair up through the single tracked loading dialog; a showLoading
        // call in between replaces it.
        showLoading(R.string.rejoin_loading);
    }

    @Override
    public void rejoined() {
        dismissLoading();
    }

    @Override
    public void onSlowHost() {
        super.onSlowHost();
        new SpeakersMaterialDialog.Builder(this).content(R.string.warning_slow_host)
                .positiveText(R.string.ok).show();
    }

    @Override
    public void onInviteFriends() {
        // Skipped once this activity instance has shared. The invite button tracks the prompt,
        // shares (which sets sharedOnce), then dismisses the dialog.
        if (!sharedOnce) {
            inviteFriendDialog = new SpeakersMaterialDialog.Builder(this)
                    .customView(new InviteFriendView(this, new InviteFriendView.InviteButtonCallback() {
                        @Override
                        public void onInviteClicked() {
                            Analytics.getInstance().trackPromptShowInviteParty(Trigger.TIMER.getParam());
                            shareParty();

                            if (inviteFriendDialog != null) {
                                inviteFriendDialog.dismiss();
                            }
                        }
                    }), false)
                    .show();
        }
    }

    public Picasso getPicassoInstance() {
        return picassoInstance;
    }
}
