/*
 * Loader that fetches one sticker's raw data by name from the StickerRepository and hands it back
 * as a UTF-8 byte stream Resource; StickersProvider passes it to a CacheBuilder.
 */
package e.a.d.g0.stickers;

import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Operation;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.experiments.tracking.InputStreamResource;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.sticker.Sticker;
import app.sticker.StickerRepository;
import app.sticker.StickersResponse;
import app.social.party.item.StickerInfo2;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class StickerDataRetriever implements Loader<StickerInfo2, Resource> {
    private static String TAG = "ParseStickerDataRetriever";
    private final StickerRepository repository;

    public StickerDataRetriever(StickerRepository repository) {
        this.repository = repository;
    }

    private static Resource toStream(String data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
        return new InputStreamResource(stream);
    }

    @Override
    public Future<Resource> get(StickerInfo2 descriptor) {
        Logger.debug(TAG, "Asking to download data for " + descriptor.name() + ".");
        // Escape the name so it cannot break out of the JSON query
        String name = descriptor.name().replace("\\", "\\\\").replace("\"", "\\\"");
        String where = "{\"name\": {\"$eq\":\"placeholder\"}}".replace("placeholder", name);
        Operation<StickersResponse> operation = repository.fetchStickers("data", where);
        Future<StickersResponse> future = Future.fromFuture(operation);
        operation.start();
        // Only the first result is used when several stickers share the name. With no results the
        // Option is empty; the transform step filters that case out and unwraps a present one to
        // the bare Resource.
        return future
            .map(response -> ImmutableList.copyOf(response.results()).first()
                .map(Sticker::data)
                .map(StickerDataRetriever::toStream))
            .transform(optional -> optional
                .filter(Option::isPresent)
                .map(Option::get));
    }
}
