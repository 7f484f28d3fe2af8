package com.misalia.android.ui.view;

import android.view.inputmethod.InputMethodManager;

/**
 * Helper class that injects all the fields required by {@link SearchMusicToolbar}.
 */
public final class SearchMusicToolbarInjector {

    /**
     * The field is package-private, so this injector can set it after construction.
     */
    public static void setInputMethodManager(SearchMusicToolbar instance, InputMethodManager value) {
        instance.inputMethodManager = value;
    }
}
