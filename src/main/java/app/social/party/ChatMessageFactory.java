/*
 * Turns party event items into ChatMessage values for display. buildMessage reads the item's type
 * value and hands it to one builder per message kind; anything without a matching case becomes an
 * UNSUPPORTED message with no text. Each builder pulls its parameters from the item's data map and
 * fetches localized text through StringFormatter keys. It then ends in one of two assembly paths:
 * bot messages with a bot name and no author, or user messages attributed to the item's creator
 * participant. Song-bearing kinds parse a serialized song from the SONG_JSON entry, and text typed
 * by a user is passed through Censor.
 */
package app.social.party;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.music.MusicService;

import e.a.d.geo.StringFormatter;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageImpl;
import app.social.party.item.ChatMessageType;
import app.social.party.item.PartyEventKind;
import app.social.party.item.PartyParticipant;
import app.social.party.item.ZalreTorEventItemInfo;
import app.social.party.item.UserProfile;
import app.social.party.item.UserProfileInfo;
import app.censor.Censor;
import app.async.Option;
import app.di.Container;

import java.util.Map;

/**
 * Holds no per-message state; the formatter and censor are resolved once from the container, so
 * one instance can build any number of messages.
 */
public class ChatMessageFactory {
    private final StringFormatter strings;
    private final Censor censor;

    public ChatMessageFactory(Container container) {
        strings = container.getInstance(StringFormatter.class);
        censor = container.getInstance(Censor.class);
    }

