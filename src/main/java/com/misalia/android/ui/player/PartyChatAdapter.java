/*
 * Feeds a RecyclerView of party chat rows from an immutable list of ChatMessage values. submitList
 * diffs the old and new lists by message key and dispatches the changes. getItemViewType sorts
 * each message into one of four row kinds, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills the shared sender, text and pill views before handing CTA rows to
 * bindCtaMessage or bindCtaBanner. Listeners reach rows in two ways: the participant tap listener
 * is read at click time, while the CTA and music service listeners are copied into a holder when
 * it is bound.
 */
package com.misalia.android.ui.player;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.ListDiffCallback;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewChat;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.misalia.ui.effects.ViewStyler;
import com.misalia.ui.stickermessagetextview.StickerMessageTextView;

import app.analytics.AnalyticsReporter;
import app.tracking.PanelScreen;
import app.tracking.ShareSource;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageType;
import app.social.party.item.UserProfile;
import app.async.ImmutableList;
import app.async.Option;

public class PartyChatAdapter extends RecyclerView.Adapter<PartyChatAdapter.MessageViewHolder> {

    /**
     * Queried only when a WELCOME row is bound, to decide whether its button is enabled.
     */
    private final EnabledCondition enabledCondition;
    /**
     * Starts empty so counts and diffs work before the first submitList, which is the only place
     * that replaces it.
     */
    private ImmutableList<ChatMessage> messages = ImmutableList.empty();
    private MessageActionListener welcomeActionListener;
    private MessageActionListener loginActionListener;
    private MessageActionListener hostActionListener;
    private ParticipantTapListener participantTapListener;
    private MusicServiceListener musicServiceListener;

    public PartyChatAdapter(EnabledCondition enabledCondition) {
        this.enabledCondition = enabledCondition;
    }

    @Override
    public PartyChatAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout and each holder class then binds the views it
        // needs, so the layout must also contain the CTA and banner views or binding those holders
        // fails.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493003, parent, false);

