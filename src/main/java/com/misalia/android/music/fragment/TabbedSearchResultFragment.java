/*
 * Shows one tab per section name. Each tab is a PagedSearchResultFragment with its own new
 * SearchSession, which copies the parent session's music source and filter. The pager adapter and
 * its children are built once, on the first onViewCreated that has both a session and a config.
 * Later view creations reattach that adapter to the new ViewPager and TabLayout. search,
 * clearSearch and finishSearch are forwarded to every child in the adapter, and do nothing before
 * the adapter exists.
 */
package com.misalia.android.music.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.view.ArtworkLoader;
import com.misalia.android.music.PlaybackState;
import com.misalia.core.music.model.SourceBuilder;
import com.misalia.shared.search.model.session.SearchSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TabbedSearchResultFragment extends BaseSearchFragment {
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.sliding_tabs)
    TabLayout slidingTabLayout;
    @InjectView(R.id.sliding_tab_background)
    FrameLayout slidingTabBackground;

    private TabPagerAdapter pagerAdapter;
    /**
     * Filled from the arguments in onCreate, before onViewCreated reads it.
     */
    ArrayList<String> sections;

    public static TabbedSearchResultFragment newInstance(List<String> sections, boolean autoSearch, boolean emptyState, SearchConfig config, SearchSession session) {
        TabbedSearchResultFragment fragment = new TabbedSearchResultFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because Bundle.putStringArrayList accepts only that
        // type.
        args.putStringArrayList("sections", new ArrayList<>(sections));
        args.putBoolean("autoSearch", autoSearch);
        args.putBoolean("emptyState", emptyState);
        args.putString("uniqueId", UUID.randomUUID().toString());
        fragment.setArguments(args);
        fragment.setConfig(config);
        fragment.setSession(session);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sections = getArguments().getStringArrayList("sections");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabbed_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchSession session = getSession();
        SearchConfig config = getConfig();
        if (session != null && config != null) {
            // The adapter survives view recreation, so this guard keeps the tabs and their
            // sessions from being created a second time.
            if (pagerAdapter == null) {
                pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
                boolean autoSearch = isAutoSearch();
                for (String section : sections) {
                    // Each tab gets a new session on the same music source, with its own section
                    // and the parent's filter. The parent session itself is not given to any tab.
                    SearchSession sectionSession = new SearchSession(session.getMusicSource());
                    sectionSession.setSection(new SourceBuilder().setSection(section).build());
                    sectionSession.setFilter(session.getFilter());
                    // Tabs get withCategory false and a null fetchURL. The top padding is the tab
                    // strip height plus dpToPx(16). For example, a 48 px strip with dpToPx(16)
                    // returning 32 gives 80.
                    PagedSearchResultFragment fragment = PagedSearchResultFragment.newInstance(false,
                            slidingTabLayout.getLayoutParams().height + dpToPx(16), autoSearch, isEmptyState(), null, config, sectionSession);
                    // The tab title comes from PlaybackState.getSectionTitle for the section just
                    // built.
                    pagerAdapter.addFragment(fragment, PlaybackState.getSectionTitle(sectionSession.getSection()));
                }
            }

            // Runs on every view creation, because each new ViewPager and TabLayout must be bound
            // to the retained adapter.
            viewPager.setAdapter(pagerAdapter);
            slidingTabLayout.setupWithViewPager(viewPager);
            slidingTabLayout.setSelectedTabIndicatorColor(getResources().getColor(
                    ArtworkLoader.forType(session.getMusicSource().getType()).getAccentColor()));
            // The tab strip background is white at 70% opacity.
            slidingTabBackground.setBackgroundColor(getResources().getColor(R.color.white));
            slidingTabBackground.setAlpha(0.7f);
            slidingTabLayout.setTabTextColors(getResources().getColorStateList(
                    ArtworkLoader.forType(session.getMusicSource().getType()).getTabTextColors()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void search(String query) {
        if (pagerAdapter != null) {
            // Forwards to every tab, not just the visible one, so all sections receive the same
            // query.
            for (BaseSearchFragment fragment : pagerAdapter.getFragments()) {
                fragment.search(query);
            }
        }
    }

    @Override
    public void clearSearch() {
        if (pagerAdapter != null) {
            for (BaseSearchFragment fragment : pagerAdapter.getFragments()) {
                fragment.clearSearch();
            }
        }
    }

    @Override
    public void finishSearch() {
        if (pagerAdapter != null) {
            for (BaseSearchFragment fragment : pagerAdapter.getFragments()) {
                fragment.finishSearch();
            }
        }
    }
}
