/*
 * Shows a full-screen dialog that browses configuration items as a stack of pages. Each item click
 * pushes a new ConfigurationsView with that item's children and title, and the toolbar's back
 * arrow pops back. setConfigurations only stores the list until onStart has run; while the dialog
 * is started, it discards all pages and rebuilds the root page. pageStack and titleStack move
 * together: title holds the current page's title, and titleStack holds the titles of the pages
 * beneath it, one fewer than pageStack. The item factory becomes the value-change listener of
 * every page.
 */
package com.misalia.ui.configurations;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.misalia.ui.R;

import java.util.Collections;
import java.util.Stack;

public class ConfigurationsDialog extends DialogFragment
        implements ConfigurationsView.ItemClickListener {

    /**
     * True only between onStart and onStop; while it is false, setConfigurations stores the list
     * without touching any views.
     */
    private boolean attached;
    private Toolbar toolbar;
    private ViewGroup container;
    private ConfigurationItemFactory itemFactory;
    private volatile Iterable<UiItem> configurations;
    private final Stack<ConfigurationsView> pageStack = new Stack<>();
    private final Stack<String> titleStack = new Stack<>();
    /**
     * Title of the topmost page; null for the root page, which the toolbar always shows under the
     * fixed caption.
     */
    private String title = null;

    public ConfigurationsDialog() {
        this.attached = false;
    }

    /**
     * Toolbar navigation handler; the getView check skips clicks when the fragment has no view,
     * and popPage itself ignores clicks at the root page.
     */
    private void onNavigationClick(View view) {
        if (getView() != null) {
            popPage();
        }
    }

    /**
     * Derives the toolbar from the stack depth, so the page must already be pushed. Example: with
     * only the root (size 1) there is no back icon and the caption is "Configuration editor";
     * after one item click (size 2) the back icon shows with the clicked title, or the caption if
     * that title is null or empty.
     */
    private void showPage(View view) {
        container.addView(view);
        if (pageStack.size() > 1) {
            toolbar.setNavigationIcon(R.drawable.icn_back_light);
            toolbar.setTitle(title == null || title.isEmpty() ? "Configuration editor" : title);
        } else {
            toolbar.setNavigationIcon(null);
            toolbar.setTitle("Configuration editor");
        }
    }

    /**
     * The page is pushed before showPage so the depth counts it. The previous page's view is not
     * removed, so the new view is added after it in the container; popPage clears the container
     * before re-adding the page below. A null item list shows as an empty page.
     */
    private void pushPage(Iterable<UiItem> items) {
        ConfigurationsView view = new ConfigurationsView(getContext());

        view.setValueChangeListener(itemFactory);
        view.setItemClickListener(this);

        pageStack.push(view);
        showPage(view);

        view.setItems(items == null ? Collections.<UiItem>emptyList() : items);
    }

    public void setItemFactory(ConfigurationItemFactory itemFactory) {
        this.itemFactory = itemFactory;
    }

    public void setConfigurations(Iterable<UiItem> configurations) {
        this.configurations = configurations;

        // Before onStart the container and toolbar may not exist yet, so only the list is kept for
        // onStart to replay.
        if (!attached) {
            return;
        }

        // Views, pages and titles are cleared before the root is pushed, so the rebuilt root
        // always sits alone at depth 1 with no back arrow.
        container.removeAllViews();
        pageStack.clear();
        titleStack.clear();
        pushPage(this.configurations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.configurations_dialog_fragment, container);
    }

    @Override
    public void onItemClick(String title, Iterable<UiItem> items) {
        // The current title is saved before it is replaced so popPage can restore it.
        titleStack.push(this.title);
        this.title = title;
        pushPage(items);
    }

    public void popPage() {
        // No-op at the root. Example: at depth 3 with titleStack [null, "A"] and title "B", a pop
        // leaves depth 2 showing "A" with the back icon.
        if (pageStack.size() > 1) {
            container.removeAllViews();
            pageStack.pop();
            title = titleStack.pop();
            showPage(pageStack.peek());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Marked started before replaying the stored list so setConfigurations rebuilds the pages;
        // each restart therefore returns to the root page and drops any navigation.
        attached = true;
        setConfigurations(configurations);
    }

    @Override
    public void onStop() {
        super.onStop();
        attached = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment lifecycle runs this before onStart, so both views exist when
        // setConfigurations first builds pages.
        container = (ViewGroup) view.findViewById(R.id.configurations_view_layout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbar.setTitle("Configuration editor");
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removes the window's own title bar so only the toolbar shows a title; requestFeature has
        // to run before content is set on the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Builds the UiItem for each kind of configuration value from a name and default. The same
     * object is given to every page as its value-change listener, so it should be set before the
     * dialog starts.
     */
    public interface ConfigurationItemFactory {
        UiItem createHeaderItem(String header);
        UiItem createBooleanItem(String name, boolean defaultValue);
        UiItem createStringItem(String name, String defaultValue);
        UiItem createDoubleItem(String name, Double defaultValue);
        UiItem createIntegerItem(String name, Integer defaultValue);
        UiItem createLongItem(String name, Long defaultValue);
        UiItem createFloatItem(String name, Float defaultValue);
    }
}
