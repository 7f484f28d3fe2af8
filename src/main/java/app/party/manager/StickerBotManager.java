/*
 * Sends a sticker from the host once every N participant joins. N comes from the online
 * configuration, and a value of 0 or less turns the feature off. On start it subscribes to
 * configuration updates and to participant changes, and it counts only changes with no previous
 * value as joins. Both subscriptions sit in one composite that stop cancels. The callbacks capture
 * only a weak reference and act only while it still yields the manager.
 */
package app.party.manager;

import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.configuration.StickerBotConfiguration;
import com.dralanor.scratch.listeners.CancellableComposite;

import app.async.Future;
import app.async.Observable;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.WeakOptional;
import app.social.party.ChangedItem;
import app.social.party.PartyParticipantContainer;
import app.social.party.StickerQueue;
import app.social.party.item.PartyParticipant;
import app.social.party.item.StickerInfo2;
import app.social.party.item.StickerStyleInfo;
import app.util.lifecycle.AbstractAsyncLifecycle;

public class StickerBotManager extends AbstractAsyncLifecycle {
    private final CancellableComposite joinListeners = new CancellableComposite();
    private final PartyParticipantContainer party;
    private final StickerQueue stickerSender;
    private final StickerInfo2 stickerMessage;

    private final OnlineConfigurationManager configurationManager;

    /**
     * Read from the configuration at construction and replaced on each update. It is guarded by
     * the same lock as the join counters.
     */
    private StickerBotConfiguration stickerBotConfig;

    /**
     * The number of joins counted since start, next to the count at which the last send was due.
     */
    private int joinCount = 0;
    private int lastAutoSendJoinCount = 0;

    public StickerBotManager(PartyParticipantContainer party,
                             StickerQueue stickerSender,
                             String stickerName,
                             OnlineConfigurationManager configurationManager) {
        this.party = party;
        this.stickerSender = stickerSender;
        final StickerStyleInfo.StickerStyleInfoBuilder builder = new StickerStyleInfo.StickerStyleInfoBuilder();
        builder.withName(stickerName);
        this.stickerMessage = builder.build();
        this.configurationManager = configurationManager;
        this.stickerBotConfig = configurationManager.getConfiguration().appConfiguration().stickerBot();
    }

    @Override
    protected Future<Unit> doStart() {
        final WeakOptional<StickerBotManager> reference = WeakOptional.of(this);

        joinListeners.add(
                configurationManager.getConfigurationObservable()
                        .subscribe((cancellable, configuration) -> reference.asOptional().forEach(
                                instance -> instance.updateStickerConfig(configuration)
                        )));

        party.asObservable()
                .flatMap(change -> Observable.<ChangedItem<PartyParticipant>>fromIterable(change.getChanges()))
                .filter(change -> change.getPrevious().isEmpty())
                .subscribeWith(change -> reference.asOptional().forEach(
                        c -> c.onUserJoined()))
                .addTo(joinListeners);

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        joinListeners.cancel();

        return Future.succeeded(Unit.INSTANCE);
    }

    private synchronized void sendStickerIfEligible() {
        // Sends only while the pending item count is below the configured maximum. Otherwise the
        // due send is dropped, because the counter has already moved on.
        if(party.getPendingItemCount() < stickerBotConfig.autoSendStickerMaxUserCount()) {
            stickerSender.addSticker(party.getHost(), stickerMessage);
        }
    }

    private synchronized void onUserJoined() {
        joinCount += 1;
        final int DO_NOT_SEND = 0;
        final int sendStickerAfterJoins = stickerBotConfig.autoSendStickerAfterJoins();
        final int joinsSinceLastAutoSend = joinCount - lastAutoSendJoinCount;

        // Example with N = 3: joins 1 and 2 do nothing, join 3 sends and records 3, and join 6
        // sends next. The recorded count moves even when sendStickerIfEligible declines to send.
        if(sendStickerAfterJoins > DO_NOT_SEND && joinsSinceLastAutoSend >= sendStickerAfterJoins) {
            lastAutoSendJoinCount = joinCount;
            sendStickerIfEligible();
        }
    }

    private synchronized void updateStickerConfig(OnlineConfiguration configuration) {
        stickerBotConfig = configuration.appConfiguration().stickerBot();
    }
}