    /**
     * The messageSource is consulted only by kinds attributed to a participant, to look up the
     * creator by the item's creator key; bot kinds ignore it. Every returned message takes its key
     * and timestamp from the item.
     */
    public ChatMessage buildMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        switch (ChatMessageType.fromValue(info.type())) {
            case USER_JOIN:
                return userJoinMessage(messageSource, info);
            case USER_MESSAGE:
                return userMessage(messageSource, info);
            case COINS_REWARDED:
                return coinsRewardedMessage(info);
            case LOGIN_FACEBOOK:
                return loginFacebookMessage(info);
            case VOLUME_INCREASED:
                return volumeIncreasedMessage(info);
            case QUEUE_APPEND_SONGS:
                return queueAppendSongsMessage(messageSource, info);
            case QUEUE_UP_NEXT_SONG:
                return queueUpNextSongMessage(messageSource, info);
            case QUEUE_APPEND_PLAYLIST:
                return queueAppendPlaylistMessage(messageSource, info);
            case INVITE_FRIENDS:
                return inviteFriendsMessage(info);
            case YOUTUBE_UPGRADE:
                return youtubeUpgradeMessage(info);
            case WELCOME:
                return welcomeMessage(info);
            case HOST_ALONE:
                return hostAloneMessage(info);
            case PLAYER_RESUME:
                return playerResumeMessage(messageSource, info);
            case PLAYER_PAUSE:
                return playerPauseMessage(messageSource, info);
            case PLAYER_PREVIOUS:
                return playerPreviousMessage(messageSource, info);
            case PLAYER_SKIP_TO_SONG:
                return playerSkipToSongMessage(messageSource, info);
            case PLAYER_SKIP_TO_SONG_ERROR:
                return playerSkipToSongErrorMessage(info);
            case HOST_FIRST_PARTY_CREATED:
                return hostFirstPartyCreatedMessage(info);
            case SOUND_CLOUD_UPGRADE:
                return soundCloudUpgradeMessage(info);
            case STICKER_SENT_MESSAGE:
                return stickerSentMessage(messageSource, info);
            default:
                return unsupportedMessage(info);
        }
    }

    private ChatMessage coinsRewardedMessage(ZalreTorEventItemInfo info) {
        Map<String, ?> data = info.data();
        // The amount arrives as whatever Number the sender stored and is shown truncated to an
        // int, so 12.9 coins reads as "12"; a missing entry leaves amount null and intValue()
        // throws.
        Number amount = ((Number) data.get(PartyEventKind.AMOUNT_COINS.getValue()));
        return createBotMessage(info, strings.format("coins_rewarded_message", String.valueOf(amount.intValue())), ChatMessageType.COINS_REWARDED);
    }

    /**
     * Fixed-text bot messages like this one use no data from the item; only the formatter key
     * differs between them.
     */
    private ChatMessage hostAloneMessage(ZalreTorEventItemInfo info) {
        return createBotMessage(info, strings.format("host_alone_message"), ChatMessageType.HOST_ALONE);
    }

    private ChatMessage hostFirstPartyCreatedMessage(ZalreTorEventItemInfo info) {
        return createBotMessage(info, strings.format("host_first_party_created"), ChatMessageType.HOST_FIRST_PARTY_CREATED);
    }

    private ChatMessage inviteFriendsMessage(ZalreTorEventItemInfo info) {
        return createBotMessage(info, strings.format("invite_friends_message"), ChatMessageType.INVITE_FRIENDS);
    }

    private ChatMessage loginFacebookMessage(ZalreTorEventItemInfo info) {
        return createBotMessage(info, strings.format("login_facebook_message"), ChatMessageType.LOGIN_FACEBOOK);
    }

    private ChatMessage playerPauseMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        // A participant action: the text is fixed, and authorship comes from the participant found
        // under the item's creator key.
        return createUserMessage(info, messageSource.getParticipant(info.getCreatorParticipantKey()), strings.format("player_pause_message"), ChatMessageType.PLAYER_PAUSE);
    }

    private ChatMessage playerPreviousMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        return createUserMessage(info, messageSource.getParticipant(info.getCreatorParticipantKey()), strings.format("player_previous_message"), ChatMessageType.PLAYER_PREVIOUS);
    }

    private ChatMessage playerResumeMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        return createUserMessage(info, messageSource.getParticipant(info.getCreatorParticipantKey()), strings.format("player_resume_message"), ChatMessageType.PLAYER_RESUME);
    }

    private ChatMessage playerSkipToSongMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        PartyParticipant participant = messageSource.getParticipant(info.getCreatorParticipantKey());
        Map<String, ?> data = info.data();
        // SONG_JSON holds a song serialized as a JSON string; it is cast to String, parsed, and
        // mapped back to a Song before labelling.
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse(((String) data.get(PartyEventKind.SONG_JSON.getValue()))));
        String songName = songLabel(song);
        return createUserMessage(info, participant, strings.format("player_skip_to_song_message", songName), ChatMessageType.PLAYER_SKIP_TO_SONG);
    }

    /**
     * Same song parsing as the successful skip, but reported by the bot rather than attributed to
     * a participant.
     */
    private ChatMessage playerSkipToSongErrorMessage(ZalreTorEventItemInfo info) {
        Map<String, ?> data = info.data();
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse(((String) data.get(PartyEventKind.SONG_JSON.getValue()))));
        String songName = songLabel(song);
        return createBotMessage(info, strings.format("player_skip_to_song_error_message", songName), ChatMessageType.PLAYER_SKIP_TO_SONG_ERROR);
    }

    private ChatMessage queueAppendPlaylistMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        PartyParticipant participant = messageSource.getParticipant(info.getCreatorParticipantKey());
        Map<String, ?> data = info.data();
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse((String) data.get(PartyEventKind.SONG_JSON.getValue())));
        // Playlist messages show only the title, without songLabel's artist suffix, whatever the
        // service.
        String songName = song.title();
        return createUserMessage(info, participant, strings.format("queue_append_playlist_message", songName), ChatMessageType.QUEUE_APPEND_PLAYLIST);
    }

    private ChatMessage queueAppendSongsMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        PartyParticipant participant = messageSource.getParticipant(info.getCreatorParticipantKey());
        Map<String, ?> data = info.data();
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse((String) data.get(PartyEventKind.SONG_JSON.getValue())));
        // OTHER_SONGS_COUNT is a decimal string counting songs besides the one named; non-numeric
        // text throws NumberFormatException, and so does a missing entry.
        int otherSongsCount = Integer.parseInt((String) data.get(PartyEventKind.OTHER_SONGS_COUNT.getValue()));
        String songName = songLabel(song);
        // A positive count picks the plural text: a song plus count "3" formats
        // queue_append_many_songs_message with the label and "3", while "0" or a negative count
        // falls back to the single-song text.
        return createUserMessage(info, participant, otherSongsCount > 0 ? strings.format("queue_append_many_songs_message", songName, String.valueOf(otherSongsCount)) : strings.format("queue_append_songs_message", songName), ChatMessageType.QUEUE_APPEND_SONGS);
    }

    /**
     * YouTube songs are labelled by title alone; every other service gets "title - artist", e.g.
     * title Intro and artist Band give "Intro - Band".
     */
    private String songLabel(Song song) {
        return song.musicServiceType() == MusicService.Type.YOUTUBE ? song.title() : song.title() + " - " + song.artistName();
    }

    private ChatMessage soundCloudUpgradeMessage(ZalreTorEventItemInfo info) {
        Map<String, ?> data = info.data();
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse((String) data.get(PartyEventKind.SONG_JSON.getValue())));
        String chatMessage;
        String botName;
         // Only the GO_PLUS plan gets the Go+ text and bot name; any other plan, including a null
         // one, gets the standard SoundCloud pair.
         if (song.servicePlan() == ServicePlan.GO_PLUS) {
            chatMessage = strings.format("chat_cell_upgrade_soundcloud_go_plus_message");
            botName = strings.format("chat_bot_name_souncloud_go_plus");
        } else {
            chatMessage = strings.format("chat_cell_upgrade_soundcloud_message");
            botName = strings.format("chat_bot_name_souncloud");
        }
        return buildBotMessage(info, chatMessage, ChatMessageType.SOUND_CLOUD_UPGRADE, botName);
    }

    private ChatMessage stickerSentMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        Map<String, ?> data = info.data();
        String stickerEmoji = (String)data.get(PartyEventKind.STICKER_EMOJI.getValue());
        String stickerThumbnailUrl = (String)data.get(PartyEventKind.STICKER_THUMBNAIL_URL.getValue());
        // With no thumbnail URL the emoji is placed in the text; when a URL exists the literal
        // token "#thumbnail#" takes the emoji's place and the URL travels as the message
        // thumbnail.
        String stickerText = (stickerThumbnailUrl == null) ? strings.format("sticker_sent_message", stickerEmoji) : strings.format("sticker_sent_message", "#thumbnail#");
        return buildUserMessage(info, messageSource.getParticipant(info.getCreatorParticipantKey()), stickerText, ChatMessageType.STICKER_SENT_MESSAGE, Option.some(stickerThumbnailUrl));
    }

    private ChatMessage unsupportedMessage(ZalreTorEventItemInfo info) {
        // Carries only key, type, timestamp and an empty thumbnail; no text, author or bot flag is
        // set here, so renderers must not rely on them.
        ChatMessageImpl.ChatMessageBuilder builder = new ChatMessageImpl.ChatMessageBuilder();
        builder.withKey(info.key());
        builder.withType(ChatMessageType.UNSUPPORTED);
        builder.withTimestamp(info.getSortValue());
        builder.withMessageThumbnailUrl(Option.none());
        return builder.build();
    }

    private ChatMessage queueUpNextSongMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        PartyParticipant participant = messageSource.getParticipant(info.getCreatorParticipantKey());
        Map<String, ?> data = info.data();
        Song song = new SongMapper().mapObject(com.dralanor.scratch.ScratchConfiguration.getJsonReaderFactory().parse((String) data.get(PartyEventKind.SONG_JSON.getValue())));
        String songName = songLabel(song);
        // Up-next songs are described with the queue_prepend_songs_message key, not one of the
        // append keys.
        return createUserMessage(info, participant, strings.format("queue_prepend_songs_message", songName), ChatMessageType.QUEUE_UP_NEXT_SONG);
    }

    private ChatMessage userJoinMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        return createUserMessage(info, messageSource.getParticipant(info.getCreatorParticipantKey()), strings.format("user_join_party"), ChatMessageType.USER_JOIN);
    }

    private ChatMessage userMessage(PartyParticipantContainer messageSource, ZalreTorEventItemInfo info) {
        PartyParticipant participant = messageSource.getParticipant(info.getCreatorParticipantKey());
        Map<String, ?> data = info.data();
        String unsafeMessage = (String) data.get(PartyEventKind.CHAT_MESSAGE.getValue());
        // Only free text typed by a participant is censored; bot texts and song labels are
        // formatted without passing through Censor.
        return createUserMessage(info, participant, censor.censor(unsafeMessage), ChatMessageType.USER_MESSAGE);
    }

    private ChatMessage volumeIncreasedMessage(ZalreTorEventItemInfo info) {
        return createBotMessage(info, strings.format("volume_increased_message"), ChatMessageType.VOLUME_INCREASED);
    }

    private ChatMessage welcomeMessage(ZalreTorEventItemInfo info) {
        Map<String, ?> data = info.data();
        // PARTY_NAME is whatever the sender put there; the publisher fills it with the party's
        // host name.
        String partyName = (String) data.get(PartyEventKind.PARTY_NAME.getValue());
        return createBotMessage(info, strings.format("welcome_guest_message", partyName), ChatMessageType.WELCOME);
    }

    private ChatMessage youtubeUpgradeMessage(ZalreTorEventItemInfo info) {
        // Uses the youtube_red string as bot name instead of the default chat bot name.
        return buildBotMessage(info, strings.format("chat_cell_upgrade_youtube_message"), ChatMessageType.YOUTUBE_UPGRADE, strings.format("youtube_red"));
    }

    private ChatMessage createBotMessage(ZalreTorEventItemInfo info, String message, ChatMessageType chatMessageType) {
        // Default bot identity for every bot message except the two upgrade prompts, which pass
        // their own names.
        return buildBotMessage(info, message, chatMessageType, strings.format("chat_bot_name"));
    }

    private ChatMessage buildBotMessage(ZalreTorEventItemInfo info, String message, ChatMessageType chatMessageType, String botName) {
        // Bot messages set no author info or participant; isFromBot is true and the thumbnail is
        // always empty.
        ChatMessageImpl.ChatMessageBuilder builder = new ChatMessageImpl.ChatMessageBuilder();
        builder.withKey(info.key());
        builder.withType(chatMessageType);
        builder.withTimestamp(info.getSortValue());
        builder.withMessage(message);
        builder.withMessageThumbnailUrl(Option.none());
        builder.withFromBot(true);
        builder.withBotName(botName);
        return builder.build();
    }

    private ChatMessage createUserMessage(ZalreTorEventItemInfo info, PartyParticipant participant, String message, ChatMessageType chatMessageType) {
        // Every user message except stickers goes through here and gets an empty thumbnail.
        return buildUserMessage(info, participant, message, chatMessageType, Option.none());
    }

    private ChatMessage buildUserMessage(ZalreTorEventItemInfo info, PartyParticipant participant, String message, ChatMessageType chatMessageType, Option<String> messageThumbnailUrl) {
        // Creator info attached to the item wins; when it is present the participant is only
        // stored on the message, not used to build the profile.
        UserProfile profile = info.getCreatorInfo();
        // Without creator info on the event, derive the author profile from the participant
        if (profile == null && participant != null) {
            UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
            builder.withPictureUrl(participant.getPictureUrl());
            builder.withProfileId(participant.getProfileId());
            builder.withAssignedColor(participant.getAssignedColor());
            builder.withName(participant.name());
            builder.withVerified(participant.isVerified());
            profile = builder.build();
        }
        // If both creator info and participant are null, the message is built with a null author
        // and a null participant.
        ChatMessageImpl.ChatMessageBuilder builder = new ChatMessageImpl.ChatMessageBuilder();
        builder.withKey(info.key());
        builder.withType(chatMessageType);
        builder.withTimestamp(info.getSortValue());
        builder.withMessage(message);
        builder.withAuthorInfo(profile);
        builder.withAuthorParticipant(participant);
        builder.withFromBot(false);
        builder.withMessageThumbnailUrl(messageThumbnailUrl);
        return builder.build();
    }
}
