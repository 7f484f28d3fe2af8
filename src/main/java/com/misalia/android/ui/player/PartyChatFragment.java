/*
 * Runs the chat panel of a party player screen: a message list, a text input with a send button,
 * sticker and heart-reaction controls, and a broadcast pill. onCreateView binds the views, builds
 * the list and the input, and wires touch, scroll and broadcast observers. onStarted subscribes to
 * the session's chat, controls, sticker, reaction, participant and player-state streams and fills
 * the adapter, but does none of this when there is no player. The keyboardVisible flag, which
 * onPartyResume and onPartyPause from the host activity toggle, decides whether a sticker tap
 * opens the picker now or waits for the pause. Heart reactions follow touch down, move and up on
 * the reaction views and use the local participant's assigned color.
 */
package com.misalia.android.ui.player;

import android.animation.LayoutTransition;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.extensions.TextViewExtensionsKt;
import com.misalia.android.party.ConnectionState;
import com.misalia.android.party.PartyFlags;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.login.FacebookLoginActivity;
import com.misalia.android.ui.player.broadcast.BroadcastPickerFragment;
import com.misalia.android.ui.player.broadcast.SpeakerDevicesLiveData;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.util.MusicServiceMapper;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.android.ui.view.AmpMeLinearLayout;
import com.misalia.android.ui.view.reaction.ReactionLayout;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.misalia.ui.drawing.TextWatcherAdapter;

import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Observable;

import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;
import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.music.loader.Equality;
import app.social.party.ChatMessageManager;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.ZalreTorControls;
import app.social.party.SyncStore;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageType;
import app.social.party.item.PartyParticipant;
import app.social.party.item.ReactionBatch;
import app.social.party.item.ReactionShape;
import app.timesync.settings.ColorTheme;
import app.tracking.ActionSource;
import app.tracking.MusicProvider;
import app.tracking.OnboardingScreen;
import app.tracking.PanelScreen;

import java.util.List;

/**
 * Added to the party activity's lifecycle listeners in onCreateView and removed in onDestroyView,
 * so onPartyResume and onPartyPause drive keyboardVisible only while a view exists.
 */
public class PartyChatFragment extends BasePlayerActivity implements PartyPlayerActivity.PartyLifecycleListener {

