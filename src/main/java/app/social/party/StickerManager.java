/*
 * Keeps a name-indexed catalogue of sellable stickers and turns requests from the session's
 * sticker queue into resolved StickerInfo values on a stream. The catalogue starts with three
 * built-in stickers priced from the stickersPrice experiment. When the provider's list loads, it
 * is rebuilt as the built-ins followed by the provider's stickers. On each queue change, requests
 * modified at or after the local participant's join time, from senders not on the blocking list,
 * are resolved and pushed to stickerSubject, and the count is refreshed. buySticker runs the flag,
 * session, party and wallet checks, tells the coordinator and adds the sticker to the queue.
 */
package app.social.party;

import com.misalia.shared.model.configuration.experiments.StickerPriceModel;
import com.misalia.shared.model.configuration.experiments.StickersPriceExperiment;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.party.endpoint.UserBlockingList;
import app.money.Wallet;
import app.shared.DisposableBag;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import reactive.stream.operator.Subject;
import app.configuration.ExperimentsProvider;
import app.social.party.item.PartyParticipant;
import app.social.party.item.SellableSticker;
import app.social.party.item.SellableStickerImpl;
import app.social.party.item.StickerInfo2;
import app.social.party.item.StickerInfo;
import app.social.party.item.StickerInfoData;
import app.social.party.item.StickerItem;
import app.social.party.item.StickerStyleInfo;
import e.a.d.g0.stickers.StickersProvider;
import app.music.loader.WeakOptional;
import app.di.Container;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerManager implements Cancellable {
    private final DisposableBag subscriptions;
    /**
     * Receives each resolved sticker; callers see it through the stickerStream wrapper.
     */
    private final Subject<StickerInfo> stickerSubject;
    /**
     * Last sticker count passed on by processStickerRequests.
     */
    private final ValueSubject<Integer> count;
    private final StickersProvider stickersProvider;
    private final ExperimentsProvider remoteConfig;
    private final UserBlockingList userBlockingList;
    private final Wallet wallet;
    /**
     * Key is the style name. storeStickers replaces the whole map and never mutates it in place.
     */
    private Map<String, SellableSticker> stickersByName;
    private final Observable<StickerInfo> stickerStream;
    /**
     * Held weakly. Once the session is collected, buySticker returns false, getStickerCount
     * returns 0 and currentUser is empty.
     */
    private final WeakOptional<PartySession> sessionHolder;

    public StickerManager(PartySession session, Container container) {
        wallet = container.getInstance(Wallet.class);
        subscriptions = new DisposableBag();
        stickerSubject = Observable.createBehaviorSubject();
        stickerStream = Observable.fromSubject(stickerSubject);
        count = new ValueSubject<>(true);
        stickersProvider = container.getInstance(StickersProvider.class);
        remoteConfig = container.getInstance(ExperimentsProvider.class);
        userBlockingList = container.getInstance(UserBlockingList.class);
        sessionHolder = WeakOptional.of(session);
        // Built-ins are stored before subscribing, so requests that arrive before the provider
        // list loads can still resolve built-in names.
        storeStickers(buildStickerList());
        subscriptions.subscribeWeakConsumer(session.getStickerQueue().observeChanges(), this, this::onSessionChanged);
        // Kept in the bag, so cancel drops the provider listener if the list has not loaded yet.
        subscriptions.add(stickersProvider.getStickers().addSuccessListener(this::onStickersLoaded));
    }

    /**
     * True when the sender is not on the user blocking list; no price or wallet check happens
     * here.
     */
    private boolean isAffordable(StickerItem stickerRequest) {
        return !userBlockingList.isBlocked(stickerRequest.getSenderInfo());
    }

    private void bindStickers(Future<StickerInfo> lazyStickerData) {
        // Each future's success listener goes into the bag, so cancel stops results that are still
        // pending.
        subscriptions.add(lazyStickerData.addSuccessListener(stickerSubject::onNext));
    }

    private void onSessionChanged(com.dralanor.scratch.listeners.Observable.Subscription subscription, ContainerChange rawStickers, StickerManager manager) {
        processStickerRequests(rawStickers.getItems());
    }

    private Option<PartyParticipant> currentUser() {
        // Empty when the session is gone, or when the chained lookups of the current party and its
        // local participant yield nothing.
        return sessionHolder.asOptional().map(PartySession::getCurrentParty).map(SyncStore::getLocalParticipant);
    }

    public com.dralanor.scratch.listeners.Observable<Integer> getCount() {
        return count;
    }

    public Observable<StickerInfo> getStickers() {
        return stickerStream;
    }

    /**
     * Returns false, in this order, for an unknown name, stickers disabled, a collected session,
     * no current party, no local participant, or a failed wallet withdrawal. Only after these does
     * it notify the coordinator and queue the sticker.
     */
    public boolean buySticker(StickerInfo2 data) {
        SellableSticker sellableSticker = stickersByName.get(data.name());
        if (sellableSticker == null) return false;
        if (!remoteConfig.getExperiments().stickersEnabled()) return false;
        PartySession session = sessionHolder.get();
        if (session == null) return false;
        SyncStore party = session.getCurrentParty();
        if (party == null) return false;
        if (party.getLocalParticipant() == null) return false;
        // The wallet is charged only while monetization is enabled.
        if (remoteConfig.getExperiments().monetizationEnabled() && !wallet.withdraw(sellableSticker.price())) return false;
        session.getPartyCoordinator().stickerSent(sellableSticker);
        PartyParticipant user = currentUser().orNull();
        if (user == null) return false;
        // Queued with the local participant as sender and the catalogue's style info.
        session.getStickerQueue().addSticker(user, sellableSticker.getStyleInfo());
        return true;
    }

    public int getStickerCount() {
        return sessionHolder.asOptional().map(session -> session.getStickerQueue().countStickers()).orElse(0);
    }

    /**
     * On duplicate names the later sticker wins. With buildStickerList().plusAll(provider), a
     * provider sticker named "champagne" replaces the built-in one.
     */
    synchronized void storeStickers(ImmutableList<SellableSticker> stickers) {
        Map<String, SellableSticker> result = new HashMap<>();
        Iterator iterator = stickers.iterator();
        while (iterator.hasNext()) {
            SellableSticker sticker = (SellableSticker) iterator.next();
            result.put(sticker.getStyleInfo().name(), sticker);
        }
        stickersByName = result;
    }

    @Override
    public void cancel() {
        subscriptions.cancel();
    }

    /**
     * Prices are compared with Double.compare, so prices less than 1 apart still keep their order.
     * For example, 5.0 sorts before 5.5.
     */
    public ImmutableList<SellableSticker> getStickersByPrice() {
        return new ImmutableList<>(stickersByName.values()).sorted((sticker1, sticker2) -> Double.compare(sticker1.price(), sticker2.price()));
    }

    private void onStickersLoaded(ImmutableList<SellableSticker> stickers) {
        // Built-ins are rebuilt on each load, so current experiment prices apply. Provider
        // stickers come after them, so they win on name clashes.
        storeStickers(buildStickerList().plusAll(stickers));
    }

    private ImmutableList<SellableSticker> buildStickerList() {
        String microphoneName = "microphone";
        String poopName = "poop";
        String champagneName = "champagne";
        HashMap priceMap = new HashMap();
        // An absent experiment gives an empty list, leaving priceMap empty.
        Iterator priceIterator = ((List) remoteConfig.getExperiments().stickersPrice().map(StickersPriceExperiment::stickersPrice).orElse(Collections.emptyList())).iterator();

        while (priceIterator.hasNext()) {
            StickerPriceModel priceModel = (StickerPriceModel) priceIterator.next();
            // Keyed by sticker type; a later entry for the same type overwrites an earlier one.
            priceMap.put(priceModel.type(), priceModel.price());
        }

        StickerInfo.StickerType microphoneType = StickerInfo.StickerType.MICROPHONE;
        SellableStickerImpl.SellableStickerBuilder microphoneBuilder = new SellableStickerImpl.SellableStickerBuilder();
        StickerStyleInfo.StickerStyleInfoBuilder builderMic = new StickerStyleInfo.StickerStyleInfoBuilder();
        builderMic.withStyle(StickerInfo2.StickerStyle.PROGRAMMATIC);
        builderMic.withName(microphoneName);
        builderMic.withDeprecatedType(microphoneType);
        builderMic.withVersion(Option.none());
        // Built-in scales rise with tier: 1.0 microphone, 1.2 poop, 1.5 champagne.
        builderMic.withScale(1.0D);
        microphoneBuilder.withStyleInfo(builderMic.build());
        microphoneBuilder.withPrice((Double) Option.some(priceMap.get(microphoneType)).orElse(5.0D));
        microphoneBuilder.withEmoji("🎤");
        SellableStickerImpl microphoneSticker = microphoneBuilder.build();
        StickerInfo.StickerType poopType = StickerInfo.StickerType.POOP;
        SellableStickerImpl.SellableStickerBuilder builderPoop = new SellableStickerImpl.SellableStickerBuilder();
        StickerStyleInfo.StickerStyleInfoBuilder styleBuilderPoop = new StickerStyleInfo.StickerStyleInfoBuilder();
        styleBuilderPoop.withStyle(StickerInfo2.StickerStyle.PROGRAMMATIC);
        styleBuilderPoop.withName(poopName);
        styleBuilderPoop.withDeprecatedType(poopType);
        styleBuilderPoop.withVersion(Option.none());
        styleBuilderPoop.withScale(1.2D);
        builderPoop.withStyleInfo(styleBuilderPoop.build());
        builderPoop.withPrice((Double) Option.some(priceMap.get(poopType)).orElse(10.0D));
        builderPoop.withEmoji("💩");
        SellableStickerImpl poopSticker = builderPoop.build();
        StickerInfo.StickerType champagneType = StickerInfo.StickerType.CHAMPAGNE;
        SellableStickerImpl.SellableStickerBuilder builderChampagne = new SellableStickerImpl.SellableStickerBuilder();
        StickerStyleInfo.StickerStyleInfoBuilder styleBuilderChamp = new StickerStyleInfo.StickerStyleInfoBuilder();
        styleBuilderChamp.withStyle(StickerInfo2.StickerStyle.PROGRAMMATIC);
        styleBuilderChamp.withName(champagneName);
        styleBuilderChamp.withDeprecatedType(champagneType);
        styleBuilderChamp.withVersion(Option.none());
        styleBuilderChamp.withScale(1.5D);
        builderChampagne.withStyleInfo(styleBuilderChamp.build());
        builderChampagne.withPrice((Double) Option.some(priceMap.get(champagneType)).orElse(50.0D));
        builderChampagne.withEmoji("🍾");
        SellableStickerImpl champagneSticker = builderChampagne.build();
        // The built-ins always come in the order microphone, poop, champagne.
        ImmutableList.Builder<SellableSticker> listBuilder = ImmutableList.builder();
        listBuilder.add(microphoneSticker);
        listBuilder.add(poopSticker);
        listBuilder.add(champagneSticker);
        return listBuilder.build();
    }

    private Future<StickerInfo> resolveSticker(StickerItem item) {
        // Looked up with stickerKey, so type-only requests match the catalogue entry whose name
        // equals the type's value.
        SellableSticker sticker = stickersByName.get(stickerKey(item));
        if (sticker == null) {
            return Future.failed(new Exception("Sticker not found."));
        } else if (sticker.getStyleInfo().style() == StickerInfo2.StickerStyle.PROGRAMMATIC) {
            StickerInfoData.StickerInfoDataBuilder builder = new StickerInfoData.StickerInfoDataBuilder();
            builder.withStyleInfo(sticker.getStyleInfo());
            builder.withSenderInfo(item.getSenderInfo());
            builder.withData(Option.none());
            return Future.succeeded(builder.build());
        } else {
            return stickersProvider.getStickerData(sticker.getStyleInfo()).map((data) -> {
                StickerInfoData.StickerInfoDataBuilder builder = new StickerInfoData.StickerInfoDataBuilder();
                builder.withStyleInfo(sticker.getStyleInfo());
                builder.withSenderInfo(item.getSenderInfo());
                builder.withData(data);
                return builder.build();
            });
        }
    }

    // Items that only carry a type are looked up by the type's value.
    private static String stickerKey(StickerItem item) {
        // An item with a type and a null name uses type.getValue(). An item with a name uses that
        // name even if a type is also set.
        return item.type() != null && item.name() == null ? item.type().getValue() : item.name();
    }

    private void processStickerRequests(ImmutableList<StickerItem> stickerRequests) {
        // While stickers are disabled, nothing is resolved and the count is not refreshed either.
        if (!remoteConfig.getExperiments().stickersEnabled()) return;
        PartyParticipant user = currentUser().orNull();
        if (user != null) {
            // Keeps requests modified at or after the join time, so stickers sent before the local
            // user joined are not replayed. With a join time of 1000, an item at 999 is dropped
            // and one at 1000 is kept.
            long lastTime = user.getJoinTime();
            // Every request is resolved and bound on its own, so results reach stickerSubject as
            // their futures complete.
            Observable.fromIterable(stickerRequests).filter(item -> item.getLastModificationTime() >= lastTime).filter(item -> isAffordable(item)).map(item -> resolveSticker(item)).subscribe(result -> bindStickers(result));
        }
        // Runs even without a current user, counting from the queue through the session.
        count.onNextIfChanged(getStickerCount());
    }
}
