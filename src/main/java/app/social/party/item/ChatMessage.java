/*
 * Read-only view of a party chat message: its key, type, text, optional thumbnail, timestamp and
 * either a participant author or a bot sender.
 */
package app.social.party.item;

import app.async.Option;

public interface ChatMessage {
    long getTimestamp();

    boolean isFromBot();

    String getBotName();

    PartyParticipant getAuthorParticipant();

    UserProfile getAuthorInfo();

    Option<String> getMessageThumbnailUrl();

    String key();

    String message();

    ChatMessageType type();
}
