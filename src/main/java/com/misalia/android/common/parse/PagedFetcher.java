/*
 * Fetches from a data source one page at a time. getNextPages asks the subclass's fetchPage for
 * the slice at pageIndex * pageSize and maps the result through PageFetchMapper. That mapper's
 * onPageLoaded call records the page and advances pageIndex.
 */
package com.misalia.android.common.parse;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;

public abstract class PagedFetcher<T> {


    // set once a page came back shorter than the page size; no further page is fetched then
    private boolean hasMore;
    private int pageIndex = 0;
    private int pageSize;

    public PagedFetcher(final Option<Integer> pageSize) {
        if (!pageSize.isEmpty()) {
            this.pageSize = pageSize.get().intValue();
        } else {
            // Page size used when none is given.
            this.pageSize = 30;
        }
    }

    public PagedFetcher() {
        this(Option.<Integer>none());
    }

    private ImmutableList<T> recordPage(final ImmutableList<T> items) {
        // With pageSize 30, a page of 12 sets the flag and ends paging, while a full page of 30
        // leaves it false.
        hasMore = items.size() < pageSize;
        pageIndex++;
        return items;
    }

    protected abstract Future<ImmutableList<T>> fetchPage(final int offset, final int pageSize);

    public ImmutableList<T>  onPageLoaded(final ImmutableList<T> items) {
        recordPage(items);
        return items;
    }



    public Option<Future<ImmutableList<T>>> getNextPages() {
        if (hasMore) {
            return Option.none();
        }
        final int pageSize = this.pageSize;
        final int pageIndex = this.pageIndex;
        // pageIndex moves only once a page arrives, so a second call before the first future
        // completes asks for the same offset. After two pages of 30 the offset is 60.
        final int offset = pageIndex * pageSize;

        final Future<ImmutableList<T>> fetch = fetchPage(offset, pageSize);

        final Future<ImmutableList<T>> fetchedPage = fetch.map(new PageFetchMapper(this));

        return Option.some(fetchedPage);
    }

}
