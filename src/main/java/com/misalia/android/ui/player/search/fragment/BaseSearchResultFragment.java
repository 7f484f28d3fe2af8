/*
 * Base for search result pages that keeps each page's result models and item-listener provider in
 * static maps keyed by the "uniqueId" argument, not in fragment fields. Subclasses set the
 * arguments first, then store data with setCallback and setResults. Later lifecycle calls read it
 * back through getCallback, getResults and getFirstResult, and onDestroy drops the entries.
 * onCreateAnimation keeps a page visible during its exit while some ancestor fragment is hidden.
 */
package com.misalia.android.ui.player.search.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.android.ui.player.search.SearchItem;

import app.client.android.music.service.browse.MusicBrowserModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSearchResultFragment extends AmpBaseFragment {

    /**
     * Static and shared by every instance. Entries are keyed by each fragment's "uniqueId" and
     * leave only through onDestroy or clearCaches.
     */
    private static final Map<String, PageConfigProvider> callbacksByKey = new HashMap<>();
    /**
     * Holds each page's result list; the model at index 0 is the one that refresh and
     * getFirstResult use.
     */
    private static final Map<String, List<MusicBrowserModel>> resultsByKey = new HashMap<>();

    private boolean hasHiddenAncestor() {
        return checkHiddenAncestor(getParentFragment());
    }

    /**
     * Walks up the getParentFragment() chain until it finds a isHidden() fragment or runs out of parents.
     */
    private boolean checkHiddenAncestor(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.isHidden()) {
            return true;
        }
        return checkHiddenAncestor(fragment.getParentFragment());
    }

    public static void clearCaches() {
        callbacksByKey.clear();
        resultsByKey.clear();
    }

    /**
     * A page with no stored list gets an immutable empty list, never null, so callers can test
     * isEmpty directly.
     */
    List<MusicBrowserModel> getResults() {
        List<MusicBrowserModel> result = resultsByKey.get(getUniqueId());
        return result == null ? Collections.<MusicBrowserModel>emptyList() : result;
    }

    String getUniqueId() {
        return (getArguments() == null) ? null : getArguments().getString("uniqueId");
    }

    boolean isAutoSearch() {
        return getArguments() != null && getArguments().getBoolean("autoSearch");
    }

    boolean isEmptyState() {
        return getArguments() != null && getArguments().getBoolean("emptyState");
    }

    String getFetchUrl() {
        return (getArguments() == null) ? null : getArguments().getString("fetchURL");
    }

    public abstract void applyQuery(String query);

    public abstract void reloadTabs();

    /**
     * The default refresh clears only the first model and loads its next page again; a page
     * without results does nothing.
     */
    public void refresh() {
        MusicBrowserModel model = getFirstResult();
        if (model != null) {
            model.clear();
            model.loadNextPage();
        }
    }

    PageConfigProvider getCallback() {
        return callbacksByKey.get(getUniqueId());
    }

    public MusicBrowserModel getFirstResult() {
        List<MusicBrowserModel> results = getResults();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Unlike setResults, this stores nothing when the key is null.
     */
    void setCallback(PageConfigProvider callback) {
        String key = getUniqueId();
        if (key != null) {
            callbacksByKey.put(key, callback);
        }
    }

    void setSingleResult(MusicBrowserModel results) {
        setResults(Collections.singletonList(results));
    }

    void setResults(List<MusicBrowserModel> results) {
        // HashMap accepts a null key, so without a "uniqueId" argument the list is stored under
        // null.
        resultsByKey.put(getUniqueId(), results);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While an ancestor is hidden, exit with an animation that keeps the page fully visible
        if (!enter && hasHiddenAncestor()) {
            // Alpha from 1 to 1 changes nothing on screen but lasts the platform's medium
            // animation time, so the page stays drawn for the length of the transition.
            Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            return alphaAnimation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroy() {
        String key = getUniqueId();
        callbacksByKey.remove(key);
        resultsByKey.remove(key);
        super.onDestroy();
    }

    /**
     * Supplies the item listener handed to the result items of a page.
     */
    public interface PageConfigProvider {
        SearchItem.ItemListener getItemListener();
    }
}