        switch (viewType) {
            case ViewType.TYPE_USER_MESSAGE:
                return new MessageViewHolder(view);
            case ViewType.TYPE_CTA_MESSAGE:
                return new CtaMessageViewHolder(view);
            case ViewType.TYPE_CTA_BANNER:
                return new CtaBannerMessageViewHolder(view);
            case ViewType.TYPE_NEUTRAL_MESSAGE:
                return new MessageViewHolder(view);
            default:
                return new MessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(PartyChatAdapter.MessageViewHolder viewHolder, int position) {
        ChatMessage message = messages.get(position);
        // Bot rows hide the profile picture and clear participantId so a recycled holder cannot
        // forward a name tap for a previous author; user rows store the author's profile ID for
        // onNameClicked.
        if (message.isFromBot()) {
            viewHolder.profilePictureButton.setVisibility(View.GONE);
            viewHolder.botPictureButton.setVisibility(View.VISIBLE);
            viewHolder.verifiedTvParticipantName.setText(message.getBotName());
            viewHolder.verifiedTvParticipantName.setVerified(false);
            viewHolder.participantId = Option.none();
        } else {
            viewHolder.profilePictureButton.setVisibility(View.VISIBLE);
            viewHolder.botPictureButton.setVisibility(View.GONE);
            viewHolder.profilePictureButton.bind(message.getAuthorInfo().getProfileId(), PanelScreen.CHAT);
            viewHolder.participantId = Option.some(message.getAuthorInfo().getProfileId());
            viewHolder.verifiedTvParticipantName.setText(message.getAuthorInfo().name());
            viewHolder.verifiedTvParticipantName.setVerified(message.getAuthorInfo().isVerified());
        }

        final Context context = viewHolder.itemView.getContext();

        // This runs after the sender branch and overrides its picture, and for skip errors also
        // the name text. Rows outside this set get the layout's bot picture and name color back, as a
        // recycled holder may carry a special row's.
        if (hasSpecialIcon(message.type())) {
            if (message.type().equals(ChatMessageType.PLAYER_SKIP_TO_SONG_ERROR)) {
                viewHolder.botPictureButton.setImage(ContextCompat.getDrawable(context, 2131165305));
                viewHolder.verifiedTvParticipantName.setText(context.getText(R.string.generic_error_title));
                viewHolder.verifiedTvParticipantName.setTextColor(ContextCompat.getColor(context, 2131034269));
            } else {
                viewHolder.botPictureButton.setImage(ContextCompat.getDrawable(context, 2131165508));
                viewHolder.verifiedTvParticipantName.setTextColor(ContextCompat.getColor(context, 2131034296));
            }
        } else {
            viewHolder.botPictureButton.setImage(ContextCompat.getDrawable(context, R.drawable.ic_amp_logo_no_shadow));
            viewHolder.verifiedTvParticipantName.setTextColor(android.graphics.Color.WHITE);
        }

        if (isSystemMessage(message.type())) {
            // System text goes through the emoji provider before display while plain user text
            // does not; both pass the message's thumbnail URL, or null when it has none.
            viewHolder.tvMessage.setMessage(AmpApplication.getEmojiProvider().transform(message.message()), message.getMessageThumbnailUrl().orNull());
        } else {
            viewHolder.tvMessage.setMessage(message.message(), message.getMessageThumbnailUrl().orNull());
        }

        // Falls back to Color.TRANSPARENT when the author has no assigned color; the pill gets the
        // same value for both color arguments.
        int assignedColor = Option.some(message.getAuthorInfo())
                .flatMap(UserProfile::getAssignedColor)
                .orElse(Color.TRANSPARENT).getColor();

        ViewStyler.setRoundedBackground(viewHolder.chatPillLayout, assignedColor, assignedColor);

        // The follow button is bound with the author's profile ID on every row, bot rows included.
        final String profileId = Option.some(message.getAuthorInfo())
                .map(UserProfile::getProfileId)
                .orNull();

        viewHolder.chatFollowButton.bindUser(profileId, ShareSource.CHAT);

        // Only typed user text and sent stickers get the normal face and their own color; every
        // other type, CTA and player rows included, is italic in the same color resource used for
        // special-icon names.
        if (message.type().equals(ChatMessageType.USER_MESSAGE) ||
                message.type().equals(ChatMessageType.STICKER_SENT_MESSAGE)) {
            viewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
            viewHolder.tvMessage.setTextColor(
                    ResourcesCompat.getColor(
                            context.getResources(),
                            2131034512,
                            null)
            );
        } else {
            viewHolder.tvMessage.setTypeface(null, Typeface.ITALIC);
            viewHolder.tvMessage.setTextColor(
                    ResourcesCompat.getColor(
                            context.getResources(),
                            2131034296,
                            null)
            );
        }

        // The casts hold because onCreateViewHolder built that subclass for this same view type;
        // user and neutral rows need nothing further.
        switch (getItemViewType(position)) {
            case ViewType.TYPE_CTA_MESSAGE:
                bindCtaMessage((CtaMessageViewHolder) viewHolder, message);
                break;
            case ViewType.TYPE_CTA_BANNER:
                bindCtaBanner((CtaBannerMessageViewHolder) viewHolder, message);
                break;
        }
    }

    /**
     * True for every type but USER_MESSAGE, so STICKER_SENT_MESSAGE is treated as system text
     * while keeping the normal style set in onBindViewHolder.
     */
    private static boolean isSystemMessage(ChatMessageType chatMessageType) {
        return chatMessageType != ChatMessageType.USER_MESSAGE;
    }

    // Message types shown with the bot icon and a colored sender name.
    private static boolean hasSpecialIcon(ChatMessageType chatMessageType) {
        // Four of these (LOGIN_FACEBOOK, HOST_ALONE, VOLUME_INCREASED, HOST_FIRST_PARTY_CREATED)
        // are also CTA rows, so their buttons appear with the special icon; INVITE_FRIENDS and
        // WELCOME are CTA rows without it.
        return chatMessageType == ChatMessageType.PLAYER_PAUSE ||
                chatMessageType == ChatMessageType.PLAYER_PREVIOUS ||
                chatMessageType == ChatMessageType.PLAYER_SKIP_TO_SONG ||
                chatMessageType == ChatMessageType.PLAYER_SKIP_TO_SONG_ERROR ||
                chatMessageType == ChatMessageType.PLAYER_RESUME ||
                chatMessageType == ChatMessageType.LOGIN_FACEBOOK ||
                chatMessageType == ChatMessageType.HOST_ALONE ||
                chatMessageType == ChatMessageType.VOLUME_INCREASED ||
                chatMessageType == ChatMessageType.HOST_FIRST_PARTY_CREATED;
    }

    /**
     * Copied into a CTA holder only at bind time, so a listener set after rows are bound reaches
     * them only once they are rebound; the login, host and music service setters behave the same
     * way.
     */
    public void setWelcomeActionListener(MessageActionListener listener) {
        this.welcomeActionListener = listener;
    }

    public void setLoginActionListener(MessageActionListener listener) {
        this.loginActionListener = listener;
    }

    public void setHostActionListener(MessageActionListener listener) {
        this.hostActionListener = listener;
    }

    /**
     * Unlike the CTA listeners, this one is read from the adapter when a name is tapped, so
     * replacing it takes effect for rows already on screen, and a tap with none set does nothing.
     */
    public void setParticipantTapListener(ParticipantTapListener listener) {
        this.participantTapListener = listener;
    }

    public void setMusicServiceListener(MusicServiceListener listener) {
        this.musicServiceListener = listener;
    }

    public void submitList(ImmutableList<ChatMessage> newMessages) {
        // The diff is computed against the current list before it is replaced, with move detection
        // on and items matched by key.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ListDiffCallback<>(
                        messages,
                        newMessages,
                        (oldItem, newItem) -> oldItem.key().equals(newItem.key())
                ),
                true
        );

