/*
 * Declares sticker fetch operations by version, optionally narrowed by a second string.
 */
package app.sticker;

import com.dralanor.scratch.dispatch.Operation;

public interface StickerRepository {
    Operation<StickersResponse> fetchStickers(String version);

    Operation<StickersResponse> fetchStickers(String version, String onlyNewerThan);
}
