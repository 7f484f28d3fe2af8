/*
 * Exposes the sticker list carried by one fetch response.
 */
package app.sticker;

import java.util.List;

public interface StickersResponse {
    List<Sticker> results();
}
