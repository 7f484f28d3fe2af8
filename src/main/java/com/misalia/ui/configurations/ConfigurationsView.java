/*
 * Hosts a vertical RecyclerView list of configuration items and passes listeners and item lists
 * straight to its ConfigurationsAdapter, which does all binding and diffing. The adapter exists
 * from construction, so the setters can be called right away.
 */
package com.misalia.ui.configurations;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.ui.R;

class ConfigurationsView extends FrameLayout {

    interface ItemClickListener {
        /**
         * The adapter passes a category row's name as categoryId, together with that category's
         * child items.
         */
        void onItemClick(String categoryId, Iterable<UiItem> items);
    }

    private RecyclerView recyclerView;
    private ConfigurationsAdapter adapter;

    public ConfigurationsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.configurations_view, this);
        recyclerView = findViewById(R.id.rv_configurations);
        adapter = new ConfigurationsAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }

    public void setValueChangeListener(ConfigurationsDialog.ConfigurationItemFactory itemFactory) {
        adapter.setValueChangeListener(itemFactory);
    }

    /**
     * The new items are diffed against the ones shown, so rows whose id and content both match are
     * left alone.
     */
    public void setItems(Iterable<UiItem> items) {
        adapter.setItems(items);
    }
}
