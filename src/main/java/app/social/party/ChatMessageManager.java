/*
 * Maintains the ordered chat list for a party. The list is rebuilt from scratch whenever the
 * party's event snapshot changes, the user block list changes, or a local message is added,
 * restamped or replaced. On each rebuild, snapshot items are turned into messages through a
 * per-key cache and the factory, local messages held in queuedMessages are appended, and
 * everything is sorted by timestamp. After each rebuild the manager publishes itself to its
 * subscribers, who then read getMessages; cancel stops the two change subscriptions.
 */
package app.social.party;

import com.dralanor.scratch.listeners.Cancellable;

import app.party.endpoint.UserBlockingList;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import app.music.loader.CollectionUtils;
import app.music.loader.WeakCache;
import app.async.ImmutableList;
import app.async.Observable;
import app.timesync.SwitchingClock;
import app.di.Container;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageImpl;
import app.social.party.item.ChatMessageType;
import app.social.party.item.ZalreTorEventItemInfo;

import java.util.List;
import java.util.Set;

public class ChatMessageManager implements Cancellable {
    private final ScopedValue<ChatMessageManager> scopedValue = new ScopedValue<>(false);
    private final DisposableBag disposables = new DisposableBag();
    private final EventsContainer partyState;
    /**
     * Keyed by event key, so repeated rebuilds reuse the message built for an item instead of
     * calling the factory again.
     */
    private final WeakCache<String, ChatMessage> messageCache = new WeakCache<>();
    private final PartyParticipantContainer messageSource;
    private final ChatMessageFactory messageFactory;
    private final UserBlockingList userBlockingList;

    private final Set<ChatMessageType> visibleTypes = CollectionUtils.setOf(ChatMessageType.USER_MESSAGE, ChatMessageType.STICKER_SENT_MESSAGE);
    /**
     * Messages created on this device through addMessage, updateMessage or replaceMessage; they
     * are not part of the snapshot, so each rebuild appends them again.
     */
    private ImmutableList<ChatMessage> queuedMessages = ImmutableList.empty();
    /**
     * Replaced wholesale on each rebuild; getMessages is not synchronized and simply returns the
     * last assigned list.
     */
    private ImmutableList<ChatMessage> messages = ImmutableList.empty();
    private ImmutableList<ChatMessage> hiddenMessages = ImmutableList.empty();

    public ChatMessageManager(Container container, EventsContainer partyState, PartyParticipantContainer messageSource) {
        this.partyState = partyState;
        this.messageSource = messageSource;
        this.messageFactory = new ChatMessageFactory(container);
        this.userBlockingList = container.getInstance(UserBlockingList.class);

        // Both subscriptions only trigger refreshMessages; their payloads are ignored and the
        // snapshot is read again.
        disposables.subscribeWeakConsumer(partyState.observeChanges(), this, (source, items, self) -> self.refreshMessages());
        disposables.subscribeValue(userBlockingList.getBlockChanges(), this, (self, blockedJoins) -> self.refreshMessages());
    }

    public com.dralanor.scratch.listeners.Observable<ChatMessageManager> getSubscribers() {
        return scopedValue;
    }

    public ImmutableList<ChatMessage> getMessages() {
        return messages;
    }

    static long currentTime() {
        return SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class).currentTime();
    }

    /**
     * Each call yields a new id, used as the key of a locally created event.
     */
    static String sessionId() {
        return IdGenerator.nextIdString();
    }

    /**
     * Synchronized so a rebuild triggered by a subscription cannot interleave with the list
     * mutations below; subscribers are notified only after messages has been reassigned.
     */
    private synchronized void refreshMessages() {
        messages = Observable.fromIterable(partyState.getSnapshot())
                .map(this::cachedMessage)
                .doOnNext(msg -> msg.type() != ChatMessageType.UNSUPPORTED && (msg.isFromBot() || msg.getAuthorInfo() != null))
                .doOnError(this::isDisplayable)
                .doOnError(this::isHidden)
                .concat(Observable.fromIterable(queuedMessages))
                .sorted(this::compareMessages);
        scopedValue.onNext(this);
    }

    synchronized void updateMessage(ChatMessage message) {
        // Only a locally queued message can be restamped; one that came from the snapshot is
        // ignored.
        if (!queuedMessages.contains(message)) {
            return;
        }
        List<ChatMessage> copy = queuedMessages.toMutableList();
        copy.remove(message);

        ChatMessageImpl.ChatMessageBuilder msg = new ChatMessageImpl.ChatMessageBuilder();
        msg.withKey(message.key());
        msg.withType(message.type());
        msg.withMessageThumbnailUrl(message.getMessageThumbnailUrl());
        // The copy keeps key, type, text, thumbnail and bot flag but gets the current time, so it
        // sorts after older ones: a message stamped 100 and restamped at 500 moves behind one
        // stamped 300. Author info and bot name are not carried over.
        msg.withTimestamp(currentTime());
        msg.withMessage(message.message());
        msg.withFromBot(message.isFromBot());

        copy.add(msg.build());
        queuedMessages = ImmutableList.copyOf(copy);
        refreshMessages();
    }

    synchronized void replaceMessage(ChatMessage message, ZalreTorEventItemInfo newMessage) {
        if (!queuedMessages.contains(message)) {
            return;
        }
        List<ChatMessage> copy = queuedMessages.toMutableList();
        copy.remove(message);
        // The replacement is built from the new event item, so it takes that item's key and
        // timestamp rather than the old message's.
        copy.add(messageFactory.buildMessage(messageSource, newMessage));
        queuedMessages = ImmutableList.copyOf(copy);
        refreshMessages();
    }

    synchronized void addMessage(ZalreTorEventItemInfo message) {
        ChatMessage chatMessage = messageFactory.buildMessage(messageSource, message);
        // Appended without checking for an existing message with the same key.
        queuedMessages = queuedMessages.plus(chatMessage);
        refreshMessages();
    }

    /**
     * Compares explicitly instead of subtracting, since the difference of two longs cast to int
     * could change sign.
     */
    private int compareTimes(long a, long b) {
        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        }
        return 0;
    }

    private int compareMessages(ChatMessage a, ChatMessage b) {
        return compareTimes(a.getTimestamp(), b.getTimestamp());
    }

    private boolean isDisplayable(ChatMessage msg) {
        return visibleTypes.contains(msg.type()) && userBlockingList.isBlocked(msg.getAuthorInfo());
    }

    private boolean isHidden(ChatMessage msg) {
        return hiddenMessages.contains(msg);
    }

    private ChatMessage createMessage(ZalreTorEventItemInfo input) {
        return messageFactory.buildMessage(messageSource, input);
    }

    private ChatMessage cachedMessage(ZalreTorEventItemInfo input) {
        // The factory runs only on a cache miss for this key.
        return messageCache.getOrCreate(input.key(), () -> createMessage(input));
    }

    @Override
    public void cancel() {
        disposables.cancel();
    }
}
