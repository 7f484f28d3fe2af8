/*
 * Read-only view of the single nextPageToken string used for paging.
 */
package com.misalia.shared.model.music;

public interface MusicResultPagination {
    String nextPageToken();
}
