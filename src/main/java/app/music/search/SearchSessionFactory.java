/*
 * Builds the session that CustomSearcher queues for a query, type and scrape script, with the
 * container supplying its dependencies.
 */
package app.music.search;

import com.misalia.shared.model.music.PagedMusicResults;

import app.di.Container;

public interface SearchSessionFactory {
    <T extends PagedMusicResults> SearchSession<T> createSession(Container container,
                                                                 String query,
                                                                 SearchSession.SessionType type, String script);
}
