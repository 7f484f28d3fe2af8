/*
 * Runs a paged keyword search whose results are kept as one flat list that grows page by page.
 * setQuery always starts a new search. It marks the state as loading, drops the pager and cancels
 * pending subscriptions. The next loadNextPage then has EntryFactory build a pager for the query,
 * and each page arrives in onResultsLoaded, where it is appended and the presenter is republished.
 * offset counts outstanding page requests in the same way as the browser model. An empty or null
 * query creates no pager, so nothing is loaded.
 */
package app.client.android.music.service.browse;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.CancellableComposite;

import app.client.android.music.service.EntryFactory;
import app.shared.ScopedValue;

import java.util.ArrayList;
import java.util.List;

public class MusicResultPresenter {
    private Boolean loading;
    private Integer offset;
    private CancellableComposite pendingRequest;
    private MusicResultPager<?> pager;
    private String query;
    private List<MusicResult> results;
    private boolean hasMore = true;
    private final EntryFactory pagerFactory = new EntryFactory();
    /**
     * Each pager fetches 10 results per page.
     */
    private int pageSize = 10;
    private final ScopedValue<MusicResultPresenter> observable = new ScopedValue<>(true);

    public MusicResultPresenter() {
        Integer num = 0;
        this.offset = num;
        this.loading = Boolean.FALSE;
        this.offset = num;
    }

    private MusicResultPager<?> createPager() {
        String str = this.query;
        if (str == null || str.isEmpty()) {
            return null;
        }
        // Each search gets a brand-new pager and client from the factory.
        return this.pagerFactory.create(this.query, this.pageSize);
    }

    private void ensurePagerLoaded() {
        if (this.pager == null) {
            this.pager = createPager();
            if (this.pager != null) {
                resetRequest();
                Observable.Subscription resultsSubscription = this.pager.onMusicResults().subscribe((subscription, pagedMusicResults) -> onPageLoaded(subscription, pagedMusicResults));
                // The subscription is added to the composite, so cancelPending or a new search
                // stops its callbacks.
                this.pendingRequest.add(resultsSubscription);
            }
        }
    }

    private void onResultsLoaded(Object page) {
        // One pending page request has completed.
        int intValue = this.offset.intValue() - 1;
        if (intValue < 0) {
            intValue = 0;
        }
        this.offset = Integer.valueOf(intValue);
        if (page == null) {
            this.loading = Boolean.FALSE;
            this.hasMore = false;
            this.observable.onNext(this);
            return;
        }
        // The first page after a new query starts an empty list, so it replaces the previous
        // search's results instead of being appended to them.
        if (this.loading.booleanValue() || this.results == null) {
            this.results = new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        if (page instanceof MusicResults) {
            MusicResults musicResults = (MusicResults) page;
            // Paging continues until a page comes back empty. For example, two pages of 10 give 20
            // results, and an empty third page stops paging while the list stays at 20.
            this.hasMore = !musicResults.results().isEmpty();
            arrayList.addAll(this.results);
            arrayList.addAll(musicResults.results());
            publishResults(arrayList);
            return;
        }
        this.hasMore = false;
        // Any page type other than MusicResults stops paging and throws without publishing
        // anything.
        throw new IllegalArgumentException("result is not the right class: " + page.getClass().toString());
    }

    private void publishResults(List<MusicResult> list) {
        this.loading = Boolean.FALSE;
        this.results = list;
        this.observable.onNext(this);
    }

    private void resetRequest() {
        cancelPending();
        this.pendingRequest = new CancellableComposite();
    }

    private void startNewSearch() {
        this.loading = Boolean.TRUE;
        this.pager = null;
        this.hasMore = true;
        resetRequest();
        this.observable.onNext(this);
    }

    public void cancelPending() {
        CancellableComposite cancellableComposite = this.pendingRequest;
        if (cancellableComposite != null) {
            cancellableComposite.cancel();
        }
        // Only offset is reset here. The composite is cancelled but stays in place until
        // resetRequest replaces it.
        this.offset = 0;
    }

    public Observable<MusicResultPresenter> getObservable() {
        return this.observable;
    }

    public List<MusicResult> getResults() {
        List<MusicResult> list = this.results;
        if (list == null) {
            return new ArrayList();
        }
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList(list);
    }

    public Boolean hasOffset() {
        return Boolean.valueOf(this.offset.intValue() != 0);
    }

    public void loadNextPage() {
        // After an empty page, further calls do nothing until setQuery starts a new search.
        if (!this.hasMore) {
            return;
        }
        ensurePagerLoaded();
        if (this.pager == null) {
            return;
        }
        Integer valueOf = Integer.valueOf(this.offset.intValue() + 1);
        this.offset = valueOf;
        this.offset = valueOf;
        // Observers see the pending request before the pager is asked for the next page.
        this.observable.onNext(this);
        this.pager.next();
    }

    public Boolean isLoading() {
        return this.loading;
    }

    private void onPageLoaded(Observable.Subscription subscription, PagedMusicResults pagedMusicResults) {
        onResultsLoaded(pagedMusicResults);
    }

    public void setQuery(String query) {
        // The query is stored as given. Unlike the browser model, it is not trimmed or compared,
        // so setting the same query again restarts the search.
        this.query = query;
        startNewSearch();
    }
}
