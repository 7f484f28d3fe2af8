/*
 * Shows a debug dialog of configuration items, built from a registry that combines the online
 * configuration editor and the local debug manager's editor. Items are laid out as category rows,
 * each holding collection header rows followed by one row per item. When a value is edited in the
 * dialog, it calls back through the item factory: the matching item gets an override, or has its
 * override cleared for a header, and a rebuilt row is returned. show() must run before any
 * callback because it creates the registry.
 */
package com.misalia.android.debug;

import androidx.fragment.app.FragmentManager;

import com.misalia.android.AmpApplication;
import com.misalia.shared.configuration.ConfigurationItem;
import com.misalia.ui.configurations.ConfigurationsBooleanUiItem;
import com.misalia.ui.configurations.ConfigurationsCategoryUiItem;
import com.misalia.ui.configurations.ConfigurationsCollectionUiItem;
import com.misalia.ui.configurations.ConfigurationsDialog;
import com.misalia.ui.configurations.ConfigurationsDoubleUiItem;
import com.misalia.ui.configurations.ConfigurationsFloatUiItem;
import com.misalia.ui.configurations.ConfigurationsIntegerUiItem;
import com.misalia.ui.configurations.ConfigurationsLongUiItem;
import com.misalia.ui.configurations.ConfigurationsStringUiItem;
import com.misalia.ui.configurations.UiItem;
import com.misalia.ui.configurations.ConfigurationsUnsupportedUiItem;

import app.async.ImmutableList;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DebugConfigPresenter implements ConfigurationsDialog.ConfigurationItemFactory {
    /**
     * One dialog reused across shows. It calls back into this presenter as its item factory.
     */
    private final ConfigurationsDialog adapter = new ConfigurationsDialog();
    DebugConfigManager configSource;
    /**
     * Rebuilt on each show(). It is null until the first show, so factory callbacks before then
     * cannot find items.
     */
    private ConfigurationRegistry experiments;

    public DebugConfigPresenter() {
        AmpApplication.getAppComponent().inject(this);
        adapter.setItemFactory(this);
    }

    /**
     * Builds one category row per category. An empty or null category key is titled "General", but
     * its items are still looked up under the original key.
     */
    private Iterable<UiItem> buildConfigItems() {
        ImmutableList.Builder<UiItem> rows = ImmutableList.builder();

        for (Map.Entry<String, ImmutableList<ConfigurationItem<?>>> categories : experiments.getItemsByCategory().entrySet()) {
            String category = categories.getKey();
            if (TextUtils.isNullOrEmpty(category)) {
                category = "General";
            }

            List<UiItem> items = new ArrayList<>(buildGroups(experiments.getItemsByCollection(categories.getKey())));
            rows.add(new ConfigurationsCategoryUiItem(category, category, items));
        }

        return rows.build();
    }

    public void show(FragmentManager fragmentManager) {
        // A dialog that is already showing is left as it is, keeping its registry and overrides.
        if (adapter.isAdded()) {
            return;
        }

        // A fresh registry on each show picks up the current state of both editors.
        experiments = new ConfigurationRegistry();
        experiments.addEditor(OnlineConfigurationManager.getInstance().getConfigurationEditor());
        experiments.addEditor(configSource.getEditor());
        adapter.show(fragmentManager, "fragment_configs");
        // Rows are built and set after the dialog is shown.
        adapter.setConfigurations(buildConfigItems());
    }

    /**
     * Finds the item by id and value class, stores the edited value as its override, and returns a
     * rebuilt row. It throws IllegalArgumentException when no item matches that id and class.
     */
    private <T> UiItem overrideItem(String id, Class<T> clazz, T value) {
        Option<ConfigurationItem<T>> item = experiments.getTypedItem(id, clazz);
        ConfigurationItem<T> val;
        if ((val = item.orNull()) != null) {
            val.setOverrideValue(value);
        } else {
            throw new IllegalArgumentException("Id referencing an experiment that do not exist.");
        }
        return toRow(val);
    }

    @Override
    public UiItem createFloatItem(String id, Float value) {
        return overrideItem(id, Float.class, value);
    }

    @Override
    public UiItem createIntegerItem(String id, Integer value) {
        return overrideItem(id, Integer.class, value);
    }

    @Override
    public UiItem createLongItem(String id, Long value) {
        return overrideItem(id, Long.class, value);
    }

    @Override
    public UiItem createDoubleItem(String id, Double value) {
        return overrideItem(id, Double.class, value);
    }

    @Override
    public UiItem createHeaderItem(String id) {
        // The raw cast lets an item of any value type be reset. Clearing the override makes the
        // item report its value without the edit.
        Option<ConfigurationItem<Object>> item = (Option) experiments.getItem(id);
        ConfigurationItem<Object> val;
        if ((val = item.orNull()) != null) {
            val.clearOverride();
        } else {
            throw new IllegalArgumentException("Id referencing an experiment that do not exist.");
        }
        return toRow(val);
    }

    @Override
    public UiItem createBooleanItem(String id, boolean value) {
        return overrideItem(id, Boolean.class, value);
    }

    @Override
    public UiItem createStringItem(String id, String value) {
        return overrideItem(id, String.class, value);
    }

    /**
     * Chooses a row class from the runtime type of the item's value. isNew marks rows whose item
     * has an override. Any other value type, including null, gives an unsupported row labelled
     * "id/title".
     */
    private static UiItem toRow(ConfigurationItem<?> item) {
        String id = item.getKey();
        String title = item.getName();
        Object value = item.getValue();
        boolean isNew = item.getOverrideValue().isPresent();

        if (value instanceof Boolean) {
            return new ConfigurationsBooleanUiItem(id, title, (Boolean) value, isNew);
        } else if (value instanceof String) {
            return new ConfigurationsStringUiItem(id, title, (String) value, isNew);
        } else if (value instanceof Integer) {
            return new ConfigurationsIntegerUiItem(id, title, (Integer) value, isNew);
        } else if (value instanceof Long) {
            return new ConfigurationsLongUiItem(id, title, (Long) value, isNew);
        } else if (value instanceof Double) {
            return new ConfigurationsDoubleUiItem(id, title, (Double) value, isNew);
        } else if (value instanceof Float) {
            return new ConfigurationsFloatUiItem(id, title, (Float) value, isNew);
        }

        return new ConfigurationsUnsupportedUiItem(id + "/" + title);
    }

    private static List<UiItem> buildItems(ImmutableList<ConfigurationItem<?>> items) {
        List<UiItem> rows = new ArrayList<>();
        for (ConfigurationItem<?> item : items) {
            rows.add(toRow(item));
        }
        return rows;
    }

    /**
     * Emits a collection header followed by one row per item. An empty or null group name is shown
     * as "All".
     */
    private static List<UiItem> buildGroup(String group, ImmutableList<ConfigurationItem<?>> items) {
        List<UiItem> rows = new ArrayList<>();
        if (TextUtils.isNullOrEmpty(group)) {
            group = "All";
        }
        rows.add(new ConfigurationsCollectionUiItem(group, group));
        rows.addAll(buildItems(items));
        return rows;
    }

    /**
     * Flattens every collection into one list of headers and item rows, in the map's iteration
     * order.
     */
    private static List<UiItem> buildGroups(Map<String, ImmutableList<ConfigurationItem<?>>> items) {
        List<UiItem> rows = new ArrayList<>();
        for (Map.Entry<String, ImmutableList<ConfigurationItem<?>>> entry : items.entrySet()) {
            rows.addAll(buildGroup(entry.getKey(), entry.getValue()));
        }
        return rows;
    }
}
