/*
 * Gives access to the sticker catalog and to each sticker's data. getStickers queries the
 * StickerRepository for the listing fields and builds a SellableSticker per record. getStickerData
 * goes through a StickerDataRetriever wrapped by CacheBuilder, backed by persistent storage named
 * stickersData and keyed by versionedName, and reads the Resource back as UTF-8 text.
 */
package e.a.d.g0.stickers;

import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Operation;

import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import cache.CacheBuilder;
import cache.store.LocalCache;
import app.sticker.Sticker;
import app.sticker.StickerRepository;
import app.sticker.StickersResponse;
import app.social.party.item.SellableSticker;
import app.social.party.item.SellableStickerImpl;
import app.social.party.item.StickerInfo2;
import app.social.party.item.StickerStyleInfo;
import app.storage3.PersistentStorage;
import app.music.loader.StreamUtils;
import app.di.Container;

import java.nio.charset.Charset;
import java.util.Collections;

public class StickersProvider {
    private final StickerRepository dataService;
    private final Loader<StickerInfo2, Resource> retriever;

    public StickersProvider() {
        this(SharedContainerHolder.sharedContainer());
    }

    /**
     * Both the repository and the storage factory come from the container; the no-argument
     * constructor uses the shared one.
     */
    public StickersProvider(Container container) {
        this.dataService = container.getInstance(StickerRepository.class);
        PersistentStorage storage = container.getInstance(PersistentStorage.PersistentStorageFactory.class)
            .create("stickersData");
        CacheBuilder builder = CacheBuilder.builder();
        builder.keyFunction((LocalCache.KeyFunction<StickerInfo2, String>) StickersProvider::versionedName);
        builder.fileLoader(storage);
        this.retriever = builder.build(new StickerDataRetriever(dataService));
    }

    /**
     * The same name at two versions never shares a key: name heart with version 3 gives heart_3,
     * and with no version it gives just heart.
     */
    private static String versionedName(StickerInfo2 info) {
        return info.version().map(version -> info.name() + "_" + version).orElse(info.name());
    }

    /**
     * Copies name, style, version, thumbnail and price from the record. Scale is fixed at 1.0,
     * particle infos are empty, and deprecated type and emoji are left null; the listing query
     * fetches only the five copied fields.
     */
    private static SellableSticker buildSticker(Sticker sticker) {
        SellableStickerImpl.SellableStickerBuilder stickerBuilder = new SellableStickerImpl.SellableStickerBuilder();
        StickerStyleInfo.StickerStyleInfoBuilder styleBuilder = new StickerStyleInfo.StickerStyleInfoBuilder();
        styleBuilder.withStyle(sticker.style());
        styleBuilder.withName(sticker.name());
        styleBuilder.withVersion(Option.some(sticker.version()));
        styleBuilder.withScale(1.0);
        styleBuilder.withParticleInfos(Collections.emptyList());
        styleBuilder.withDeprecatedType(null);
        stickerBuilder.withStyleInfo(styleBuilder.build());
        stickerBuilder.withEmoji(null);
        stickerBuilder.withThumbnail(sticker.getThumbnail());
        stickerBuilder.withPrice(sticker.price());
        return stickerBuilder.build();
    }

    /**
     * Decodes as UTF-8, matching the encoding StickerDataRetriever used to build the stream, and
     * turns the outcome of opening and reading into an Option.
     */
    private static Option<String> readBody(Resource stream) {
        return stream.open()
            .flatMap(data -> StreamUtils.readText(data, Charset.forName("UTF-8")))
            .toOptional();
    }

    public Future<Option<String>> getStickerData(StickerInfo2 descriptor) {
        Logger.debug("ParseStickersProvider", "Asking to get data for " + descriptor.name() + ".");
        return retriever.get(descriptor).map(StickersProvider::readBody);
    }

    public Future<ImmutableList<SellableSticker>> getStickers() {
        // The field list limits the response to what buildSticker copies. As in
        // StickerDataRetriever, the future is made from the operation before start runs it.
        Operation<StickersResponse> operation = dataService.fetchStickers("name,version,style,thumbnail,price");
        Future<StickersResponse> future = Future.fromFuture(operation);
        operation.start();
        return future
            .map(response -> ImmutableList.copyOf(response.results()))
            .map(records -> records.map(StickersProvider::buildSticker));
    }
}
