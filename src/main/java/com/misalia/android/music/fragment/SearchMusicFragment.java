/*
 * Abstract base for music search fragments. It holds a MusicSearchController and a FragmentOptions
 * callback, both set from outside, and reads three optional flags from the fragment's argument
 * bundle. Subclasses supply clear and setQuery, and search() drives the shared controller.
 */
package com.misalia.android.music.fragment;

import android.support.annotation.Nullable;

import com.misalia.android.common.activity.BaseFragment;
import com.misalia.android.music.MusicResultVO;
import com.misalia.core.services.music.controllers.MusicSearchController;
import com.squareup.picasso.Picasso;

public abstract class SearchMusicFragment extends BaseFragment {
    protected static final String ARG_FETCH_URL = "fetchURL";
    protected static final String ARG_AUTO_SEARCH = "autoSearch";
    protected static final String ARG_WITH_EMPTY_STATE = "emptyState";

    protected MusicSearchController musicSearchController;
    protected FragmentOptions fragmentOptions;

    /**
     * Host-supplied dependencies for result rows: the image loader and the shuffle-click handler.
     */
    public interface FragmentOptions {
        Picasso getPicassoInstance();

        MusicResultVO.OnSearchResultShuffleClickListener getOnSearchResultShuffleClickListener();
    }

    public abstract void clear();

    public abstract void setQuery(String query);

    /**
     * Asks the controller for its next step; setMusicSearchController must have been called first,
     * or this throws NullPointerException.
     */
    public void search() {
        musicSearchController.next();
    }

    public FragmentOptions getFragmentOptions() {
        return fragmentOptions;
    }

    public void setFragmentOptions(FragmentOptions fragmentOptions) {
        this.fragmentOptions = fragmentOptions;
    }

    public void setMusicSearchController(MusicSearchController musicSearchController) {
        this.musicSearchController = musicSearchController;
    }

    public MusicSearchController getMusicSearchController() {
        return musicSearchController;
    }

    /**
     * Null when there is no arguments bundle or the key is absent.
     */
    @Nullable
    protected String getFetchURL() {
        return getArguments() == null ? null : getArguments().getString(ARG_FETCH_URL);
    }

    /**
     * False when there is no bundle or the key is unset, since Bundle.getBoolean defaults to
     * false.
     */
    protected boolean hasAutoSearch() {
        return getArguments() != null && getArguments().getBoolean(ARG_AUTO_SEARCH);
    }

    protected boolean isWithEmptyState() {
        return getArguments() != null && getArguments().getBoolean(ARG_WITH_EMPTY_STATE);
    }

}
