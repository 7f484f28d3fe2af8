/*
 * Mutable bean behind ChatMessage, filled either through setters or through the nested builder,
 * which wraps one instance and forwards each with-call to the matching setter. Equality and hash
 * both cover all nine fields, read through the getters, so two messages with equal fields match in
 * sets and maps. Nothing is validated: any field may stay null, false or zero until set, and an
 * instance can still change after it has been handed out.
 */
package app.social.party.item;

import app.async.Option;

public class ChatMessageImpl implements ChatMessage {

    private String key;
    private long timestamp;
    private ChatMessageType type;
    private String message;
    /**
     * Holds an Option wrapper, but the field itself stays null when never set; equals and hashCode
     * guard against that case like any other reference field.
     */
    private Option<String> messageThumbnailUrl;
    private PartyParticipant authorParticipant;
    private boolean fromBot;
    /**
     * botName and fromBot are stored independently; nothing here ties a bot name to fromBot being
     * true.
     */
    private String botName;
    private UserProfile authorInfo;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a ChatMessageImpl even with identical fields, which keeps equals symmetric.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        // The cast cannot fail after the class check; fields are compared in the same order
        // hashCode folds them.
        ChatMessage that = (ChatMessage) object;

        // Each reference field uses the null-tolerant pattern: two nulls are equal, while one null
        // and one non-null are not.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (getTimestamp() != that.getTimestamp()) return false;
        if (type() != null ? !type().equals(that.type()) : that.type() != null)
            return false;
        if (message() != null ? !message().equals(that.message()) : that.message() != null)
            return false;
        if (getMessageThumbnailUrl() != null ? !getMessageThumbnailUrl().equals(that.getMessageThumbnailUrl()) : that.getMessageThumbnailUrl() != null)
            return false;
        if (getAuthorParticipant() != null ? !getAuthorParticipant().equals(that.getAuthorParticipant()) : that.getAuthorParticipant() != null)
            return false;
        if (isFromBot() != that.isFromBot()) return false;
        if (getBotName() != null ? !getBotName().equals(that.getBotName()) : that.getBotName() != null)
            return false;
        return getAuthorInfo() != null ? getAuthorInfo().equals(that.getAuthorInfo()) : that.getAuthorInfo() == null;
    }

    @Override
    public int hashCode() {
        // Accumulates the same nine fields equals compares, multiplying by 31 before each and
        // adding 0 for a null reference, so equal messages always hash equally.
        int result = key() != null ? key().hashCode() : 0;
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, as
        // Long.hashCode does, e.g. 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (message() != null ? message().hashCode() : 0);
        result = 31 * result + (getMessageThumbnailUrl() != null ? getMessageThumbnailUrl().hashCode() : 0);
        result = 31 * result + (getAuthorParticipant() != null ? getAuthorParticipant().hashCode() : 0);
        // fromBot contributes 1 when true and 0 when false.
        result = 31 * result + (isFromBot() ? 1 : 0);
        result = 31 * result + (getBotName() != null ? getBotName().hashCode() : 0);
        result = 31 * result + (getAuthorInfo() != null ? getAuthorInfo().hashCode() : 0);
        return result;
    }

    public UserProfile getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(UserProfile authorInfo) {
        this.authorInfo = authorInfo;
    }

    public boolean isFromBot() {
        return this.fromBot;
    }

    public String getBotName() {
        return this.botName;
    }

    @Override
    public String key() {
        return this.key;
    }

    @Override
    public ChatMessageType type() {
        return this.type;
    }

    @Override
    public String message() {
        return this.message;
    }

    @Override
    public Option<String> getMessageThumbnailUrl() {
        return this.messageThumbnailUrl;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    public PartyParticipant getAuthorParticipant() {
        return this.authorParticipant;
    }

    public void setAuthorParticipant(PartyParticipant authorId) {
        this.authorParticipant = authorId;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public void setFromBot(boolean fromBot) {
        this.fromBot = fromBot;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String partyNameUpdateMessage) {
        this.message = partyNameUpdateMessage;
    }

    public void setMessageThumbnailUrl(Option<String> partyNameUpdateMessageThumbnailUrl) {
        this.messageThumbnailUrl = partyNameUpdateMessageThumbnailUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(ChatMessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the fields directly rather than through the getters; unset references appear as
        // null through string concatenation.
        return "ZalreTorChatMessage{" +
                "key=" + key +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", message=" + message +
                ", messageThumbnailUrl=" + messageThumbnailUrl +
                ", authorParticipant=" + authorParticipant +
                ", fromBot=" + fromBot +
                ", botName=" + botName +
                ", authorInfo=" + authorInfo +
                '}';
    }

    /**
     * Fluent builder that creates one ChatMessageImpl up front and mutates it on each with-call;
     * the calls may come in any order and any number of times, and the last call for a field wins.
     */
    public static class ChatMessageBuilder {

        private ChatMessageImpl chatMessage;

        /**
         * The target instance exists from construction, so build with no with-calls returns a
         * message whose fields are all defaults: null references, zero timestamp, fromBot false.
         */
        public ChatMessageBuilder() {
            chatMessage = new ChatMessageImpl();
        }

        public ChatMessageBuilder withAuthorInfo(UserProfile authorInfo) {
            chatMessage.setAuthorInfo(authorInfo);
            return this;
        }

        public ChatMessageBuilder withAuthorParticipant(PartyParticipant partyNameUpdateAuthorId) {
            chatMessage.setAuthorParticipant(partyNameUpdateAuthorId);
            return this;
        }

        public ChatMessageBuilder withBotName(String botName) {
            chatMessage.setBotName(botName);
            return this;
        }

        /**
         * Returns the held instance itself, not a copy, so later with-calls on the same builder
         * still change the message already returned, and calling build twice yields the same
         * object.
         */
        public ChatMessageImpl build() {
            return chatMessage;
        }

        public ChatMessageBuilder withFromBot(boolean fromBot) {
            chatMessage.setFromBot(fromBot);
            return this;
        }

        public ChatMessageBuilder withKey(String key) {
            chatMessage.setKey(key);
            return this;
        }

        public ChatMessageBuilder withMessage(String partyNameUpdateMessage) {
            chatMessage.setMessage(partyNameUpdateMessage);
            return this;
        }

        public ChatMessageBuilder withMessageThumbnailUrl(Option<String> partyNameUpdateMessageThumbnailUrl) {
            chatMessage.setMessageThumbnailUrl(partyNameUpdateMessageThumbnailUrl);
            return this;
        }

        public ChatMessageBuilder withTimestamp(long timestamp) {
            chatMessage.setTimestamp(timestamp);
            return this;
        }

        public ChatMessageBuilder withType(ChatMessageType type) {
            chatMessage.setType(type);
            return this;
        }
    }
}
