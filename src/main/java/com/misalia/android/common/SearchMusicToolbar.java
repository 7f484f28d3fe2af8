/*
 * Switches a support Toolbar between a title-and-logo mode and a search-entry mode. Views are
 * injected in onFinishInflate; on first attach setupListeners wires the text field and buttons and
 * applies the starting state, opening at once if shouldBeOpened was set and restoring any saved
 * query. Later switches go through setSearchOpen and close, which start lazily built reveal
 * animators, while showSearchLayout and hideSearchLayout flip the layout and action bar flags and
 * notify up to two listeners. setCurrentActionBar must come before any layout switch, since
 * actionBar is used unchecked.
 */
package com.misalia.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.core.music.MusicService;

public class SearchMusicToolbar extends Toolbar {

    @InjectView(R.id.cvSearch)
    LinearLayout layoutSearch;

    @InjectView(R.id.etSearchQuery)
    EditText etSearch;

    @InjectView(R.id.ibClear)
    ImageButton ibClear;

    @InjectView(R.id.ibBack)
    ImageButton ibBack;

    @InjectView(R.id.ibSearch)
    ImageButton ibSearch;

    @InjectView(R.id.ibLogin)
    ImageButton ibLogin;

    /**
     * Used to hide or toggle the soft keyboard; it must be non-null before setSearchOpen or close
     * run while autoKeyboard is true.
     */
    InputMethodManager inputMethodManager;

    ActionBar actionBar;

    String currentTitle;

    SearchClickListener searchListener;

    String searchQuery;

    boolean expanded;
    /**
     * Read by setSearchOpen as one of the conditions that let the expand animation start; close
     * resets it to false.
     */
    boolean searchPending;

    private ToolbarAnimator expandAnimation;
    private ToolbarAnimator collapseAnimation;
    /**
     * Set before attach through setShouldBeOpened; setupListeners reads it to show the search
     * layout immediately, and setSearchOpen(true) may animate when it is true.
     */
    private boolean shouldBeOpened;
    private boolean displayHomeAsUpEnabled = true;
    private boolean autoKeyboard = true;
    /**
     * While true, setTitle, both setLogo overloads, setActionbarTitle and setCurrentTitle do
     * nothing, so code that needs to blank the title must clear it first, as setLoginAction does.
     */
    private boolean titleLocked = false;
    private boolean loginMode = false;
    /**
     * Limits setupListeners to one run even when the view is detached and attached again;
     * otherwise another text watcher would be added to etSearch each time.
     */
    private boolean listenersSetUp = false;

    private TransitionDrawable tdToolbarBackground;
    private SearchToolbarListener searchToolbarListener;
    private MusicService musicService;

    Handler handler = new Handler();

    public SearchMusicToolbar(Context context) {
        super(context);
    }