        // The list must be swapped before dispatching, because the dispatched notifications make
        // RecyclerView bind rows from messages at their new positions.
        messages = newMessages;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);

        // Example: YOUTUBE_UPGRADE returns TYPE_CTA_BANNER, so onCreateViewHolder builds a
        // CtaBannerMessageViewHolder and bindCtaBanner styles it for YouTube; USER_MESSAGE and
        // STICKER_SENT_MESSAGE reach the default.
        switch (message.type()) {
            case HOST_ALONE:
            case HOST_FIRST_PARTY_CREATED:
            case VOLUME_INCREASED:
            case INVITE_FRIENDS:
            case WELCOME:
            case LOGIN_FACEBOOK:
                return ViewType.TYPE_CTA_MESSAGE;
            case SOUND_CLOUD_UPGRADE:
            case YOUTUBE_UPGRADE:
                return ViewType.TYPE_CTA_BANNER;
            case PLAYER_PAUSE:
            case PLAYER_RESUME:
            case PLAYER_PREVIOUS:
            case PLAYER_SKIP_TO_SONG:
            case PLAYER_SKIP_TO_SONG_ERROR:
                return ViewType.TYPE_NEUTRAL_MESSAGE;
            default:
                return ViewType.TYPE_USER_MESSAGE;
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from ChatMessage.hashCode, not from the row's position.
        return messages.get(position).hashCode();
    }

    interface MessageActionListener {
        void onAction(View view, ChatMessage chatMessage);
    }

    interface ParticipantTapListener {
        void onParticipantTap(View view, String participantId);
    }

    interface EnabledCondition {
        boolean isEnabled();
    }

    interface MusicServiceListener {
        void onMusicServiceSelected(MusicService.Type type);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_picture_button)
        ProfilePictureButton profilePictureButton;

        @BindView(R.id.stickerMessageTv)
        StickerMessageTextView tvMessage;
        @BindView(R.id.chat_pill_layout)
        LinearLayout chatPillLayout;
        @BindView(R.id.btn_chat_follow)
        ChatPillFollowButton chatFollowButton;
        @BindView(R.id.bt_bot_picture)
        ButtonWithImage botPictureButton;

        @BindView(R.id.tvParticipantName)
        VerifiedTextViewChat verifiedTvParticipantName;

        /**
         * Empty until a user message is bound; onBindViewHolder sets it on every bind so taps
         * follow the row's current author.
         */
        Option<String> participantId = Option.none();

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; the lines below depend on tvMessage and the name view
            // being set.
            ButterKnife.bind(this, itemView);

            // Set once per holder and kept across rebinds; setMessage receives each message's
            // thumbnail URL separately.
            tvMessage.setTokenToReplace("#thumbnail#");

            verifiedTvParticipantName.setOnClickListener(this::onNameClicked);
        }

        private void onNameClicked(final View view) {
            // Rows with no participant ID, such as bot rows, ignore the tap but still get their
            // clicks paused.
            participantId.ifPresent(id -> notifyParticipantTap(view, id));
            ViewHelper.disableClicksTemporarily(view);
        }

        private void notifyParticipantTap(View view, String id) {
            if (participantTapListener != null) {
                participantTapListener.onParticipantTap(view, id);
            }
        }
    }

    class CtaMessageViewHolder extends MessageViewHolder {

        @BindView(R.id.bt_cta)
        ButtonWithImage btCta;

        /**
         * Both are written by bindCtaMessage and read on click, so the holder acts for whichever
         * message it last showed.
         */
        ChatMessage message;
        MessageActionListener actionListener;

        public CtaMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            btCta.setVisibility(View.VISIBLE);
            btCta.setOnClickListener(this::onCtaClicked);
        }

        private void onCtaClicked(final View view) {
            // The click is reported before the listener runs, whether or not a listener is set.
            AnalyticsReporter
                    .getInstance()
                    .reportChatMessageCtaClick(message.type(), message.key());

            if (actionListener != null) {
                actionListener.onAction(view, message);
            }
            ViewHelper.disableClicksTemporarily(view);
        }
    }

    class CtaBannerMessageViewHolder extends MessageViewHolder {

        ChatMessage message;
        MusicService.Type serviceType;
        /**
         * This holder's own copy, set by bindCtaBanner, shadows the adapter field of the same name
         * inside this class.
         */
        MusicServiceListener musicServiceListener;
        @BindView(R.id.ll_banner)
        LinearLayout wholeView;
        @BindView(R.id.iv_banner)
        ImageView ivBanner;
        @BindView(R.id.tv_cta_button_explanation)
        TextView tvCTAButtonExplanation;
        @BindView(R.id.bt_cta_large_banner)
        ButtonWithImage btCta;

        public CtaBannerMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btCta.setVisibility(View.VISIBLE);
            btCta.setOnClickListener(this::onBannerClicked);
            wholeView.setVisibility(View.VISIBLE);
            ivBanner.setClipToOutline(true);

            // The dimension is truncated to whole pixels and applied equally to all four sides of
            // the bot picture, which bindCtaBanner fills with the service icon.
            int padding = (int) itemView
                    .getContext()
                    .getResources()
                    .getDimension(2131099898);

            botPictureButton.setImagePadding(
                    padding,
                    padding,
                    padding,
                    padding
            );
        }

        private void onBannerClicked(View view) {
            AnalyticsReporter
                    .getInstance()
                    .reportChatMessageCtaClick(message.type(), message.key());

            // Reads the holder's copy captured at bind time, not the adapter field.
            MusicServiceListener listener = musicServiceListener;
            if (listener != null) {
                listener.onMusicServiceSelected(serviceType);
            }

            ViewHelper.disableClicksTemporarily(view);

        }
    }

    /**
     * Each target reads a ServiceTheme slot of its own kind: the service's colour (getProgressRes,
     * as Home's service menu uses it) to the pill and picture background, its icon to the picture,
     * its title to the explanation text, its colour drawable to the banner image.
     */
    private void bindCtaBanner(CtaBannerMessageViewHolder viewHolder, ChatMessage message) {

        // Banner rows are only SOUND_CLOUD_UPGRADE or YOUTUBE_UPGRADE, so the theme is for
        // SOUNDCLOUD or YOUTUBE.
        MusicService.Type serviceType = getMusicServiceType(message.type());
        ServiceTheme serviceStyle = ServiceTheme.forService(serviceType);

        int colorId = ContextCompat.getColor(
                viewHolder.wholeView.getContext(),
                serviceStyle.getProgressRes()
        );

        // Because this runs after the shared binding, it overwrites the author color pill and the
        // default bot image that onBindViewHolder set moments earlier.
        ViewStyler.setRoundedBackground(viewHolder.chatPillLayout, colorId, colorId);
        viewHolder.botPictureButton.setBackgroundColor(colorId);
        viewHolder.botPictureButton.setImageResource(serviceStyle.getIconRes());

        viewHolder.tvCTAButtonExplanation.setText(serviceStyle.getTitleRes());
        // The listener and service type are copied so onBannerClicked can report the service
        // without going back to the adapter.
        viewHolder.musicServiceListener = musicServiceListener;
        viewHolder.message = message;
        viewHolder.ivBanner.setImageResource(serviceStyle.getColorRes());
        viewHolder.serviceType = serviceType;
    }

    /**
     * Example: SOUND_CLOUD_UPGRADE yields SOUNDCLOUD; any type other than the two upgrades falls
     * back to MUSICLIBRARY, which bindCtaBanner never passes in.
     */
    private MusicService.Type getMusicServiceType(ChatMessageType messageType) {
        switch (messageType) {
            case SOUND_CLOUD_UPGRADE:
                return MusicService.Type.SOUNDCLOUD;
            case YOUTUBE_UPGRADE:
                return MusicService.Type.YOUTUBE;
        }
        return MusicService.Type.MUSICLIBRARY;
    }

    private void bindCtaMessage(CtaMessageViewHolder viewHolder, ChatMessage message) {
        final Context context = viewHolder.itemView.getContext();

        // Each of the six types that getItemViewType maps to TYPE_CTA_MESSAGE has a case, and
        // every case sets listener, image, tint, text and enabled state, so nothing carries over
        // from a recycled holder.
        switch (message.type()) {
            // The four host-side types share one listener and the add-friends button.
            case HOST_ALONE:
            case HOST_FIRST_PARTY_CREATED:
            case VOLUME_INCREASED:
            case INVITE_FRIENDS:
                viewHolder.actionListener = hostActionListener;
                viewHolder.btCta.setImage(
                        context.getResources().getDrawable(2131165520)
                );
                viewHolder.btCta.setImageTint(
                        ResourcesCompat.getColor(context.getResources(),
                                2131034154,
                                null)
                );
                viewHolder.btCta.setTextFormatted(R.string.add_friends_button);
                viewHolder.btCta.setEnabled(true);
                break;
            case WELCOME:
                viewHolder.actionListener = welcomeActionListener;
                viewHolder.btCta.setImage(
                        context.getResources().getDrawable(2131165525)
                );
                viewHolder.btCta.setImageTint(
                        ResourcesCompat.getColor(context.getResources(),
                                2131034154,
                                null)
                );
                viewHolder.btCta.setTextFormatted(R.string.add_music);
                // The welcome button follows enabledCondition as read now; a later change shows
                // only after the row is rebound.
                viewHolder.btCta.setEnabled(enabledCondition.isEnabled());
                break;
            case LOGIN_FACEBOOK:
                viewHolder.actionListener = loginActionListener;
                viewHolder.btCta.setImage(
                        context.getResources().getDrawable(2131165471)
                );
                viewHolder.btCta.setImageTint(
                        ResourcesCompat.getColor(context.getResources(),
                                2131034279,
                                null)
                );
                // Unlike the other cases, the text comes from getLoginButtonText and depends on
                // linked accounts.
                viewHolder.btCta.setText(getLoginButtonText());
                viewHolder.btCta.setEnabled(true);
                break;
            default:
                break;
        }

        // Stored after the switch so onCtaClicked reports and forwards this message.
        viewHolder.message = message;
    }

    private String getLoginButtonText() {
        // An account linked to any provider gets the find-friends text, otherwise the login
        // prompt; either string goes through the emoji provider's replacement.
        int stringId = LinkedAccounts.isLinkedToAnyProvider() ?
                R.string.find_facebook_friends :
                R.string.login_facebook_chat_cta;

        return AmpApplication.getEmojiProvider().getReplacedString(stringId);
    }

    /**
     * The four values must stay distinct; getItemViewType returns them and both onCreateViewHolder
     * and onBindViewHolder switch on them.
     */
    private static class ViewType {

        public static final int TYPE_USER_MESSAGE = 1;
        public static final int TYPE_CTA_MESSAGE = 2;
        public static final int TYPE_CTA_BANNER = 3;
        public static final int TYPE_NEUTRAL_MESSAGE = 4;
    }
}