    /**
     * Injected in onCreate. Its observeConfigs result supplies the ColorTheme whose name is
     * compared with a message author's profile id to decide whether the new-message badge appears.
     */
    ParseUserProvider messageSource;
    private static String STICKER_PICKER_TAG = "STICKER_PICK_FRAGMENT";
    private PartyChatAdapter adapter;
    /**
     * Created in onCreateView before setupRecyclerView, which configures it. isScrolledToBottom
     * reads it, so it must be set before any message update arrives.
     */
    private LinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.llMessageContainer)
    LinearLayout llMessageContainer;
    @BindView(R.id.fl_send_message)
    FrameLayout flSendMessage;
    @BindView(R.id.tv_stickers)
    TextView tvStickers;
    @BindView(R.id.tv_reaction)
    TextView tvReaction;
    @BindView(R.id.iv_sticker)
    ImageView ivSticker;
    @BindView(R.id.iv_reaction)
    ImageView ivReaction;
    @BindView(R.id.bt_add_follows)
    ButtonWithImage btAddFriends;
    @BindView(R.id.fl_new_messages)
    FrameLayout flNewMessages;
    @BindView(R.id.tv_new_messages)
    TextView tvNewMessages;
    @BindView(R.id.reaction_layout)
    ReactionLayout reactionLayout;
    @BindView(R.id.main_layout)
    AmpMeLinearLayout mainLayout;
    @BindView(R.id.ib_party_image)
    CurrentProfilePictureButton currentProfilePictureButton;
    @BindView(R.id.cl_broadcast_pill)
    ConstraintLayout broadcastPill;
    @BindView(R.id.iv_broadcast_logo)
    ImageView broadcastLogo;
    @BindView(R.id.tv_broadcast_text)
    TextView broadcastText;

    InputMethodManager inputMethodManager;
    /**
     * Injected. It feeds the broadcast pill (device list and selected name) and has all devices
     * disconnected when the player service reports STOPPED.
     */
    SpeakerDevicesLiveData playerViewModel;

    private StickerPickerFragment stickerPicker;
    /**
     * Taken from partyState in onCreateView, not owned by this fragment. Its active flag is set
     * when the sticker pulse starts and stops playStickerAnimation from starting it again.
     */
    private PartyFlags stickerAnimationState;
    /**
     * Stays null until the first pulse starts, which is why onStickerClick checks it before
     * cancelling.
     */
    private ViewAnimations.AnimationHandle stickerAnimator;

    /**
     * Set when the sticker button is tapped while the keyboard is up. onPartyPause consumes it, so
     * the picker opens only after the keyboard is gone.
     */
    private boolean pendingStickerPicker = false;
    private boolean keyboardVisible = false;

    /**
     * Whitespace-only input counts as empty, so "   " neither enables the send button nor gets
     * sent.
     */
    private boolean hasMessageText() {
        String text = etMessage.getText().toString().trim();
        return !text.isEmpty();
    }

    /**
     * Analytics is reported only when focus actually moves to the field, so tapping an already
     * focused field does not log again.
     */
    private void focusMessageInput() {
        if (!etMessage.isFocused()) {
            AnalyticsReporter.getInstance().reportChatKeyboardShow();
            etMessage.requestFocus();
        }
    }

    private boolean areStickersEnabled() {
        return ExperimentsProvider.getInstance().getExperiments().stickersEnabled();
    }

    private void setupMessageInput() {
        LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // The listener fires for every child that changes, so it filters on the container
                // id. It raises the keyboard only after the container's resize animation ends, and
                // only if the field still has focus.
                if (etMessage.hasFocus() && view.getId() == R.id.llMessageContainer) {
                    inputMethodManager.showSoftInput(etMessage, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        LayoutTransition layoutTransition = llMessageContainer.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        // CHANGING transitions for the message container run for 100 ms, the same length as the
        // send-button scale animation below.
        layoutTransition.setDuration(100);
        layoutTransition.addTransitionListener(transitionListener);
        etMessage.setOnFocusChangeListener(this::onEditFocusChanged);
        etMessage.setOnEditorActionListener(this::onEditorAction);
        etMessage.addTextChangedListener(new TextWatcherAdapter() {

            // Starts at 0, so the first edit that leaves text triggers a grow animation. Edits
            // that leave the field empty do nothing until text appears.
            float lastAlpha = 0;

            @Override
            public void afterTextChanged(Editable s) {
                boolean text = hasMessageText();
                // The target scale is 1 with text and 0 without. Typing "h" moves from 0 to 1 and
                // animates, "hi" keeps 1 and skips the animation, and clearing to "" goes back to
                // 0 and shrinks the button. The enabled state is set on every change.
                float alpha = (text) ? 1.0f : 0f;
                flSendMessage.setEnabled(text);
                if (lastAlpha != alpha) {
                    lastAlpha = alpha;
                    // ViewPropertyAnimator starts on its own on the next frame. withLayer renders
                    // the 100 ms scale through a hardware layer.
                    flSendMessage.animate()
                            .scaleX(lastAlpha)
                            .scaleY(lastAlpha)
                            .withLayer()
                            .setDuration(100);
                }
                updateSendButtonVisibility();
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter gets canInteract as a callback, so it reads the current party state whenever
        // it calls it instead of a value fixed at setup.
        adapter = new PartyChatAdapter(this::canInteract);
        recyclerView.setAdapter(adapter);
        // stackFromEnd keeps a short message list pinned to the bottom of the view, the way a chat
        // reads.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setHostActionListener(this::handleChatAction);
        adapter.setLoginActionListener((view, message) -> {
            AnalyticsReporter.getInstance().reportLoginClick(MusicProvider.FACEBOOK, OnboardingScreen.CHAT);
            FacebookLoginActivity.buildLoginRequest(BaseAuthActivity.AuthSource.CHAT, true).start();
        });
        adapter.setWelcomeActionListener(this::openPartyControls);
        // A participant tap opens the profile screen for the listener's second argument.
        adapter.setParticipantTapListener((p, q) -> ProfileActivity.createIntentRequest(q).start());
        adapter.setMusicServiceListener(this::observeMusicService);
    }

    /**
     * The position check has to run before submitList. With 10 items and item 9 visible, the list
     * counts as at the bottom; after 11 arrive, it scrolls to index 10. Checked afterwards, index
     * 9 would no longer equal count minus 1.
     */
    private void onMessagesUpdated(ImmutableList<ChatMessage> messages) {
        PartySession player = partyState.getPlayer();

        if (player == null) {
            return;
        }

        boolean scrolledToBottom = isScrolledToBottom();

        adapter.submitList(messages);

        if (scrolledToBottom) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            ViewAnimations.makeInvisible(flNewMessages);
        } else {
            // When the user has scrolled up, only the manager's latest message is looked at, and
            // only a USER_MESSAGE raises the badge. System messages arrive without notice.
            player.getChatMessageManager().getMessages().last()
                    .filter(m -> m.type().equals(ChatMessageType.USER_MESSAGE))
                    .ifPresent(this::handleUserMessage);
        }
    }

    private void handleUserMessage(ChatMessage message) {
        // The theme arrives asynchronously, so the badge update is posted back to the main thread
        // before it touches views.
        messageSource.observeConfigs().onSuccess(theme -> postNewMessageNotice(message, theme));
    }

    /**
     * Each of the four action message types starts the party with its own ActionSource for
     * tracking. Any other type ignores the tap.
     */
    private void handleChatAction(View clickedView, ChatMessage message) {
        if (message.type() == ChatMessageType.INVITE_FRIENDS) {
            getBaseActivity().startParty(ActionSource.CHAT_TIMER);
        } else if (message.type() == ChatMessageType.VOLUME_INCREASED) {
            getBaseActivity().startParty(ActionSource.CHAT_VOLUME);
        } else if (message.type() == ChatMessageType.HOST_ALONE) {
            getBaseActivity().startParty(ActionSource.HOST_ALONE);
        } else if (message.type() == ChatMessageType.HOST_FIRST_PARTY_CREATED) {
            getBaseActivity().startParty(ActionSource.HOST_FIRST_PARTY_CREATED);
        }
    }

    /**
     * Does nothing unless canInteract passes and the fragment is attached. The host activity is
     * assumed to be a PartyPlayerActivity, and the cast fails otherwise.
     */
    private void openPartyControls(View clickedView, ChatMessage message) {
        FragmentActivity context = getActivity();
        if (!canInteract() || context == null) {
            return;
        }
        PartyPlayerActivity activity = ((PartyPlayerActivity) context);
        activity.refreshPlayerState();
    }

    /**
     * forEach over the optional launch intent starts an activity only when the mapper has an
     * intent for that service type.
     */
    private void observeMusicService(MusicService.Type musicServiceType) {
        MusicServiceMapper.getLaunchIntent(musicServiceType)
                .forEach(this::startActivity);
    }

    private void postNewMessageNotice(ChatMessage message, ColorTheme theme) {
        AmpApplication.runOnMainThread(() -> updateNewMessagesBadge(theme, message));
    }

    /**
     * The host can always interact. Anyone else must be logged in, with an empty queue and the
     * offline mode off. With no player, noMedia is false, so a non-host cannot interact.
     */
    private boolean canInteract() {
        boolean noMedia = partyState.getPlayer() != null && partyState.getPlayer().getQueue().getSnapshot().isEmpty();
        boolean isHost = partyState.getRole() == PartyRole2.HOST;
        boolean isFollowEnabled = partyState.getPlayer() != null && partyState.getPlayer().getMetadata().isOfflineMode();
        return isHost || (navigator.isUsable() && noMedia && !isFollowEnabled);
    }

    private void onReactionColorSelected(Color color) {
        // popFirstHeart returns a length for the heart shown on press, and that length goes with
        // the reaction sent to the session.
        float len = reactionLayout.popFirstHeart(color);
        sendHeartReaction(len);
    }

    @Override
    protected void onStarted() {
        PartySession player = partyState.getPlayer();

        // With no player, no subscriptions are made and the list is not filled. A later onStarted
        // with a player present does that work.
        if (player == null) {
            return;
        }

        // Handlers that touch views are moved to the main thread. The player-state subscription
        // below is not, because its handler only calls disconnectAll.
        subscriptions.add(
                player.getChatMessageManager().getSubscribers()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onMessagesChanged)
        );

        subscriptions.add(
                player.getControls().getChangeObservable()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onMessageListChanged)
        );

        subscriptions.add(
                partyState.getPlayer().getStickerManager().getCount()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onStickerCountChanged)
        );

        subscriptions.add(
                partyState.stateChanged().subscribe(this::onPlayerStateChanged)
        );

        // Both reaction streams and the first heart count are set up only when reactions are
        // supported. Otherwise the heart counter never changes.
        if (getLimitationFlags2().supportReactions()) {

            subscriptions.add(
                    player.getReactionManager().getEffects()
                            .observeOn(MainThreadDispatcher.create())
                            .subscribe(this::onHeartReactionAdded)
            );

            subscriptions.add(
                    partyState.getPlayer().getReactionManager().getCounts()
                            .observeOn(MainThreadDispatcher.create())
                            .subscribe(this::onHeartCountChanged)
            );

            updateHeartCount();
        }

        subscriptions.add(
                partyState.getPlayer().getParticipants().observeChanges()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onReactionsChanged));

        updateReactionColors();

        // The sticker pulse is skipped when the activity will sync on start.
        if (!getPartyPlayerActivity().shouldSyncOnStart()) {
            playStickerAnimation();
        }

        // Fills the list at once instead of waiting for the first update. notifyDataSetChanged
        // then rebinds unchanged rows too, so items that depend on canInteract reflect the current
        // state.
        adapter.submitList(player.getChatMessageManager().getMessages());
        adapter.notifyDataSetChanged();
    }

    private void onPlayerStateChanged(Observable.Subscription subscription, PlayerService playerService) {
        // Only the STOPPED connection state acts here. Every broadcast device is disconnected, and
        // other states are ignored.
        if (playerService.getConnectionState() == ConnectionState.STOPPED) {
            playerViewModel.disconnectAll();
        }
    }

    private void onHeartReactionAdded(Observable.Subscription subscription, ReactionBatch reaction) {
        showReaction(reaction);
    }

    private void onReactionsChanged(Observable.Subscription subscription, ContainerChange change) {
        updateReactionColors();
    }

    private void onMessagesChanged(Observable.Subscription s, ChatMessageManager manager) {
        onMessagesUpdated(manager.getMessages());
    }

    private void onMessageListChanged(Observable.Subscription s, ZalreTorControls c) {
        // A controls change carries no list diff, so every row is rebound to pick up the new
        // interaction state.
        adapter.notifyDataSetChanged();
    }

    private void onStickerCountChanged(Observable.Subscription s, Integer count) {
        updateStickerCount(count);
    }

    private void onHeartCountChanged(Observable.Subscription subscription, Integer count) {
        // The count passed in is ignored. updateHeartCount recounts from the reaction manager.
        updateHeartCount();
    }

    public void playStickerAnimation() {
        if (!stickerAnimationState.getActive() && !getPartyPlayerActivity().isSearchShown()) {
            // number of 650 ms pulses that fit into the configured duration
            int repeat = ExperimentsProvider.getInstance().getExperiments().giftIconAnimationDurationInMs() / 650;
            // Integer division: 3000 ms gives 4 pulses, and anything under 650 ms gives 0. Each
            // pulse scales the sticker icon up to 1.4 times.
            stickerAnimator = ViewAnimations.pulseScaleRepeat(ivSticker, 1.4f, repeat);
            stickerAnimator.start();
            // Marked active on the shared flags, so later onStarted calls do not restart the
            // pulse.
            stickerAnimationState.setActive(true);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView uses playerViewModel and
        // inputMethodManager.
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_party_chat, container, false);
        // Views must be bound first, because every setup step below reads bound fields.
        // layoutManager must exist before setupRecyclerView.
        ButterKnife.bind(this, v);
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        layoutManager = new LinearLayoutManager(getContext());
        stickerAnimationState = partyState.getPartyFlags();
        setupRecyclerView();
        setupMessageInput();
        flNewMessages.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        flNewMessages.setOnClickListener(this::scrollToBottom);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dX, int dY) {
                // Reaching the bottom by scrolling clears the new-message badge, the same way an
                // update that arrives while at the bottom does.
                if (isScrolledToBottom()) {
                    ViewAnimations.makeInvisible(flNewMessages);
                }
            }
        });
        // The main layout reports every touch here before its children see it.
        // handleInterceptTouch always returns false, so children still receive the event.
        mainLayout.setOnInterceptTouchEventListener(this::handleInterceptTouch);
        currentProfilePictureButton.setProfile(PanelScreen.PLAYER);
        getPartyPlayerActivity().addLifecycleListener(this);
        if (getLimitationFlags2().supportReactions()) {
            // One listener instance serves both the heart text and the heart icon. Its bounds are
            // reset on each ACTION_DOWN from whichever view was pressed.
            ReactionTouchListener listener = new ReactionTouchListener();
            tvReaction.setOnTouchListener(listener);
            ivReaction.setOnTouchListener(listener);
        }
        // The picker is built even when stickers are disabled, because onConfigurationChanged
        // calls isAdded on it unconditionally.
        stickerPicker = new StickerPickerFragment();
        if (areStickersEnabled()) {
            ViewAnimations.show(tvStickers);
            ivSticker.setVisibility(View.VISIBLE);
        } else {
            ViewAnimations.hide(tvStickers);
            ivSticker.setVisibility(View.GONE);
        }
        playerViewModel.observe(getViewLifecycleOwner(), this::onBroadcastCountChanged);
        // distinctUntilChanged skips repeated emissions of the same device name, so the pill only
        // redraws on a real change.
        subscriptions.add(playerViewModel.getSelectedDeviceNameLiveData()
                .distinctUntilChanged()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onBroadcastChanged));
        return v;
    }

    @Override
    public void onDestroyView() {
        getPartyPlayerActivity().removeLifecycleListener(this);
        super.onDestroyView();
    }

    private void onBroadcastCountChanged(List list) {
        // The pill shows only with two or more devices. A null list, an empty list or a single
        // device hides it.
        if (list != null && list.size() > 1) {
            ViewAnimations.show(broadcastPill);
        } else {
            ViewAnimations.hide(broadcastPill);
        }
    }

    private void onBroadcastChanged(Observable.Subscription subscription, Option<String> name) {
        // Updates that arrive after detach are dropped, because updateBroadcastText calls
        // getString and needs an attached context.
        if (getActivity() != null) {
            updateBroadcastText(name);
        }
    }

    private void updateBroadcastText(Option<String> name) {
        // A present name gives the "on" icon, the success color and the device name as text. None
        // gives the "off" icon, the status color and the off string.
        broadcastLogo.setImageResource(name.isPresent() ? R.drawable.ic_broadcast_on : R.drawable.ic_broadcast_off);
        TextViewExtensionsKt.setTextColorRes(broadcastText, name.isPresent() ? R.color.text_success : R.color.status_text);
        broadcastText.setText(name.orElse(getString(R.string.hdmi_broadcast_off)));
    }

    /**
     * True while the chat's keyboard is up (the keyboard listener's onPartyResume), when the player
     * ignores taps.
     */
    public boolean isChatEnabled() {
        return keyboardVisible;
    }

    /**
     * Returns true only when the field had focus and lost it, so a caller can tell whether
     * anything changed.
     */
    public boolean clearMessageFocus() {
        if (etMessage.isFocused()) {
            etMessage.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onPartyPause() {
        // Clearing focus first makes updateSendButtonVisibility hide the keyboard and show the
        // add-friends button, before any deferred picker opens.
        etMessage.clearFocus();
        keyboardVisible = false;
        if (pendingStickerPicker) {
            pendingStickerPicker = false;
            showStickerPicker();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open sticker picker is dismissed when the screen is no longer in portrait.
        if (!getBaseActivity().isPortrait() && stickerPicker.isAdded()) {
            stickerPicker.dismiss();
        }
    }

    private void onEditFocusChanged(View v, boolean hasFocus) {
        updateSendButtonVisibility();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's send action is consumed. Returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }

    private void updateReactionColors() {
        // The Option holds at most one color, so this runs once or not at all. The sticker text is
        // tinted even when reactions are unsupported.
        for (Color c : getReactionColors()) {
            if (getLimitationFlags2().supportReactions()) {
                ivReaction.setVisibility(View.VISIBLE);
                ivReaction.setColorFilter(c.getColor());
                tvReaction.setTextColor(c.getColor());
            }
            tvStickers.setTextColor(c.getColor());
        }
    }

    private void updateHeartCount() {
        PartySession session = partyState.getPlayer();
        final FragmentActivity activity = getActivity();

        if (session == null || activity == null) {
            return;
        }

        int count = session.getReactionManager().countReactions(ReactionShape.HEART);
        String text = formatCount(count);
        tvReaction.setText(text);
        // The counter is revealed once the count is above zero. A count of zero never hides a
        // counter that is already showing.
        if (count > 0 && tvReaction.getVisibility() != View.VISIBLE) {
            ViewAnimations.show(tvReaction);
        }
    }

    private String formatCount(int count) {
        // Counts up to 9999 show in full, for example "9999". From 10000 up they go through
        // TimeFormatter's compact format.
        return (count > 9999) ? TimeFormatter.formatCount(getResources(), count) : String.valueOf(count);
    }

    private void hideReactions() {
        reactionLayout.cancelAnimations();
    }

    private void showStickerPicker() {
        FragmentManager fm = getFragmentManager();
        // Skips the call when there is no fragment manager or the picker is already added, so a
        // second tap does not show it twice.
        if (fm == null || stickerPicker.isAdded()) {
            return;
        }
        stickerPicker.show(fm, STICKER_PICKER_TAG);
    }

    private void showReaction(ReactionBatch reaction) {
        reactionLayout.addReaction(reaction);
    }

    private void sendMessage() {
        String message = etMessage.getText().toString().trim();
        PartySession player = partyState.getPlayer();
        if (message.isEmpty() || player == null) {
            return;
        }
        // The text goes to the party coordinator. The list then jumps to its current last row, and
        // clearing the field makes the text watcher shrink the send button.
        player.getPartyCoordinator().chatMessageSent(message);
        AnalyticsReporter.getInstance().reportChatMessageSendClick(message);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Resets the field's internal scroll, so after a long multi-line message the empty field
        // is drawn from its start.
        etMessage.scrollTo(0, 0);
        etMessage.setText("");
    }

    private void sendHeartReaction(float length) {
        PartySession player = partyState.getPlayer();
        if (player == null) {
            return;
        }
        player.getReactionManager().addReaction(ReactionShape.HEART, length);
    }

    private void updateSendButtonVisibility() {
        // The add-friends button appears, and the keyboard is hidden, only when the field is
        // unfocused and empty. Focus or any text hides the button.
        boolean noFocus = !etMessage.hasFocus() && !hasMessageText();
        if (noFocus) {
            ViewAnimations.show(btAddFriends);
            inputMethodManager.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
        } else {
            ViewAnimations.hide(btAddFriends);
        }
    }

    private void onReactionPressed() {
        if (partyState.getPlayer() == null) {
            return;
        }
        // One heart per assigned color, which means one or none. Nothing happens without a player
        // or a local participant color.
        for (Color c : getReactionColors()) {
            reactionLayout.showHeart(c.getColor());
        }
    }

    private void onReactionReleased() {
        // On release, the heart shown on press is popped and sent as a HEART reaction with its
        // length.
        getReactionColors().forEach(this::onReactionColorSelected);
    }

    /**
     * Each missing link (player, current party, local participant) yields none, so callers skip
     * reaction work instead of failing.
     */
    private Option<Color> getReactionColors() {
        PartySession player = partyState.getPlayer();
        if (player == null) {
            return Option.none();
        }
        SyncStore store = player.getCurrentParty();
        if (store == null) {
            return Option.none();
        }
        PartyParticipant src = store.getLocalParticipant();
        if (src == null) {
            return Option.none();
        }
        return src.getAssignedColor();
    }

    /**
     * Tapping either the field or its container focuses the field.
     */
    @OnClick({R.id.et_message, R.id.llMessageContainer})
    void onMessageEditTextClick() {
        focusMessageInput();
    }

    @OnClick(R.id.fl_send_message)
    void onSendMessageClick() {
        sendMessage();
    }

    @OnClick({R.id.iv_sticker, R.id.tv_stickers})
    void onStickerClick() {
        AnalyticsReporter.getInstance().reportClickGift();
        // Any tap stops the pulse. stickerAnimator is null when the pulse never started.
        if (stickerAnimator != null) {
            stickerAnimator.cancel();
        }
        // While the keyboard is up, the picker is deferred until onPartyPause instead of opening
        // over it.
        if (keyboardVisible) {
            pendingStickerPicker = true;
        } else {
            showStickerPicker();
        }
    }

    @OnClick(R.id.bt_add_follows)
    void onShareClick(View view) {
        getBaseActivity().startParty(ActionSource.CLICK);
        // Clicks on the button are briefly disabled, so quick repeated taps do not start the party
        // several times.
        ViewHelper.disableClicksTemporarily(view);
    }

    @OnClick(R.id.cl_broadcast_pill)
    void onDiscoverBroadcastClick() {
        // Opens the broadcast picker with a slide-up animation.
        ActivityLauncher launcher = BroadcastPickerFragment.buildActivity(getHostActivity());
        launcher.slideUp();
        launcher.start();
    }

    private void scrollToBottom(View v) {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private boolean isScrolledToBottom() {
        // An empty list counts as at the bottom. findLastVisibleItemPosition returns -1
        // (RecyclerView.NO_POSITION), which equals 0 minus 1.
        return layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    private boolean handleInterceptTouch(MotionEvent ev) {
        // Only touches outside the message container, while the field has focus, reach the
        // detector. A confirmed single tap there drops focus.
        if (etMessage.isFocused() && ViewHelper.isTouchOutside(ev, llMessageContainer)) {
            gestureDetector.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onPartyResume() {
        keyboardVisible = true;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            clearMessageFocus();
            return false;
        }
    }

    private void updateNewMessagesBadge(ColorTheme theme, ChatMessage message) {
        // When the theme name matches the author's profile id, the message counts as the user's
        // own and the badge is hidden. Otherwise the badge shows that message's text.
        if (Equality.equalsNullSafe(theme.getName(), message.getAuthorInfo().getProfileId())) {
            ViewAnimations.makeInvisible(flNewMessages);
        } else {
            ViewAnimations.show(flNewMessages);
            tvNewMessages.setText(message.message());
        }
    }

    private void updateStickerCount(int count) {
        String text = formatCount(count);
        // A count of zero, or stickers being disabled, leaves the sticker text and its visibility
        // unchanged.
        if (count > 0 && areStickersEnabled()) {
            tvStickers.setText(text);
            ViewAnimations.show(tvStickers);
        }
    }

    private class ReactionTouchListener implements View.OnTouchListener {
        private Rect bounds = new Rect(
                ivReaction.getLeft(),
                ivReaction.getTop(),
                ivReaction.getRight(),
                ivReaction.getBottom()
        );

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in parent coordinates, so the move check converts the touch point
                    // the same way. For example, with left 100 and top 50, a touch at (30, 10)
                    // tests the point (130, 60).
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    onReactionPressed();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // Dragging outside the bounds cancels the heart animations. Lifting the
                        // finger afterwards still runs onReactionReleased.
                        hideReactions();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    onReactionReleased();
                    // performClick keeps the accessibility click event that a consumed ACTION_UP
                    // would otherwise skip.
                    v.performClick();
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed.
            return false;
        }
    }
}