    public SearchMusicToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMusicToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!listenersSetUp) {
            listenersSetUp = true;
            setupListeners();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            ButterKnife.inject(this);

            AmpApplication application = (AmpApplication) getContext().getApplicationContext();
            AmpApplication.getComponent().inject(this);
        }
    }

    public void setMusicService(MusicService musicService) {
        this.musicService = musicService;
    }

    private void setupListeners() {
        if (!isInEditMode()) {
            // event listeners
            etSearch.setOnKeyListener(new SearchKeyListener(this));
            etSearch.addTextChangedListener(new SearchTextWatcher(this));
            etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
            ibBack.setOnClickListener(new BackClickListener(this));
            ibSearch.setOnClickListener(new SearchIconClickListener(this));
            ibClear.setOnClickListener(new ClearClickListener(this));

            if (this.shouldBeOpened) {
                // prevents the reveal animation from being called
                getTdToolbarBackground().startTransition(0);
                showSearchLayout(false);

                if ((searchQuery != null) && !searchQuery.isEmpty()) {
                    etSearch.setText(searchQuery);
                    etSearch.postDelayed(new QueryRestoreRunnable(this), 100);
                }

            } else {
                hideSearchLayout();
            }
        }
    }

    public void setLoginAction(final LoginCallback loginCallback, MusicService musicService) {
        // The title can only be blanked while titleLocked is false, so it is unlocked first and
        // relocked at the end to keep it empty; the musicService argument goes to the login
        // listener and is not stored in the field.
        loginMode = true;
        ibLogin.setVisibility(View.VISIBLE);

        titleLocked = false;
        setActionbarTitle("");
        setCurrentTitle("");
        setLogo(null);
        titleLocked = true;

        ibLogin.setOnClickListener(new LoginClickListener(this, loginCallback, musicService));
    }

    /* =========== Title & Logo =========== */

    final void setActionbarTitle(String title) {
        if (!titleLocked) {
            setTitle(title);

            if(actionBar != null)
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!titleLocked) {
            super.setTitle(title);
        }
    }

    @Override
    public void setLogo(@DrawableRes int resId) {
        if (!titleLocked) {
            super.setLogo(resId);
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (!titleLocked) {
            super.setLogo(drawable);
        }
    }

    /* =========== Setters & Getters =========== */

    public void setSearchQuery(String query) {
        // searchQuery is stored even before etSearch is injected, so setupListeners can restore it
        // on attach; query must not be null, and ibClear must already exist.
        searchQuery = query;

        if (etSearch != null) {
            etSearch.setText(query);
        }

        if (query.length() == 0) {
            ibClear.setVisibility(View.INVISIBLE);
        } else {
            ibClear.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentTitle(String title) {
        if (!titleLocked) {
            currentTitle = title;

            if (currentTitle != null) {
                setActionbarTitle(currentTitle);
            }
        }
    }

    /**
     * Hiding only unlocks the title and leaves whatever is shown; showing does nothing until
     * setLoginAction has set loginMode, and its blanking only takes effect if an earlier hide had
     * unlocked the title.
     */
    public void setLoginVisible(boolean visible) {
        if (!visible) {
            ibLogin.setVisibility(View.GONE);
            titleLocked = false;
        } else if (loginMode) {
            ibLogin.setVisibility(View.VISIBLE);
            setActionbarTitle("");
            setCurrentTitle("");
            setLogo(null);
            titleLocked = true;
        }
    }

    public void setSearchToolbarListener(SearchToolbarListener searchToolbarListener) {
        this.searchToolbarListener = searchToolbarListener;
    }

    public void open() {
        setSearchOpen(true);
    }

    public void setAutoKeyboard(boolean autoKeyboard) {
        this.autoKeyboard = autoKeyboard;
    }

    public void setSearchOpen(boolean open) {
        if (open) {
            // Opening needs shouldBeOpened, searchPending or an already visible layout; otherwise
            // the call only hides the keyboard. Closing hides the layout at once and snaps the
            // background back with a zero-length reverse transition.
            if (shouldBeOpened || searchPending || isSearchVisible()) {

                if (expandAnimation == null) {
                    // createAnimators reads ibSearch's position and the toolbar's size, which are
                    // zero before layout, so the animators are built on first use.
                    createAnimators();
                }

                expandAnimation.start();

            }
        } else {
            hideSearchLayout();
            getTdToolbarBackground().reverseTransition(0);
        }

        if (autoKeyboard) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void close() {
        // Reports a search-opened event when a music service is set, shows the search layout
        // without animation, runs collapseAnimation, and toggles the soft keyboard if autoKeyboard
        // is on.
        if (musicService != null) {
            AnalyticsTracker.getInstance().trackSearchOpened(musicService.getName());
        }
        // Testing expandAnimation alone is enough because createAnimators always assigns both
        // animators together.
        if (expandAnimation == null) {
            createAnimators();
        }

        searchPending = false;
        showSearchLayout(false);
        collapseAnimation.start();

        if (autoKeyboard) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void clearSearchText() {
        etSearch.setText("");
    }

    public boolean isSearchVisible() {
        return (layoutSearch.getVisibility() == View.VISIBLE);
    }

    /**
     * Hides the up arrow and title and shows the search layout, focusing the text field when
     * autoKeyboard is on; searchListener learns whether the change is animated, and
     * searchToolbarListener is told the search is shown.
     */
    final void showSearchLayout(boolean animate) {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearch.invalidate();

        if (autoKeyboard) {
            etSearch.requestFocus();
        }

        if (searchListener != null) {
            searchListener.onSearchVisibilityChanged(true, animate);
        }

        if (searchToolbarListener != null) {
            searchToolbarListener.onSearchShown();
        }
    }

    /**
     * Undoes showSearchLayout: shows the search icon, restores the title and the up-arrow choice
     * from displayHomeAsUpEnabled, and always reports the change to searchListener as animated.
     */
    final void hideSearchLayout() {
        layoutSearch.setVisibility(View.GONE);
        ibSearch.setVisibility(View.VISIBLE);
        actionBar.setDisplayShowTitleEnabled(true);

        if (currentTitle != null) {
            setActionbarTitle(currentTitle);
        }

        actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);

        if (searchListener != null) {
            searchListener.onSearchVisibilityChanged(false, true);
        }

        if (searchToolbarListener != null) {
            searchToolbarListener.onSearchHidden();
        }
    }

    private void createAnimators() {
        // circular reveal on Lollipop and above, a simpler reveal below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            expandAnimation = new CircularRevealAnimator(this, layoutSearch,
                    ibSearch.getRight() - com.dralanor.coffeeshop.util.c.a_2.a(getResources(), 32.0F),
                    ibSearch.getTop() + com.dralanor.coffeeshop.util.c.a_2.a(getResources(), 20.0F),
                    2000, 0,
                    new ExpandAnimationCallback(this));

            collapseAnimation = new CircularRevealAnimator(this, layoutSearch,
                    getWidth(),
                    getHeight(),
                    0,
                    2000,
                    new CollapseAnimationCallback(this));

        } else {
            collapseAnimation = new RevealAnimator(this, layoutSearch,
                    new LegacyCollapseAnimationCallback(this),
                    100);

            expandAnimation = new RevealAnimator(this, layoutSearch,
                    new LegacyExpandAnimationCallback(this),
                    0);
        }
    }

    public void setOnSearchButtonClickListener(SearchClickListener listener) {
        this.searchListener = listener;
    }

    public void setCurrentActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setShouldBeOpened(boolean shouldBeOpened) {
        this.shouldBeOpened = shouldBeOpened;
    }

    public void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        this.displayHomeAsUpEnabled = displayHomeAsUpEnabled;
    }

    /**
     * Scans direct children for an exact ImageView (subclasses fail the class check) holding the
     * same drawable object as getLogo(), which is how the Toolbar's internal logo view is found;
     * returns null when none matches.
     */
    public ImageView getLogoImageView() {
        int childCount = getChildCount();
        Drawable drawable = getLogo();
        ImageView imageView;

        for (int i = 0; i < childCount; i++) {
            View childAt = this.getChildAt(i);

            if (childAt != null && childAt.getClass() == ImageView.class) {
                imageView = (ImageView)childAt;

                if (imageView.getDrawable() == drawable) {
                    return imageView;
                }
            }
        }

        return null;
    }

    /**
     * Picks the direct child that is exactly a TextView with non-empty text equal to getTitle()
     * and no id (-1 is View.NO_ID); getTitle() must be non-null once such a child exists, since
     * equals is called on it.
     */
    public TextView getTitleTextView() {
        CharSequence title;
        CharSequence item;
        int childCount = getChildCount();
        title = getTitle();
        TextView textView;

        for (int i = 0; i < childCount; i++) {
            View childAt = this.getChildAt(i);

            if (childAt != null && childAt.getClass() == TextView.class) {
                textView = (TextView)childAt;
                item = textView.getText();

                if (!TextUtils.isEmpty(item) && title.equals(item) && textView.getId() == -1) {
                    return textView;
                }
            }
        }

        return null;
    }

    /**
     * Caches the background cast to TransitionDrawable on the first call, so the background must
     * be one or a ClassCastException follows, and a background replaced later is not picked up.
     */
    final TransitionDrawable getTdToolbarBackground() {
        if (tdToolbarBackground == null) {
            tdToolbarBackground = (TransitionDrawable) getBackground();
        }

        return tdToolbarBackground;
    }

    public ImageButton getIbSearch() {
        return ibSearch;
    }
}
