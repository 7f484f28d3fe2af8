/*
 * Gives search result pages a PartySearchFragment as their page configuration provider, handing
 * the fragment itself out as the row listener, which compiles only because the fragment implements
 * SearchItem.ItemListener.
 */
package com.misalia.android.ui.player.search;

import com.misalia.android.ui.player.search.fragment.BaseSearchResultFragment;

public final class FragmentCallbacksAdapter implements BaseSearchResultFragment.PageConfigProvider {
    public final PartySearchFragment fragment;

    public FragmentCallbacksAdapter(final PartySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final SearchItem.ItemListener getItemListener() {
        PartySearchFragment fragment = this.fragment;
        fragment.getResultListener();
        // the fragment itself serves as the item listener
        return fragment;
    }
}
