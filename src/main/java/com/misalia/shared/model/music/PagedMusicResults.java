/*
 * Implemented by result types that report their paging state through pagination().
 */
package com.misalia.shared.model.music;

public interface PagedMusicResults {
    MusicResultPagination pagination();
}
