/*
 * Holds the paging state shared by the music result pagers. A subclass's next builds an operation
 * from the current limit, offset and page token, and executeOperation runs it and publishes its
 * value on a single observable. After each successful page the offset grows by limit and the page
 * token is taken from the result's pagination, so the next call asks for the following page.
 * Errors publish null and leave paging state alone, and cancelled results publish nothing.
 */
package com.misalia.core.services.music.pager;

import com.misalia.core.services.music.operation.MusicOperation;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public abstract class ResultPager<T extends PagedMusicResults> implements MusicResultPager {

    protected static final int DEFAULT_INITIAL_LIMIT = 10;

    protected final MusicProvider musicProvider;
    protected final String query;
    /**
     * Nothing in this class changes limit, so every page asks for the same count.
     */
    protected int limit = DEFAULT_INITIAL_LIMIT;
    protected int offset = 0;
    /**
     * Every page is published on this one observable, and so is the null sent on error.
     */
    protected final SCRATCHObservableImpl<T> searchMusicObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Stays null until a result carries pagination, then holds the provider's next-page token.
     */
    protected String pageToken;

    public ResultPager(MusicProvider musicProvider, String query) {
        this.musicProvider = musicProvider;
        this.query = query;
    }

    /**
     * This constructor leaves query null.
     */
    public ResultPager(MusicProvider musicProvider) {
        this(musicProvider, null);
    }

    @Override
    public SCRATCHObservable<T> onMusicResults() {
        return searchMusicObservable;
    }

    public void executeOperation(final MusicOperation<T> operation) {
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<T> result) {
                if (!result.isCancelled()) { // cancelled results are ignored
                    if (result.hasErrors()) {
                        // Listeners see an error as a null value. Offset and token stay unchanged,
                        // so calling next again asks for the same page.
                        searchMusicObservable.notifyEvent(null);
                    } else {
                        searchMusicObservable.notifyEvent(result.getSuccessValue());
                        // With the default limit of 10, successive successful pages start at
                        // offsets 0, 10 and 20.
                        offset += limit;
                        setPagination(result);
                    }
                }
            }
        });

        operation.start();
    }

    /**
     * Reads the success value, so it is called only from the success branch.
     */
    final void setPagination(SCRATCHOperationResult<T> result) {
        // When pagination is null the previous token is kept rather than cleared.
        if (result.getSuccessValue().pagination() != null) {
            this.pageToken = result.getSuccessValue().pagination().nextPageToken();
        }
    }


}
