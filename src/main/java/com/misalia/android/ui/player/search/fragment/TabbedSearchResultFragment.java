/*
 * Shows search results as one tab per extra result model, each tab holding a
 * PagedSearchResultFragment. newInstance packs the flags and a fresh random key into the
 * arguments, then stores the tracks model followed by the tab models in the base class maps.
 * onViewCreated reads them back, builds the pager adapter once and binds it to the view pager and
 * tab strip. refresh, applyQuery and reloadTabs fan out to every page in the adapter, and the
 * selected tab's title is drawn bold while the others are drawn normal.
 */
package com.misalia.android.ui.player.search.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.ui.util.TextFormat;
import com.misalia.android.ui.player.search.SearchItem;
import com.google.android.material.tabs.TabLayout;

import app.client.android.music.service.browse.MusicBrowserModel;
import app.music.tabs.ContextTab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TabbedSearchResultFragment extends BaseSearchResultFragment {

    /**
     * Built once in onViewCreated and kept across view recreation, so pages are never added twice.
     */
    private TabsPagerAdapter pagerAdapter;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout slidingTabLayout;

    public static TabbedSearchResultFragment newInstance(boolean autoSearch, boolean isUnknownItemsTypePage, PageConfigProvider callback,
                                                         MusicBrowserModel tracks, List<MusicBrowserModel> tabs) {
        TabbedSearchResultFragment fragment = new TabbedSearchResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoSearch", autoSearch);
        args.putBoolean("emptyState", isUnknownItemsTypePage);
        // A random UUID gives each instance its own entries in the shared static maps.
        args.putString("uniqueId", UUID.randomUUID().toString());
        fragment.setArguments(args);
        // setCallback and setResults key their entries by the "uniqueId" argument, so they run
        // after setArguments(args). setCallback stores nothing while no key is found.
        fragment.setCallback(callback);
        // Index 0 holds the tracks model and the tabs start at index 1, where the loop in
        // onViewCreated begins.
        List<MusicBrowserModel> models = new ArrayList<>();
        models.add(tracks);
        models.addAll(tabs);
        fragment.setResults(models);
        return fragment;
    }

    /**
     * Forwards to every page. This does nothing until onViewCreated has built the adapter.
     */
    @Override
    public void refresh() {
        if (pagerAdapter != null) {
            for (BaseSearchResultFragment fragment : pagerAdapter.getFragments()) {
                fragment.refresh();
            }
        }
    }

    @Override
    public void applyQuery(String query) {
        if (pagerAdapter != null) {
            for (BaseSearchResultFragment fragment : pagerAdapter.getFragments()) {
                fragment.applyQuery(query);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_tabbed, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MusicBrowserModel> results = getResults();
        PageConfigProvider callback = getCallback();
        // Without stored results or a callback the view stays empty, for example after clearCaches
        // has emptied the static maps.
        if (!results.isEmpty() && callback != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
                boolean autoSearch = isAutoSearch();
                // Starting at 1 means the tracks model gets no tab, and models with no repository
                // are skipped. For example, four results with one null repository among indexes 1
                // to 3 give two tabs.
                for (int i = 1; i < results.size(); ++i) {
                    MusicBrowserModel model = results.get(i);
                    ContextTab contextTab = model.getRepository();
                    if (contextTab != null) {
                        // Each page receives the tab strip's layout height as a size argument, the
                        // same autoSearch and empty-state flags, this fragment's callback, and the
                        // repository's on-demand flag.
                        PagedSearchResultFragment fragment = PagedSearchResultFragment.newInstance(false, slidingTabLayout.getLayoutParams().height + DeviceUtils2.dpToPx(0), autoSearch, isEmptyState(), null, callback, model, contextTab.requiresOnDemand());
                        pagerAdapter.addTab(fragment, SearchItem.resolveStringKey(contextTab));
                    }
                }
            }
            // The adapter and tab strip are rebound on every view creation because these views are
            // new each time.
            viewPager.setAdapter(pagerAdapter);
            slidingTabLayout.setupWithViewPager(viewPager);
            slidingTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorBlue));
            slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.webview_background));
            slidingTabLayout.setTabTextColors(getResources().getColorStateList(R.color.tabs_text_selector));
            slidingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                // Rebuilds the title as a SpannableString with one bold or normal span over its
                // full length; a tab without text is left unchanged.
                private void applyTabStyle(TabLayout.Tab tab, boolean isActive) {
                    CharSequence title = tab.getText();
                    if (title != null) {
                        Spannable sb = new SpannableString(title.toString());
                        if (isActive) {
                            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            sb.setSpan(new StyleSpan(Typeface.NORMAL), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tab.setText(sb);
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    applyTabStyle(tab, true);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    applyTabStyle(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    applyTabStyle(tab, false);
                }
            });
            // Selecting the first tab explicitly runs the listener, which styles it bold; nothing
            // happens when no tab was added.
            TabLayout.Tab initialTab = slidingTabLayout.getTabAt(0);
            if (initialTab != null) {
                initialTab.select();
            }
        }
    }

    @Override
    public void reloadTabs() {
        if (pagerAdapter != null) {
            for (BaseSearchResultFragment fragment : pagerAdapter.getFragments()) {
                fragment.reloadTabs();
            }
        }
    }

    /**
     * Keeps pages and titles in two parallel lists; addTab appends to both, so position i refers
     * to the same tab in each.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        private final List<BaseSearchResultFragment> fragments;

        private final List<String> titles;

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title at the same position as the page, formatted for display by
            // TextFormat.toDisplayText.
            return TextFormat.toDisplayText(titles.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addTab(PagedSearchResultFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns the live list, so callers iterate over the same pages the pager shows.
         */
        public List<BaseSearchResultFragment> getFragments() {
            return fragments;
        }
    }
}
