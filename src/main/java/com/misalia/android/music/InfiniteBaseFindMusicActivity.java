/*
 * Base for screens that load a result list page by page and show it under a toolbar. Subclasses
 * supply the results and categories streams, the title, and the call that requests items.
 * loadNextPage registers callbacks on both streams and then requests 20 items starting at offset.
 * Pages passed to appendResults are accumulated in loadedResult, category rows are dropped, and
 * the rest replace the adapter's items. loadStarted blocks overlapping requests, and onStop turns
 * an unfinished load into reloadOnStart so that onStart requests it again.
 */
package com.misalia.android.music;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.ProgressHelper;
import com.misalia.android.common.TitleFormatter;
import com.misalia.shared.Category;
import com.misalia.shared.model.MasterDevice;
import com.misalia.shared.model.MusicResult;

import java.util.ArrayList;
import java.util.List;

public abstract class InfiniteBaseFindMusicActivity extends BaseFindMusicActivity implements RevealAnimator {


    @InjectView(R.id.tv_browse_all_title)
    protected TextView tvToolbarTitle;
    @InjectView(R.id.toolbar_browse_all)
    protected Toolbar toolbar;
    @InjectView(R.id.rv_browse_all)
    protected RecyclerView rvBrowseAll;
    @InjectView(R.id.pb_browse_all_loading)
    protected ProgressBar pbLoading;

    /**
     * Grows with every appended page: the first page's result object is kept, and later pages are
     * added to its item list.
     */
    private MusicResult loadedResult;
    private SearchResultAdapter resultAdapter;
    private com.dralanor.scratch.a.b.d_2 categoriesSubscription;
    private com.dralanor.scratch.a.b.d_2 resultsSubscription;

    /**
     * Package-private, so other classes in this package can read or change these fields.
     * loadStarted is set by loadNextPage and cleared by onStop, and offset is the start index
     * passed to loadItems.
     */
    boolean loadStarted = false;
    private boolean reloadOnStart = false;
    boolean hasMoreItems = false;
    int offset = 0;

    /**
     * Each loadNextPage call fetches both streams again and registers on them before loadItems
     * runs.
     */
    protected abstract com.dralanor.scratch.a.b.b_2<MusicResult> getResultsObservable();
    protected abstract com.dralanor.scratch.a.b.b_2<List<Category>> getCategoriesObservable();
    protected abstract String getToolbarTitle();
    protected abstract void loadItems(int limit, int offset);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupTransitions();
        super.onCreate(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        setContentView(R.layout.activity_browse_all_music);

        // Unlike the browse screen, no click listener is passed to the adapter.
        resultAdapter = new SearchResultAdapter(new ArrayList<LoginClickListener>(), false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrowseAll.setLayoutManager(layoutManager);
        rvBrowseAll.setAdapter(resultAdapter);


        // Leave room for the status bar above the toolbar
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin = lp.topMargin + InsetsHelper.getStatusBarHeight();

        InsetsHelper.apply(rvBrowseAll, false, true);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        ProgressHelper.setColor(pbLoading, getResources().getColor(ThemeColors.getPrimaryColorId()));

        setStatusBarColor(ThemeColors.getPrimaryDarkColorId(), 1.0F);
        toolbar.setBackgroundColor(getResources().getColor(ThemeColors.getPrimaryColorId()));

        if (useTransitions()) {
            toolbar.setTransitionName("toolbar");
        }

        // The listener receives this activity and the same layout manager the list uses.
        rvBrowseAll.addOnScrollListener(new EditorActionListener(this, layoutManager));

        // getToolbarTitle is called from here, before a subclass's own onCreate body runs, so it
        // must not depend on state set there.
        tvToolbarTitle.setText(TitleFormatter.format(getToolbarTitle()));

    }

    @Override
    protected void onUserChanged(MasterDevice user) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    private void updateHasMoreItems(int itemCount) {
        // Example: with 25 rows in the adapter and itemCount 20, hasMoreItems becomes true; with
        // 20 rows it becomes false.
        this.hasMoreItems = resultAdapter.getItemCount() > itemCount;
    }


    @Override
    public void onBackPressed() {
        // An expanded player panel is collapsed instead of leaving the screen.
        if (getPanelState() == PanelState.EXPANDED) {
            slidingUpPanel.setPanelState(PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes a page request that onStop interrupted. The flag is cleared first, and
        // loadNextPage then sets loadStarted again.
        if (reloadOnStart) {
            reloadOnStart = false;
            loadNextPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A request still open at stop time is remembered in reloadOnStart, and loadStarted is
        // cleared so the next loadNextPage is not blocked.
        reloadOnStart = loadStarted;
        loadStarted = false;

        if (resultsSubscription != null) {
            resultsSubscription.a();
            resultsSubscription = null;
        }

        if (categoriesSubscription != null) {
            categoriesSubscription.a();
            categoriesSubscription = null;
        }
    }

    protected void loadNextPage() {
        // Returns at once while a load is marked as started, so repeated calls cannot start
        // overlapping requests.
        if (loadStarted) {
            return;
        } else {
            loadStarted = true;
        }

        // The row count from before the loading indicator is added is handed to BackClickListener,
        // together with this activity.
        int lastItemCount = resultAdapter.getItemCount();

        resultAdapter.showLoading(musicService);

        // Callbacks are registered before loadItems asks for the page.
        resultsSubscription = getResultsObservable().b(new BackClickListener(this, lastItemCount));
        categoriesSubscription = getCategoriesObservable().b(new DelayedFocusRunnable(this));

        loadItems(20, offset);
    }

    private void appendResults(MusicResult result) {
        // Accumulate each loaded page into a single result
        if (loadedResult == null) {
            loadedResult = result;
        } else {
            // Changes the first page's item list in place.
            loadedResult.getItems().addAll(result.getItems());
        }

        List<LoginClickListener> items = LoginClickListener.fromResult( loadedResult.getItems(), this);

        List<LoginClickListener> filteredItems = new ArrayList<>();

        for (LoginClickListener item : items) {
            // Category rows are removed before the adapter sees them.
            if (LoginCallback.CATEGORY != item.getType()) {
                filteredItems.add(item);
            }
        }

        // The check is on the unfiltered list, so a result made only of categories still replaces
        // the adapter's items, with an empty list.
        if (!items.isEmpty()) {
            resultAdapter.setItems(filteredItems, musicService);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        if (!useTransitions()) {
            return;
        }

        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        Transition fade = new Fade();

        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(R.id.pb_browse_all_loading, true);
        fade.excludeTarget(R.id.dl_root_view, true);

        // Add transition animations
        getWindow().setReenterTransition(fade);
        getWindow().setReturnTransition(fade);
        getWindow().setEnterTransition(fade);
    }

}
