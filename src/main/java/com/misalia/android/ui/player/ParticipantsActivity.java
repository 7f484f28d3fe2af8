/*
 * Shows the participants of the current party session as a list, with a count badge, an empty
 * state and an invite button. loadParticipants rebuilds the list on start, on each change reported
 * by the session's participant container, and after a profile screen returns with the matching
 * codes. It waits for the user's profile future, takes a snapshot of the participants and binds it
 * on the UI thread. The invite button either opens the hotspot dialog or marks the invite as
 * shared and opens the share screen for the current party code.
 */
package com.misalia.android.ui.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.party.PlayerService;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.activity.SharePartyActivity;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.tracking.ActionSource;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.analytics2.IdGenerator;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;

public class ParticipantsActivity extends BaseToolbarActivity implements ParticipantsAdapter.ParticipantClickListener {
  @Inject PlayerService playerManager;
  @Inject ParseUserProvider partyManager;

  @BindView(R.id.rv_participants) RecyclerView rvParticipantsView;
  @BindView(R.id.tv_participants_bubble) TextView tvParticipantsBubble;
  @BindView(R.id.fl_participants_badge) FrameLayout flParticipantsBadge;
  @BindView(R.id.empty_participants_vs) ViewStub emptyParticipantsStub;

  private ParticipantsAdapter adapter;

  /**
   * When getPlayer returns null nothing is bound, so the list keeps its previous content.
   */
  private void updateParticipants(Option<UserProfile> profile) {
    PartySession party = playerManager.getPlayer();
    if (party != null) {
      ImmutableList<PartyParticipant> participants = party.getParticipants().getSnapshot();
      runOnUiThread(() -> bindParticipants(participants, profile));
    }
  }

  private void loadParticipants() {
    // A failed profile task still refreshes the list, just without a profile, so the participants
    // show either way.
    partyManager.getProfileTask().addListener(new Future.Listener<UserProfile>() {
      @Override public void onFailure(Exception error) {
        updateParticipants(Option.none());
      }

      @Override public void onSuccess(UserProfile user) {
        updateParticipants(Option.some(user));
      }
    });
  }

  private void showEmptyState() {
    flParticipantsBadge.setVisibility(View.GONE);
    // Making the ViewStub visible inflates its layout the first time. That is why the smiley and
    // message views are looked up only after this line. Later visibility calls on the stub apply
    // to the inflated view.
    emptyParticipantsStub.setVisibility(View.VISIBLE);
    ImageView ivEmptySmiley = (ImageView) findViewById(R.id.iv_empty_smiley);
    TextView tvMessage = ((TextView) findViewById(R.id.tv_empty_message));
    tvMessage.setText(AmpApplication.getEmojiProvider().getReplacedString(R.string.invite_your_friends));
    Animation verticalShakingAnim = AnimationUtils.loadAnimation(AmpApplication.getContext(), R.anim.vertical_shake);
    ivEmptySmiley.startAnimation(verticalShakingAnim);
  }

  private boolean isHotspotUnsupported() {
    return !getLimitationFlags().supportHotspot();
  }

  private void onPartyUpdated(Observable.Subscription subscription, ContainerChange partyParticipantContainerChange) {
    loadParticipants();
  }

  @Override protected void initApp(Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    AmpApplication.getAppComponent().inject(this);
    enterImmersiveMode();
    setContentView(R.layout.activity_participants_list);

    adapter = new ParticipantsAdapter(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
    layoutManager.setOrientation(RecyclerView.VERTICAL);

    rvParticipantsView.setHasFixedSize(true);
    rvParticipantsView.setAdapter(adapter);
    rvParticipantsView.setLayoutManager(layoutManager);

    loadParticipants();

    PartySession partySession = playerManager.getPlayer();
    if (partySession != null) {
      // This is set up only when a session exists at start. Each change reloads the profile and
      // the whole list rather than applying the change.
      subscriptions.add(partySession.getParticipants().observeChanges()
              .observeOn(MainThreadDispatcher.create())
              .subscribe(this::onPartyUpdated));
    }
  }

  @Override public void onParticipantClicked(PartyParticipant participant) {
    // onActivityResult matches request code 1010 to reload the list after the profile screen
    // returns.
    if (participant.getProfileId() != null) {
      ProfileActivity.createIntent(this, participant.getProfileId()).startForResult(1010);
    }
  }

  @Override protected void onActivityResult(int resultCode, int resultCodeRes, Intent intent) {
    // The list reloads only when the first argument is the 1010 request code and the second is
    // 1000; any other pair goes to super.
    if (resultCode == 1010 && resultCodeRes == 1000) {
      loadParticipants();
    } else {
      super.onActivityResult(resultCode, resultCodeRes, intent);
    }
  }

  private void openShareScreen(ActionSource source, String sourceId, PartyInfo partyInfo) {
    // Without a party code no screen opens, but the invite-shared flag set in requestShareInfo
    // stays set.
    if (partyInfo.code() == null || partyInfo.code().isEmpty()) { return; }

    ActivityLauncher intent = SharePartyActivity.newPartyShareBuilder(this, source,
        sourceId, partyInfo.code(), playerManager.getRole() == PartyRole2.HOST);
    intent.setRecentsFlag();
    intent.start();
  }

  private void bindParticipants(ImmutableList<PartyParticipant> participants, Option<UserProfile> profile) {
    tvParticipantsBubble.setText(TimeFormatter.formatCount(getResources(), participants.size()));
    adapter.setParticipants(participants, profile);
    // The empty state shows only when the single participant is the host, for example a host alone
    // in the party. A single guest entry still shows the badge.
    if (participants.size() == 1 && participants.get(0).getRole().equals(PartyRole.HOST)) {
      showEmptyState();
    } else {
      flParticipantsBadge.setVisibility(View.VISIBLE);
      emptyParticipantsStub.setVisibility(View.GONE);
    }
  }

  private void requestShareInfo(ActionSource source, String sourceId) {
    playerManager.getPartyFlags().markInviteShared();
    // markInviteShared runs even when there is no current party and no screen opens.
    playerManager.observeCurrentParty().ifPresent(partyInfo -> openShareScreen(source, sourceId, partyInfo));
  }

  @OnClick(R.id.btn_participants_invite) void onInviteFriendsClicked(View view) {
    // The hotspot dialog is chosen only when all three conditions hold: navigator is not usable,
    // the role is not GUEST, and the limitation flags support a hotspot. Otherwise the share
    // screen is requested with a fresh id.
    if (!navigator.isUsable()
        && playerManager.getRole() != PartyRole2.GUEST
        && !isHotspotUnsupported()) {
      playerManager.getPartyFlags().setHotspotInvite(true);
      BasePartyActivity.showStartHotspotDialog(this);
    } else {
      String participantsId = IdGenerator.generateId();
      requestShareInfo(ActionSource.LIST_PARTICIPANTS, participantsId);
    }

    // This runs in both branches to block repeated taps.
    ViewHelper.disableClicksTemporarily(view);
  }
}
