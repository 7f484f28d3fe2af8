/*
 * Links a fetched page back to its PagedFetcher. Applied to a page future, it casts the result and
 * passes it to onPageLoaded, which advances the pager.
 */
package com.misalia.android.common.parse;

import app.async.Future;
import app.async.ImmutableList;

public final class PageFetchMapper implements Future.Mapper {
    public final PagedFetcher pager;

    public PageFetchMapper(PagedFetcher pagedFetcher) {
        pager = pagedFetcher;
    }

    @Override
    public final Object apply(Object list) {
        return pager.onPageLoaded((ImmutableList) list);
    }
}
