/*
 * Switches a toolbar between a title bar and a search field revealed with a circular animation,
 * and passes typed queries to a SearchListener after a 600 ms pause. onFinishInflate binds the
 * child views and wires listeners, and which buttons respond depends on the app limitation flags.
 * Each text change cancels the pending task and schedules a new one on the shared TaskScheduler.
 * When that task fires, the search is posted to the main thread, where performSearch clears the
 * pending task and calls onSearch. expand and collapseSearch drive reveal animations built on
 * first use, and report visibility to both listeners. A TransitionDrawable on the search bar
 * background is run forward or back, guarded by backgroundReset.
 */
package com.misalia.android.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.ui.drawing.DimensionUtils;
import com.misalia.ui.drawing.TextWatcherAdapter;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.logging.Logger;

import app.music.loader.TextUtils;
import app.shared.SharedContainerHolder;
import app.configuration.OnlineConfigurationManager;

public class SearchMusicToolbar extends FrameLayout {

    /**
     * True while the search bar's TransitionDrawable is in its first state; the show and hide
     * transitions flip it so neither direction runs twice in a row.
     */
    boolean backgroundReset = true;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Used by expand, collapseSearch and the key and editor handlers to show or hide the soft
     * keyboard; it is not assigned anywhere in this class.
     */
    InputMethodManager inputMethodManager;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_clear)
    ImageButton ibClear;
    @BindView(R.id.ib_dropdown)
    ImageButton ibDropdown;
    @BindView(R.id.ib_search)
    ImageButton ibSearch;
    @BindView(R.id.ib_search_bar_back)
    ImageButton ibSearchBarBack;
    @BindView(R.id.iv_collapse)
    ImageView ivCollapse;
    @BindView(R.id.iv_search_bar_image)
    ImageView ivSearchBarImage;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.layout_search_bar)
    ViewGroup layoutSearchBar;
    @BindView(R.id.tv_search_bar)
    TextView tvSearchBar;
    /**
     * Built together by createAnimations on first use, because their centers depend on laid-out
     * sizes.
     */
    private Starter hideAnimation;
    private Starter showAnimation;
    /**
     * Set when the user backs out by key or back button and cleared by expand. It lets
     * collapseSearch animate even when the layout is not visible, and stops onSearchKey from
     * taking a second back key.
     */
    private boolean backPressed;
    private SearchListener searchListener;
    private ToolbarListener toolbarListener;
    private CancellableTask.TaskScheduler searchTracker;
    /**
     * Task for the waiting query, or null when none is waiting; every read and write goes through
     * synchronized methods.
     */
    private CancellableTask pendingSearch;

    /**
     * Defaults to false, so setSearchEnabled keeps the search button invisible until
     * setIsSearchSupported(true) has been called.
     */
    private boolean searchSupported = false;

    public SearchMusicToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout resource with the given literal id into this FrameLayout; the
        // children are bound later in onFinishInflate.
        FrameLayout.inflate(getContext(), 2131493110, this);
    }

    private void runSearch(String query) {
        performSearch(query);
    }

    private void postSearch(final String query) {
        // Hands the search to the main thread through AmpApplication, whatever thread the
        // scheduled task runs on.
        AmpApplication.runOnMainThread(() -> {
            runSearch(query);
        });
    }

    private synchronized void performSearch(String query) {
        // Clearing the pending task here means a search started from the keyboard action is not
        // followed by the same search from the timer.
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }

        Logger.debug("SearchMusicToolbar", "Running a search with following query: " + query);

        if (searchListener != null) {
            searchListener.onSearch(query);
        }
    }

    private synchronized void scheduleSearch(String query) {
        // Every change restarts the 600 ms wait, so only the text left after the last change in
        // that window is searched; typing "abc" quickly yields one search for "abc".
        cancelPendingSearch();

        // Text changes made while the search layout is hidden, such as setSearchQuery before
        // expand, schedule nothing.
        if (isSearchVisible()) {
            pendingSearch = searchTracker.createTask();
            pendingSearch.schedule(() -> postSearch(query), 600);
        }
    }

    private void showSearchLayout(boolean animate) {
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearch.invalidate();
        etSearch.requestFocus();

        // This is capsulated to prevent NPE in case and not
        // have SearchMusicToolbar.SearchListener implemented.
        if (searchListener != null) {
            searchListener.onVisibilityChanged(true, animate);
        }

        // This is capsulated to prevent NPE in case and not
        // have SearchMusicToolbar.ToolbarListener implemented.
        if (toolbarListener != null) {
            toolbarListener.onSearchShown();
        }
    }

    /**
     * Cancels pending search request if one exists.
     */
    private synchronized void cancelPendingSearch() {
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
    }

    private void createAnimations() {
        // Hide reveal: centered 32 dp left of the search button's right edge and 20 dp below its
        // top, shrinking from radius 2000 px to 0. The layout is only set GONE in onAnimationEnd,
        // after the circle has closed.
        hideAnimation = new CircularRevealAnimation(layoutSearch,
                ibSearch.getRight() - DimensionUtils.dpToPx(getResources(), 32f),
                ibSearch.getTop() + DimensionUtils.dpToPx(getResources(), 20f),
                2000,
                0,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideSearchLayout();
                    }

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Elevation drops to zero while the search layout closes.
                        animate().translationZ(0f);
                    }
                });

        // Show reveal grows from the toolbar's bottom-right corner. Width and height are read only
        // when the animations are first built, so later size changes do not move this center.
        showAnimation = new CircularRevealAnimation(layoutSearch,
                getWidth(),
                getHeight(),
                0,
                2000,
                new AnimatorListenerAdapter() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once fully revealed, the toolbar is raised to a translationZ of 60.
                        animate().translationZ(60f);
                    }
                });
    }

    private AppLimitationFlags getLimitationFlags() {
        // Looked up through the shared container on each call rather than stored in a field.
        return SharedContainerHolder.sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration().appConfiguration()
                .appLimitationFlags();
    }

    /**
     * Returns null when the background is not a TransitionDrawable, which turns both background
     * transition methods into no-ops.
     */
    private TransitionDrawable getTdToolbarBackground() {
        Drawable searchBarDrawable = layoutSearchBar.getBackground();
        if (searchBarDrawable instanceof TransitionDrawable) {
            return (TransitionDrawable) searchBarDrawable;
        }
        return null;
    }

    private void hideSearchLayout() {
        layoutSearch.setVisibility(View.GONE);

        // This is capsulated to prevent NPE in case and not
        // have SearchMusicToolbar.SearchListener implemented.
        if (searchListener != null) {
            searchListener.onVisibilityChanged(false, true);
        }

        // This is capsulated to prevent NPE in case and not
        // have SearchMusicToolbar.ToolbarListener implemented.
        if (toolbarListener != null) {
            toolbarListener.onSearchHidden();
        }
    }

    private void setupListeners() {
        if (isInEditMode()) {
            return;
        }

        // Binding must happen before any child view is touched; ButterKnife fills the fields
        // through SearchMusicToolbar_ViewBinding.
        ButterKnife.bind(this);
        AmpApplication.getAppComponent().inject(this);

        // Starts collapsed, so isSearchVisible is false until expand runs.
        layoutSearch.setVisibility(View.GONE);

        searchTracker = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);

        etSearch.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));

        etSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text.
                if (TextUtils.isNullOrEmpty(s.toString())) {
                    ibClear.setVisibility(View.INVISIBLE);
                } else {
                    ibClear.setVisibility(View.VISIBLE);
                }

                scheduleSearch(s.toString());
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        ibBack.setOnClickListener(this::onBackClick);
        ibSearchBarBack.setOnClickListener(this::onSearchBarBackClick);

        // Without music search support the search button is hidden and neither it nor the clear
        // button gets a click listener.
        if (getLimitationFlags().supportMusicSearch()) {
            ibSearch.setOnClickListener(this::onSearchClick);
            ibClear.setOnClickListener(this::onClearClick);
        } else {
            ibSearch.setVisibility(View.INVISIBLE);
        }

        // The title and the dropdown arrow only open the dropdown when multiple services are
        // supported.
        if (getLimitationFlags().supportMultiServices()) {
            tvSearchBar.setOnClickListener(this::onDropdownTitleClick);
            ibDropdown.setOnClickListener(this::onDropdownClick);
        }
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only the first back key is taken: it clears focus and hides the keyboard but leaves the
        // search open. Later back keys return false, so normal back handling goes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            clearFocus();
            inputMethodManager.hideSoftInputFromWindow(SearchMusicToolbar.this.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false even after searching, so the editor still applies its default handling of
        // the action.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            performSearch(etSearch.getText().toString());
            inputMethodManager.hideSoftInputFromWindow(SearchMusicToolbar.this.getWindowToken(), 0);
        }
        return false;
    }

    private void onBackClick(View v) {
        // Marking back here makes collapseSearch run the hide animation.
        backPressed = true;
        collapse();
    }

    private void onSearchBarBackClick(View v) {
        if (toolbarListener != null) {
            toolbarListener.onSearchBarBack();
        }
    }

    private void onSearchClick(View v) {
        expand(true);
    }

    private void onClearClick(View v) {
        setSearchQuery("");
    }

    private void onDropdownTitleClick(View v) {
        // A title tap opens the dropdown only while the arrow is visible; a tap on the arrow
        // always does.
        if (ibDropdown.getVisibility() == View.VISIBLE) {
            // This is capsulated to prevent NPE in case and not
            // have SearchMusicToolbar.SearchListener implemented.
            if (searchListener != null) {
                searchListener.onDropdown();
            }
        }
    }

    private void onDropdownClick(View v) {
        // This is capsulated to prevent NPE in case and not
        // have SearchMusicToolbar.SearchListener implemented.
        if (searchListener != null) {
            searchListener.onDropdown();
        }
    }

    public void expand(boolean animate) {
        //reset this flag
        backPressed = false;

        // Both animations are built together, so this one null check covers the hide animation as
        // well.
        if (showAnimation == null) {
            createAnimations();
        }

        // The reveal starts before showSearchLayout makes the layout visible and moves focus into
        // the field.
        showAnimation.start();
        showSearchLayout(animate);
        // The soft keyboard is requested only for an animated expand.
        if (animate) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public synchronized void hideBackgroundTransition(long durationMs) {
        TransitionDrawable tdToolbarBackground = getTdToolbarBackground();
        // Calling twice in a row is harmless: after showBackgroundTransition(300) and
        // hideBackgroundTransition(300), a second hide returns here because backgroundReset is
        // already true.
        if (tdToolbarBackground == null || backgroundReset) {
            return;
        }
        // Runs the transition back to its first state over the given time; the long is cast to int
        // milliseconds.
        tdToolbarBackground.reverseTransition((int) durationMs);
        backgroundReset = true;
    }

    public synchronized void showBackgroundTransition(long durationMs) {
        TransitionDrawable tdToolbarBackground = getTdToolbarBackground();
        if (tdToolbarBackground == null || !backgroundReset) {
            return;
        }
        tdToolbarBackground.startTransition((int) durationMs);
        backgroundReset = false;
    }

    public void clearSearchFocus() {
        etSearch.clearFocus();
    }

    public void collapse() {
        collapseSearch(true);
    }

    public void collapseSearch(boolean animate) {
        // A debounced search still waiting is dropped so it cannot fire after the search closes.
        cancelPendingSearch();
        if (animate) {
            // An animated hide runs only when the layout is visible or back was pressed; otherwise
            // nothing is hidden and neither listener is told.
            if (backPressed || isSearchVisible()) {
                if (hideAnimation == null) {
                    createAnimations();
                }

                hideAnimation.start();
            }
        } else {
            // An immediate hide still reports animated as true to onVisibilityChanged, as
            // hideSearchLayout always does.
            hideSearchLayout();
        }

        // The soft keyboard is hidden in every case, animated or not.
        inputMethodManager.hideSoftInputFromWindow(SearchMusicToolbar.this.getWindowToken(), 0);
    }

    public ImageButton getBackButton() {
        return ibSearchBarBack;
    }

    public ImageButton getIbDropdown() {
        return ibDropdown;
    }

    public ImageView getIvCollapse() {
        return ivCollapse;
    }

    public ImageView getSearchBarImage() {
        return ivSearchBarImage;
    }

    public TextView getTextView() {
        return tvSearchBar;
    }

    public boolean isSearchVisible() {
        return layoutSearch.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!this.isInEditMode()) {
            setupListeners();
        }
    }

    @Override
    public synchronized void setBackground(Drawable background) {
        // The drawable goes to the search bar group instead of this view. backgroundReset is reset
        // because a newly set TransitionDrawable starts in its first state.
        layoutSearchBar.setBackground(background);
        backgroundReset = true;
    }

    public void setIsSearchSupported(boolean isSearchSupported) {
        this.searchSupported = isSearchSupported;
    }

    public void setSearchButtonClickable(boolean enabled) {
        // The button is clickable only when music search is supported and the caller enables it.
        boolean clickable = getLimitationFlags().supportMusicSearch() && enabled;
        ibSearch.setClickable(clickable);
    }

    public void setSearchEnabled(boolean enabled) {
        // All three conditions must hold for the search button to be shown.
        boolean visible = searchSupported && getLimitationFlags().supportMusicSearch() && enabled;
        ibSearch.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSearchMusicToolbarListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void setSearchQuery(String text) {
        if (etSearch != null) {
            // setText fires the text watcher, which also toggles the clear button and, when the
            // search layout is visible, schedules a search. So the clear button leads to a search
            // for an empty string after 600 ms.
            etSearch.setText(text);
        }

        if (TextUtils.isNullOrEmpty(text)) {
            ibClear.setVisibility(View.INVISIBLE);
        } else {
            ibClear.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchToolbarListener(ToolbarListener listener) {
        this.toolbarListener = listener;
    }

    public void setTitle(CharSequence title) {
        tvSearchBar.setText(title);
        tvSearchBar.setText(title);
    }

    /**
     * Gets queries, dropdown taps and search-layout visibility changes. onVisibilityChanged
     * receives true with the expand flag on show, and false with true on every hide.
     */
    public interface SearchListener {
        void onSearch(String query);

        void onDropdown();

        void onVisibilityChanged(boolean visible, boolean animated);
    }

    /**
     * Told when the search layout opens or closes and when the search bar's own back button is
     * tapped.
     */
    public interface ToolbarListener {
        void onSearchShown();

        void onSearchBarBack();

        void onSearchHidden();
    }

    /**
     * Lets the toolbar start either reveal without holding on to an Animator.
     */
    private interface Starter {
        void start();
    }

    /**
     * Each start builds a new Animator, so the same object can be replayed on every expand or
     * collapse.
     */
    private class CircularRevealAnimation implements Starter {
        private final View view;
        private final int centerX;
        private final int centerY;
        private final int startRadius;
        private final int endRadius;
        private final AnimatorListenerAdapter listener;

        public CircularRevealAnimation(View view, int centerX, int centerY, int startRadius,
                                       int endRadius, AnimatorListenerAdapter listener) {
            this.view = view;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.listener = listener;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void start() {
            // Radii are in pixels and the center is relative to the revealed view;
            // ViewAnimationUtils.createCircularReveal exists from Lollipop on.
            Animator animator = ViewAnimationUtils.createCircularReveal(view,
                    centerX,
                    centerY,
                    startRadius,
                    endRadius);

            animator.addListener(listener);
            animator.start();
        }
    }
}
