/*
 * Holds the browsing state for one service and one context tab, and republishes the model through
 * its observable after every change. Changing the selection or the query calls reload, which marks
 * the model as loading and drops the pager. The next loadNextPage then builds a pager that matches
 * the current selection and subscribes to its results and errors. Incoming pages are merged into a
 * group map keyed by id. The first page after a reload replaces the old map. offset counts page
 * requests that are still in flight, and pageCount numbers the pages reported to analytics.
 */
package app.client.android.music.service.browse;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.dispatch.ServiceError;

import app.music.tabs.ContextTab;
import app.shared.ScopedValue;
import app.analytics.AnalyticsReporter;
import app.music.loader.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class MusicBrowserModel {
    /**
     * True from reload until a page, an end of paging or an error arrives. While it is true, the
     * next page starts a fresh map.
     */
    private Boolean loading;
    /**
     * Groups keyed by id, in first-seen order. Null until the first page arrives or after reset.
     */
    private LinkedHashMap<String, MusicResultGroup> map;
    /**
     * The last error list received from the pager.
     */
    private List<ServiceError> items;
    /**
     * The number of requested pages still outstanding. It goes up in loadNextPage, down on each
     * page, and back to 0 on an error or a cancel.
     */
    private Integer offset;
    /**
     * Holds the current pager's subscriptions, so that cancelling it stops callbacks from a pager
     * that has been replaced.
     */
    private CancellableComposite pendingRequest;
    private MusicResultPager<?> pager;
    private final ScopedValue<MusicBrowserModel> observable = new ScopedValue<>(true);
    private boolean hasMore = true;
    private int pageCount = 0;
    private String query;
    private MusicResultGroup selectedGroup;
    private MusicResult selectedResult;
    private MusicService service;
    private final ContextTab tab;

    public MusicBrowserModel(MusicService musicService, ContextTab contextTab) {
        Integer num = 0;
        this.offset = num;
        this.loading = Boolean.FALSE;
        this.service = musicService;
        this.tab = contextTab;
        this.offset = num;
    }

    /**
     * Counts the results across all groups. For example, groups of 3 and 5 results give 8.
     */
    private int countResults(LinkedHashMap<String, MusicResultGroup> linkedHashMap) {
        int i = 0;
        for (MusicResultGroup musicResultGroup : linkedHashMap.values()) {
            i += musicResultGroup.results().size();
        }
        return i;
    }

    /**
     * Picks the pager from the most specific selection first: group and result, then group, then
     * result, then a non-empty query, and finally explore. Without a service it returns null and
     * nothing is loaded.
     */
    private MusicResultPager<?> createPager() {
        if (this.service == null) {
            return null;
        }
        MusicResultGroup musicResultGroup = this.selectedGroup;
        if (musicResultGroup != null && this.selectedResult != null) {
            return this.service.browsePager(musicResultGroup, this.selectedResult, this.query);
        }
        MusicResultGroup musicResultGroup2 = this.selectedGroup;
        if (musicResultGroup2 != null) {
            return this.service.browsePager(musicResultGroup2, this.query);
        }
        MusicResult musicResult = this.selectedResult;
        if (musicResult != null) {
            return this.service.browsePager(musicResult, this.query);
        }
        return hasQuery().booleanValue() ? this.service.searchPager(this.query) : this.service.explorePager();
    }

    private void ensurePager() {
        if (this.pager == null) {
            // A pager is built only once per reload or clear. Later pages reuse it.
            this.pager = createPager();
            if (this.pager == null) {
                return;
            }
            // Cancels the previous pager's subscriptions before attaching new ones, so that two
            // pagers never both feed this model.
            resetRequest();
            // The listeners only hold a weak reference, so pending requests don't keep this model alive.
            final WeakReference weakReference = new WeakReference(this);
            this.pendingRequest.attachOperation(this.pager.onMusicResults(), (subscription, pagedMusicResults) -> {
                MusicBrowserModel musicBrowserModel = (MusicBrowserModel) weakReference.get();
                if (musicBrowserModel != null) {
                    musicBrowserModel.onResults(pagedMusicResults);
                }
            });
            this.pendingRequest.attachOperation(this.pager.onErrors(), (subscription, list) -> {
                MusicBrowserModel musicBrowserModel = (MusicBrowserModel) weakReference.get();
                if (musicBrowserModel != null) {
                    musicBrowserModel.onError(list);
                }
            });
        }
    }

    /**
     * Merges groups into the given map and returns that same map. A new id is added at the end. An
     * existing id keeps its place, id and title, and its results become the ordered union. For
     * example, [a, b] merged with [b, c] gives [a, b, c].
     */
    private static LinkedHashMap<String, MusicResultGroup> mergeGroups(MusicResultGroups musicResultGroups, LinkedHashMap<String, MusicResultGroup> groupsById) {
        for (MusicResultGroup musicResultGroup : musicResultGroups.results()) {
            if (!groupsById.containsKey(musicResultGroup.id())) {
                groupsById.put(musicResultGroup.id(), musicResultGroup);
            } else {
                MusicResultGroup existingGroup = groupsById.get(musicResultGroup.id());
                LinkedHashSet linkedHashSet = new LinkedHashSet(existingGroup.results());
                linkedHashSet.addAll(musicResultGroup.results());
                ArrayList arrayList = new ArrayList(linkedHashSet);
                MusicResultGroupImpl.Builder builder = new MusicResultGroupImpl.Builder();
                builder.results(arrayList);
                builder.id(existingGroup.id());
                builder.title(existingGroup.title());
                MusicResultGroup build = builder.build();
                groupsById.put(build.id(), build);
            }
        }
        return groupsById;
    }

    /**
     * Buckets the incoming results by group id, in the order the ids first appear, then merges
     * each bucket into the map in place. A group that exists only in the results gets an id but no
     * title.
     */
    private static LinkedHashMap<String, MusicResultGroup> mergeResults(MusicResults musicResults, LinkedHashMap<String, MusicResultGroup> groupsById) {
        LinkedHashMap resultsByGroupId = new LinkedHashMap();
        for (MusicResult musicResult : musicResults.results()) {
            String musicResultGroupId = musicResult.musicResultGroupId();
            if (!resultsByGroupId.containsKey(musicResultGroupId)) {
                resultsByGroupId.put(musicResultGroupId, new ArrayList());
            }
            ((List) resultsByGroupId.get(musicResultGroupId)).add(musicResult);
        }
        for (Map.Entry entry : (java.util.Set<Map.Entry>) resultsByGroupId.entrySet()) {
            String groupId = (String) entry.getKey();
            List groupResults = (List) entry.getValue();
            if (!groupsById.containsKey(groupId)) {
                MusicResultGroupImpl.Builder builder = new MusicResultGroupImpl.Builder();
                builder.results((List) resultsByGroupId.get(groupId));
                builder.id(groupId);
                groupsById.put(groupId, builder.build());
            } else {
                MusicResultGroup musicResultGroup = groupsById.get(groupId);
                LinkedHashSet linkedHashSet = new LinkedHashSet(musicResultGroup.results());
                linkedHashSet.addAll(groupResults);
                ArrayList arrayList = new ArrayList(linkedHashSet);
                MusicResultGroupImpl.Builder mergedBuilder = new MusicResultGroupImpl.Builder();
                mergedBuilder.results(arrayList);
                mergedBuilder.id(musicResultGroup.id());
                mergedBuilder.title(musicResultGroup.title());
                MusicResultGroup build = mergedBuilder.build();
                groupsById.put(build.id(), build);
            }
        }
        return groupsById;
    }

    private void onError(List<ServiceError> errors) {
        // An error ends every pending request at once, so the counter goes straight back to 0.
        this.offset = 0;
        publishErrors(errors);
    }

    private void onResults(PagedMusicResults pagedMusicResults) {
        new ArrayList();
        // One pending page request has completed.
        int intValue = this.offset.intValue() - 1;
        if (intValue < 0) {
            intValue = 0;
        }
        this.offset = Integer.valueOf(intValue);
        // A null page marks the end of paging. Loading stops and the current map is published
        // unchanged.
        if (pagedMusicResults == null) {
            this.loading = Boolean.FALSE;
            this.hasMore = false;
            this.observable.onNext(this);
            return;
        }
        // After a reload the map still shows the old groups until this first new page arrives and
        // replaces them.
        if (this.loading.booleanValue() || this.map == null) {
            this.map = new LinkedHashMap<>();
        }
        LinkedHashMap<String, MusicResultGroup> linkedHashMap;
        if (pagedMusicResults instanceof MusicResultGroups) {
            // A groups response is treated as the only page, so no further pages are requested.
            this.hasMore = false;
            MusicResultGroups musicResultGroups = (MusicResultGroups) pagedMusicResults;
            linkedHashMap = this.map;
            mergeGroups(musicResultGroups, linkedHashMap);
        } else if (pagedMusicResults instanceof MusicResults) {
            MusicResults musicResults = (MusicResults) pagedMusicResults;
            // A results response keeps paging until a page comes back empty.
            this.hasMore = !musicResults.results().isEmpty();
            linkedHashMap = this.map;
            mergeResults(musicResults, linkedHashMap);
        } else {
            this.hasMore = false;
            // Any other page type stops paging and throws before anything is published.
            throw new IllegalArgumentException("result is not the right class: " + pagedMusicResults.getClass().toString());
        }
        publishGroups(linkedHashMap);
        AnalyticsReporter instance = AnalyticsReporter.getInstance();
        MusicService.Type type = this.service.type();
        MusicResultGroup musicResultGroup = this.selectedGroup;
        // pageCount is incremented before it is reported, so the first page is reported as 1. The
        // title is null when no group is selected.
        instance.reportBrowseShow(type, musicResultGroup != null ? musicResultGroup.title() : null, this.query, countResults(linkedHashMap), ++this.pageCount);
    }

    private void publishErrors(List<ServiceError> list) {
        this.loading = Boolean.FALSE;
        this.items = list;
        this.observable.onNext(this);
    }

    private void publishGroups(LinkedHashMap<String, MusicResultGroup> linkedHashMap) {
        this.loading = Boolean.FALSE;
        this.map = linkedHashMap;
        this.observable.onNext(this);
    }

    private void reload() {
        this.loading = Boolean.TRUE;
        // Dropping the pager makes the next loadNextPage build one for the new selection or query.
        this.pager = null;
        this.hasMore = true;
        resetRequest();
        this.observable.onNext(this);
    }

    private void resetRequest() {
        cancelRequest();
        this.pendingRequest = new CancellableComposite();
    }

    public void cancelRequest() {
        CancellableComposite cancellableComposite = this.pendingRequest;
        if (cancellableComposite != null) {
            cancellableComposite.cancel();
        }
        this.offset = 0;
        // pageCount starts again from 0, so analytics numbering restarts with each new pager.
        this.pageCount = 0;
    }

    public void clear() {
        this.hasMore = true;
        this.pager = null;
        resetRequest();
        // Publishes an empty map with loading set to false, and keeps the current selection and
        // query.
        publishGroups(new LinkedHashMap<>());
    }

    public ContextTab getRepository() {
        return this.tab;
    }

    public MusicResultGroup getSelectedGroup() {
        return this.selectedGroup;
    }

    public MusicResult getSelectedResult() {
        return this.selectedResult;
    }

    public Boolean hasPageIndex() {
        // True while at least one requested page has not yet come back.
        return Boolean.valueOf(this.offset.intValue() != 0);
    }

    public void loadNextPage() {
        // Once the end of paging is reached, nothing more is requested until a reload or clear
        // sets hasMore again.
        if (!this.hasMore) {
            return;
        }
        ensurePager();
        if (this.pager == null) {
            return;
        }
        Integer valueOf = Integer.valueOf(this.offset.intValue() + 1);
        this.offset = valueOf;
        this.offset = valueOf;
        // Observers are notified before the request goes out, so they can already see the pending
        // page through hasPageIndex.
        this.observable.onNext(this);
        this.pager.next();
    }

    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        // Cancels any subscriptions still held when the object is finalized.
        reset();
        super.finalize();
    }

    public String getQuery() {
        return this.query;
    }

    public Observable<MusicBrowserModel> getObservable() {
        return this.observable;
    }

    public List<MusicResultGroup> getGroups() {
        LinkedHashMap<String, MusicResultGroup> linkedHashMap = this.map;
        if (linkedHashMap == null) {
            return new ArrayList();
        }
        // Returns a copy, so callers cannot change the model's map.
        return new ArrayList(linkedHashMap.values());
    }

    public MusicService getService() {
        return this.service;
    }

    public boolean hasMorePages() {
        return this.hasMore;
    }

    public Boolean hasQuery() {
        String str = this.query;
        // An empty query counts as no query, so the explore pager is used.
        return Boolean.valueOf(str != null && !str.isEmpty());
    }

    public Boolean isLoadingState() {
        return this.loading;
    }

    public void reset() {
        // Unlike clear, reset publishes nothing. It empties the observable's value and leaves the
        // map null.
        cancelRequest();
        this.pager = null;
        ValueSubject scopedValue = this.observable;
        if (scopedValue != null) {
            scopedValue.clear();
        }
        LinkedHashMap<String, MusicResultGroup> linkedHashMap = this.map;
        if (linkedHashMap != null) {
            linkedHashMap.clear();
        }
        this.map = null;
    }

    public void setQuery(String query) {
        String trim = query == null ? null : query.trim();
        // The value is trimmed and compared case-insensitively. For example, "Jazz " after "jazz"
        // does not reload.
        if (TextUtils.equalsIgnoreCaseOrBothNull(trim, this.query)) {
            return;
        }
        this.query = trim;
        reload();
    }

    public void setSelectedGroup(MusicResultGroup musicResultGroup) {
        this.selectedGroup = musicResultGroup;
        // The model always reloads here, even when the same group is set again.
        reload();
    }

    public void setSelectedResult(MusicResult musicResult) {
        this.selectedResult = musicResult;
        reload();
    }
}
