/*
 * Drives paged music search and browsing for one service. Filter setters mark the state dirty and
 * drop the current pager; next() lazily builds a pager matching the filters and requests a page.
 * Each page delivered through the pager's observable is merged into an ordered map of result
 * groups keyed by group id. Changes to filters, loading and results are announced through
 * stateChanged, and listeners read the new state back from the controller. A loading counter
 * tracks outstanding requests, and moreResults stops next() once a final or empty page arrives.
 */
package com.misalia.core.services.music.controllers;

import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicService;
import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicSearchController {

    private final SCRATCHObservableImpl<MusicSearchController> stateChanged = new SCRATCHObservableImpl<>(true);
    private SCRATCHSubscriptionManager subscriptionManager;
    private MusicResult result;
    private MusicResultGroup resultGroup;
    private String query;
    /**
     * Counts page requests not yet answered; handleOperationResult decrements it and cleanup
     * resets it to zero.
     */
    private Integer loading = 0;
    /**
     * True from a filter change until results are set or a null page arrives; while true, the next
     * page replaces the stored groups instead of adding to them.
     */
    private Boolean dirty = false;
    /**
     * Keyed by group id in first-seen order; null until results are first set.
     */
    private LinkedHashMap<String, MusicResultGroup> resultsHashMap;
    private MusicService service;

    private MusicResultPager resultPager;
    private boolean moreResults = true;
    /**
     * Counts merged pages since the last cleanup and is reported to analytics.
     */
    private int pageNumber = 0;

    @ObjectiveCName("init:")
    public MusicSearchController(MusicService service) {
        assert (service != null);
        this.service = service;
    }

    public SCRATCHObservable<MusicSearchController> stateChanged() {
        return stateChanged;
    }

    @ObjectiveCName("setQuery:")
    public void setQuery(String query) {
        this.query = query;
        markDirty();
    }

    @ObjectiveCName("query")
    public String getQuery() {
        return this.query;
    }

    @ObjectiveCName("hasQuery")
    public Boolean hasQuery() {
        return this.query != null && !this.query.isEmpty();
    }

    @ObjectiveCName("filterWithService:")
    public void filterWithService(MusicService service) {
        assert(service != null);
        this.service = service;
        markDirty();
    }

    @ObjectiveCName("filterWithResultGroup:")
    public void filterWithResultGroup(MusicResultGroup resultGroup) {
        this.resultGroup = resultGroup;
        markDirty();
    }

    @ObjectiveCName("resultGroupFilter")
    public MusicResultGroup getMusicResultGroupFilter() {
        return this.resultGroup;
    }


    @ObjectiveCName("filterWithResult:")
    public void filterWithResult(MusicResult mediaResult) {
        this.result = mediaResult;
        markDirty();
    }

    @ObjectiveCName("resultFilter")
    public MusicResult getMusicResultFilter() {
        return this.result;
    }

    @ObjectiveCName("serviceFilter")
    public MusicService getServiceFilter() {
        return this.service;
    }

    @ObjectiveCName("isLoading")
    public Boolean isLoading() {
        return loading != 0;
    }

    @ObjectiveCName("isDirty")
    public Boolean isDirty() {
        return dirty;
    }

    public List<MusicResultGroup> getResults() {
        if (this.resultsHashMap == null) {
            return new ArrayList<>();
        }

        // Returns a copy, so callers cannot change the stored map; order follows first insertion
        // of each group id.
        return new ArrayList<>(this.resultsHashMap.values());
    }

    public void reset() {
        this.result = null;
        this.query = null;
        this.resultGroup = null;
        // Clears every filter except the service.
        clearResults();
    }

    public void clearResults() {
        moreResults = true;
        resultPager = null;
        resetSubscriptions();
        // Setting an empty map also clears the dirty flag and notifies listeners.
        setResults(new LinkedHashMap<String, MusicResultGroup>());
    }

    /**
     * Dropping the pager makes the next call to next() build one from the new filters, and
     * cancelling subscriptions keeps pages from the old pager from being merged.
     */
    private void markDirty() {
        dirty = true;
        resultPager = null;
        moreResults = true;
        resetSubscriptions();
        stateChanged.notifyEvent(this);
    }

    private void setResults(LinkedHashMap<String, MusicResultGroup> results) {
        dirty = false;
        this.resultsHashMap = results;
        stateChanged.notifyEvent(this);
    }

    public void next() {
        if (!moreResults) {
            return;
        }

        registerResultPagerIfNeeded();

        // Raised before the request so isLoading reads true when listeners are notified.
        loading++;

        stateChanged.notifyEvent(this);
        resultPager.next();
    }

    private void resetSubscriptions() {
        // cleanup also zeroes the loading counter and page number, so every reset restarts page
        // numbering.
        cleanup();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * Leaves the pager and stored results in place.
     */
    public void cleanup() {
        if (subscriptionManager != null) {
            subscriptionManager.cancel();

        }

        loading = 0;
        pageNumber = 0;
    }

    public boolean hasMoreResults() {
        return moreResults;
    }

    private void registerResultPagerIfNeeded() {
        if (resultPager != null) {
            return;
        }

        resultPager = pager();

        // Cancels subscriptions to any earlier pager before subscribing to the new one, so only
        // this pager feeds handleOperationResult.
        resetSubscriptions();

        SCRATCHObservable.Token token = resultPager.onMusicResults()
                .subscribe(new SCRATCHObservable.Callback() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token t, Object result) {
                        handleOperationResult(result);
                    }
                });

        subscriptionManager.add(token);
    }

    final void handleOperationResult(Object result) {
        // The counter is floored at zero, so extra results never make it negative.
        loading--;
        if (loading < 0) {
            loading = 0;
        }

        // A null page ends paging and leaves the stored results untouched.
        if (result == null) {
            dirty = false;
            moreResults = false;
            return;
        }

        LinkedHashMap<String, MusicResultGroup> results;

        // a dirty state means the filters changed, so previous pages are discarded
        if (dirty || this.resultsHashMap == null) {
            this.resultsHashMap = new LinkedHashMap<>();
        }

        // Group results end paging after one delivery, while flat results keep paging until a page
        // comes back empty: a page of 20 keeps moreResults true, and an empty page sets it false.
        if (result instanceof MusicResultGroups) {
            moreResults = false;
            results = mergeMusicResultGroupsOnHashMap((MusicResultGroups) result, this.resultsHashMap);

        } else if (result instanceof MusicResults) {
            moreResults = !((MusicResults) result).results().isEmpty();
            results = mergeMusicResultsOnHashMap((MusicResults) result, this.resultsHashMap);

        } else {
            moreResults = false;
            throw new IllegalArgumentException("result is not the right class: " + result.getClass().toString());
        }

        setResults(results);

        // pageNumber is incremented before it is sent, so the first merged page is reported as 1;
        // the count covers all accumulated groups, not only this page.
        Analytics.getInstance().trackBrowseShow(service.type().getName(),
                resultGroup != null ? resultGroup.title() : null, query, getNumberOfResults(results), ++pageNumber);
    }

    private int getNumberOfResults(LinkedHashMap<String, MusicResultGroup> results) {
        int number = 0;
        for (MusicResultGroup group: results.values()) {
            number = number + group.results().size();
        }

        return number;
    }

    /**
     * Works in two passes: it first buckets this page's results by group id in arrival order, then
     * merges each bucket into the stored map. New groups are built without a title. Existing
     * groups keep their id and title and get the union of old and new results, old ones first,
     * with duplicates dropped by equality; putting an existing key again keeps its position in the
     * map.
     */
    private static LinkedHashMap<String, MusicResultGroup> mergeMusicResultsOnHashMap(MusicResults musicResults, LinkedHashMap<String, MusicResultGroup> resultsHashMap) {
        Map<String, List<MusicResult>> groupsHashMap = new LinkedHashMap<>();

        for (MusicResult musicResult : musicResults.results()) {
            String musicResultGroupId = musicResult.musicResultGroupId();
            if (!groupsHashMap.containsKey(musicResultGroupId)) {
                groupsHashMap.put(musicResultGroupId, new ArrayList<MusicResult>());
            }
            List<MusicResult> groupList = groupsHashMap.get(musicResultGroupId);
            groupList.add(musicResult);
        }

        for (Map.Entry<String, List<MusicResult>> groupPage : groupsHashMap.entrySet()) {
            String groupIdPage = groupPage.getKey();
            List<MusicResult> resultsPage = groupPage.getValue();

            if (!resultsHashMap.containsKey(groupIdPage)) {
                resultsHashMap.put(groupIdPage, new MusicResultGroupImpl.Builder()
                        .results(groupsHashMap.get(groupIdPage))
                        .id(groupIdPage).build());
            } else {
                MusicResultGroup resultsSavedGroup = resultsHashMap.get(groupIdPage);
                Set<MusicResult> results = new LinkedHashSet<>(resultsSavedGroup.results());
                results.addAll(resultsPage);
                MusicResultGroup newGroup = new MusicResultGroupImpl.Builder()
                        .results(new ArrayList<>(results))
                        .id(resultsSavedGroup.id())
                        .title(resultsSavedGroup.title()).build();
                resultsHashMap.put(newGroup.id(), newGroup);
            }
        }

        return resultsHashMap;
    }

    /**
     * Uses the same union merge as for flat results, except that a group with a new id is stored
     * exactly as received, title included.
     */
    private static LinkedHashMap<String, MusicResultGroup> mergeMusicResultGroupsOnHashMap(MusicResultGroups musicResultGroups, LinkedHashMap<String, MusicResultGroup> resultsHashMap) {
        for (MusicResultGroup musicResultGroup : musicResultGroups.results()) {

            if (!resultsHashMap.containsKey(musicResultGroup.id())) {
                resultsHashMap.put(musicResultGroup.id(), musicResultGroup);
            } else {
                MusicResultGroup resultsSavedGroup = resultsHashMap.get(musicResultGroup.id());
                Set<MusicResult> results = new LinkedHashSet<>(resultsSavedGroup.results());
                results.addAll(musicResultGroup.results());
                MusicResultGroup newGroup = new MusicResultGroupImpl.Builder()
                        .results(new ArrayList<>(results))
                        .id(resultsSavedGroup.id())
                        .title(resultsSavedGroup.title()).build();
                resultsHashMap.put(newGroup.id(), newGroup);
            }
        }

        return resultsHashMap;
    }

    /**
     * Picks the most specific pager: group and result together, then group alone, then result
     * alone, then search when the query is non-empty, otherwise explore. For example, the query
     * "jazz" with only a group set gives a group browse that carries the query.
     */
    private MusicResultPager pager() {
        if (service == null) {
            return null;
        }

        if (resultGroup != null && result != null) {
            return service.browsePager(resultGroup, result, query);
        }
        if (resultGroup != null) {
            return service.browsePager(resultGroup, query);
        }
        if (result != null) {
            return service.browsePager(result, query);
        }
        if (hasQuery()) {
            return service.searchPager(query);
        }

        return service.explorePager();
    }

}
