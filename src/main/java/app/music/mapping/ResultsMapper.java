/*
 * Contract for turning a JSON text into one paged result type T.
 */
package app.music.mapping;

import com.misalia.shared.model.music.PagedMusicResults;

public interface ResultsMapper<T extends PagedMusicResults> {

    T map(String json);
}
