/*
 * Posts a chat notification for user messages that arrive while the app is in the background.
 * start() watches the session's state; once the connection reaches STARTED, it drops that watch
 * and subscribes on the main thread to the chat message manager. Each update finds the messages
 * after the last one seen and passes them to onNewMessage. For a message that qualifies, the
 * author's profile is fetched by id and the notification is then built. One CancellableComposite
 * holds the subscriptions and profile fetches, so stop() ends them together.
 */
package com.misalia.android.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.party.ConnectionState;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import javax.inject.Inject;

import app.async.ImmutableList;
import app.async.Option;
import app.async.Try;
import app.social.party.ChatMessageManager;
import app.social.party.PartySession;
import app.social.party.item.ChatMessage;
import app.social.party.item.ChatMessageType;
import app.music.loader.Cancellable;

public class ChatPlayerService extends Service {
    /**
     * Handed to local clients so that they can reach this instance through
     * LocalBinder.getService().
     */
    private final IBinder binder = new ChatPlayerService.LocalBinder();
    /**
     * Makes start() and stop() idempotent, so a second start() does not subscribe twice.
     */
    private boolean started = false;
    /**
     * The last message handled. It marks where the next batch of new messages begins.
     */
    private ChatMessage currentMessage;

    @Inject
    ParseUserProvider searchProvider;

    @Inject
    PlayerService session;

    @Inject
    NotificationManagerCompat notificationManager;

    /**
     * Created by start() and cancelled by stop(); it must not be used before start() has run.
     */
    private CancellableComposite subscription;

    private synchronized void onNewMessage(ChatMessage message) {
        // Records the message as seen even when no notification is shown, so it is never handled
        // again.
        currentMessage = message;
        // A notification needs all three: the app in the background, chat available, and a
        // USER_MESSAGE type.
        if (AmpApplication.isInBackground() && isChatAvailable() && isUserMessage(message.type())) {
            showNotification(message);
        }
    }

    /**
     * Session subscriptions are set up only here, so nothing is notified before start() is called.
     */
    public synchronized void start() {
        if (started) {
            return;
        }

        Logger.verbose("ChatPlayerService", "Starting ChatPlayer Service");
        subscription = new CancellableComposite();
        subscription.add(
                session.stateChanged().subscribe((subscription, playerService) ->
                        onStateChanged( subscription, playerService))
        );
        started = true;
    }

    /**
     * Returns true only if the service was running and its subscriptions were cancelled.
     */
    public synchronized boolean stop() {
        if(started) {
            subscription.cancel();
            started = false;
            return true;
        } else {
            return false;
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ChatPlayerService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills searchProvider, session and notificationManager, which start() and the
        // notification path depend on.
        AmpApplication.getAppComponent().inject(this);
        Logger.verbose("ChatPlayerService", "Creating ChatPlayer Service");
    }

    @Override
    public void onDestroy() {
        // Cancels any subscriptions and pending profile fetches that are still live when the
        // system destroys the service.
        stop();
        super.onDestroy();
        Logger.verbose("ChatPlayerService", "Stopping ChatPlayer Service");
    }

    private void subscribeMessages(Observable.Subscription s, ChatMessageManager messageManager) {
        // An empty list has no last element, so nothing happens and currentMessage stays the same.
        ImmutableList<ChatMessage> messages = messageManager.getMessages();
        messages.last().ifPresent(message -> processMessagesAfter(messages, message));
    }

    // Notifies every message that follows the last one already seen.
    private void processMessagesAfter(ImmutableList<ChatMessage> messages, ChatMessage messageLast) {
        // For example, with messages [a,b,c,d] and currentMessage b, index is 1 and d is not b, so
        // c and then d go to onNewMessage, which leaves currentMessage at d. If currentMessage is
        // missing from the list (such as null on the first update), index is -1. The pointer then
        // jumps to the last message without any notification.
        int index = messages.indexOf(currentMessage);
        if(index != -1 && !messageLast.equals(currentMessage)) {
            for (int i = index + 1; i < messages.size(); i++) {
                ChatMessage comingMessage = messages.get(i);
                onNewMessage(comingMessage);
            }
        } else {
            // Also covers the case where the last message is already the current one, which
            // changes nothing.
            currentMessage = messageLast;
        }
    }

    private void showMessageNotification(ChatMessage message, Try<UserProfile> result) {
        // A failed profile fetch becomes an empty Option, so the title falls back to the app name.
        buildNotification(message, result.toOptional());
    }

    private void searchAndNotify(ChatMessage message, String userId) {
        Cancellable r;
        // Adding the fetch to the composite means stop() cancels a lookup that is still pending.
        r = subscription.add(searchProvider.fetchProfileById(userId).addCompletionListener(
                result -> showMessageNotification(message, result)));
    }

    private void showDefaultNotification(ChatMessage message) {
        buildNotification(message, Option.none());
    }

    private void onStateChanged(Observable.Subscription s, PlayerService playerService) {
        // Until the session reports STARTED, each state change is ignored.
        if(playerService.getConnectionState() == ConnectionState.STARTED) {
            // The state subscription is no longer needed after the first STARTED, so message
            // subscription happens once per start().
            s.cancel();
            subscribeToSession();
        }
    }

    private void subscribeToSession() {
        subscription.add(session.getPlayer()
                .getChatMessageManager()
                .getSubscribers()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, messageManager) ->
                        subscribeMessages(subscription, messageManager)
                )
        );
    }

    private boolean isUserMessage(ChatMessageType type) {
        return type.equals(ChatMessageType.USER_MESSAGE);
    }

    private boolean isChatAvailable() {
        // With no player yet, chat counts as unavailable and no notification is posted.
        PartySession player = session.getPlayer();
        if (player == null) {
            return false;
        } else {
            // For example, 10 pending items still allows notifications, but 11 does not.
            return player.getParticipants().getPendingItemCount() <= 10;
        }
    }

    private synchronized void showNotification(ChatMessage message) {
        // If the author has a profile id, the profile is looked up first. Otherwise the default
        // notification is shown at once.
        Option.some(message.getAuthorInfo()).map(app.social.party.item.UserProfile::getProfileId).ifPresentOrElse(
                userId -> searchAndNotify(message, userId),
                () -> showDefaultNotification(message));
    }

    private synchronized void buildNotification(ChatMessage message, Option<UserProfile> profile) {
        // Tapping the notification opens PartyPlayerActivity for the current party.
        final Intent openPartyPartyIntent = PartyPlayerActivity.buildPartyIntentBuilder(session.observeCurrentParty()).getIntent();

        int notificationId = 1;
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent that has the same request code
        // and intent.
        PendingIntent openPartyPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                notificationId, openPartyPartyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The title is the author's display name, or the app name when there is no profile or no
        // name.
        String userName = profile.flatMap(UserProfile::getDisplayName).orElse(
                getResources().getString(R.string.app_name)
        );

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"CHAT_MESSAGES");
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setLargeIcon(largeIcon);
        // 1 is NotificationCompat.PRIORITY_HIGH, and -1 is DEFAULT_ALL (sound, vibration and
        // lights).
        builder.setPriority(1);
        builder.setDefaults(-1);

        builder.setContentIntent(openPartyPendingIntent);
        builder.setContentTitle(userName);
        // The message text goes through the app's emoji provider before it is shown.
        builder.setContentText(AmpApplication.getEmojiProvider().transform(message.message()));

        // Every chat notification uses id 3, so each new one replaces the previous one.
        notificationManager.notify(3, builder.build());
    }

    public class LocalBinder extends Binder {
        public ChatPlayerService getService() {
            return ChatPlayerService.this;
        }
    }

}
