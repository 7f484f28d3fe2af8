package app.sticker;

import com.dralanor.scratch.dispatch.l_2;

public interface StickerRepository {
    l_2<StickersResponse> fetchStickers(String version);

    /**
     * Also sends onlyNewerThan as the request's where attribute.
     */
    l_2<StickersResponse> fetchStickers(String version, String onlyNewerThan);
}
