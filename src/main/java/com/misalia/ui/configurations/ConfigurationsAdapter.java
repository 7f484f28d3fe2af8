/*
 * Shows a list of configuration entries in a RecyclerView, choosing a row layout and holder for
 * each entry by its runtime type. Rows are edited in place. A switch tap, a Done action in a text
 * or number field, or a long press asks the value-change factory for a new item. replaceItem then
 * swaps that item in at the same position and rebinds the row. Tapping a category row passes its
 * name and child items to the click listener. setItems replaces the whole list and lets DiffUtil
 * turn the change from old to new into row updates.
 */
package com.misalia.ui.configurations;

import android.content.res.Resources;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.ui.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

class ConfigurationsAdapter extends RecyclerView.Adapter<ConfigurationsAdapter.ItemHolder> {

    /**
     * View type ids. getItemViewType picks one per item, onCreateViewHolder builds the matching
     * holder, and onBindViewHolder casts to it, so the three switches must stay in step.
     */
    private static final int ITEM_TYPE_UNSUPPORTED = 0;
    private static final int ITEM_TYPE_CATEGORY = 1;
    private static final int ITEM_TYPE_COLLECTION = 2;
    private static final int ITEM_TYPE_BOOLEAN = 3;
    private static final int ITEM_TYPE_STRING = 4;
    private static final int ITEM_TYPE_NUMBER_INTEGER = 5;
    private static final int ITEM_TYPE_NUMBER_LONG = 6;
    private static final int ITEM_TYPE_NUMBER_DOUBLE = 7;
    private static final int ITEM_TYPE_NUMBER_FLOAT = 8;

    /**
     * Replaced whole by setItems and edited one slot at a time by replaceItem.
     */
    private List<UiItem> items = new ArrayList<>();
    private ConfigurationsView.ItemClickListener itemClickListener;
    /**
     * Builds replacement items for edits. While it is null every edit is dropped, though a Done
     * action is still consumed.
     */
    private ConfigurationsDialog.ConfigurationItemFactory valueChangeListener;


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        int viewType = getItemViewType(position);
        UiItem item = items.get(position);

        switch (viewType) {
            case ITEM_TYPE_NUMBER_FLOAT:
                bindNumber((FloatHolder) holder, (ConfigurationsFloatUiItem) item);
                break;
            case ITEM_TYPE_NUMBER_DOUBLE:
                bindNumber((DoubleHolder) holder, (ConfigurationsDoubleUiItem) item);
                break;
            case ITEM_TYPE_NUMBER_LONG:
                bindNumber((LongHolder) holder, (ConfigurationsLongUiItem) item);
                break;
            case ITEM_TYPE_NUMBER_INTEGER:
                bindNumber((IntHolder) holder, (ConfigurationsIntegerUiItem) item);
                break;
            case ITEM_TYPE_STRING:
                bindString((StringHolder) holder, (ConfigurationsStringUiItem) item);
                break;
            case ITEM_TYPE_BOOLEAN:
                bindBoolean((BooleanHolder) holder, (ConfigurationsBooleanUiItem) item);
                break;
            case ITEM_TYPE_COLLECTION:
                bindCollection((CollectionHolder) holder, (ConfigurationsCollectionUiItem) item);
                break;
            case ITEM_TYPE_CATEGORY:
                bindCategory((CategoryHolder) holder, (ConfigurationsCategoryUiItem) item);
                break;
            case ITEM_TYPE_UNSUPPORTED:
                bindUnsupported((UnsupportedHolder) holder, item);
                break;
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_TYPE_NUMBER_FLOAT:
                // All four number kinds share one layout; each holder subclass sets its own input
                // type.
                return new FloatHolder(inflater.inflate(R.layout.configurations_number_view, parent, false));
            case ITEM_TYPE_NUMBER_DOUBLE:
                return new DoubleHolder(inflater.inflate(R.layout.configurations_number_view, parent, false));
            case ITEM_TYPE_NUMBER_LONG:
                return new LongHolder(inflater.inflate(R.layout.configurations_number_view, parent, false));
            case ITEM_TYPE_NUMBER_INTEGER:
                return new IntHolder(inflater.inflate(R.layout.configurations_number_view, parent, false));
            case ITEM_TYPE_STRING:
                return new StringHolder(inflater.inflate(R.layout.configurations_string_view, parent, false));
            case ITEM_TYPE_BOOLEAN:
                return new BooleanHolder(inflater.inflate(R.layout.configurations_boolean_view, parent, false));
            case ITEM_TYPE_COLLECTION:
                return new CollectionHolder(inflater.inflate(R.layout.configurations_collection_view, parent, false));
            case ITEM_TYPE_CATEGORY:
                return new CategoryHolder(inflater.inflate(R.layout.configurations_category_view, parent, false));
            case ITEM_TYPE_UNSUPPORTED:
            // Any unknown view type falls back to the unsupported row.
            default:
                return new UnsupportedHolder(inflater.inflate(R.layout.configurations_unsupported_view, parent, false));
        }
    }

    public void setItemClickListener(ConfigurationsView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setValueChangeListener(ConfigurationsDialog.ConfigurationItemFactory listener) {
        this.valueChangeListener = listener;
    }

    /**
     * The Iterable is copied into a new list, so later changes to the caller's collection do not
     * reach the adapter.
     */
    public void setItems(Iterable<UiItem> items) {
        final List<UiItem> list = new ArrayList<>();
        for (UiItem item : items) {
            list.add(item);
        }

        // Rows match by id and count as unchanged only when equal. For example, a kept id with a
        // new value gives a change, a new id gives an insert, and a missing id gives a removal.
        // Move detection is on.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public int getOldListSize() {
                return ConfigurationsAdapter.this.items.size();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return ConfigurationsAdapter.this.items.get(oldItemPosition).equals(list.get(newItemPosition));
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return ConfigurationsAdapter.this.items.get(oldItemPosition).getId().equals(list.get(newItemPosition).getId());
            }

        }, true);

        // The list is swapped before the updates are dispatched, so the positions they name
        // already refer to the new list.
        this.items = list;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof wins, checked in this order; any other item is
        // unsupported.
        UiItem item = items.get(position);
        if (item instanceof ConfigurationsCategoryUiItem) {
            return ITEM_TYPE_CATEGORY;
        } else if (item instanceof ConfigurationsCollectionUiItem) {
            return ITEM_TYPE_COLLECTION;
        } else if (item instanceof ConfigurationsBooleanUiItem) {
            return ITEM_TYPE_BOOLEAN;
        } else if (item instanceof ConfigurationsStringUiItem) {
            return ITEM_TYPE_STRING;
        } else if (item instanceof ConfigurationsIntegerUiItem) {
            return ITEM_TYPE_NUMBER_INTEGER;
        } else if (item instanceof ConfigurationsLongUiItem) {
            return ITEM_TYPE_NUMBER_LONG;
        } else if (item instanceof ConfigurationsDoubleUiItem) {
            return ITEM_TYPE_NUMBER_DOUBLE;
        } else if (item instanceof ConfigurationsFloatUiItem) {
            return ITEM_TYPE_NUMBER_FLOAT;
        } else {
            return ITEM_TYPE_UNSUPPORTED;
        }
    }

    /**
     * The view argument is unused, and nothing happens without a listener.
     */
    private void onItemClicked(String categoryName, ConfigurationsCategoryUiItem category, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(categoryName, category.getItems());
        }
    }


    private void bindUnsupported(UnsupportedHolder holder, UiItem item) {
        Resources res = holder.itemView.getContext().getResources();
        // The id is shown as the title, and the row gets the unsupported color.
        holder.title.setText(item.getId());
        holder.itemView.setOnClickListener(null);
        holder.itemView.setBackgroundColor(res.getColor(R.color.colorConfigUnsupported));
        holder.item = item;
    }

    private void bindCategory(CategoryHolder holder, ConfigurationsCategoryUiItem item) {
        final String categoryName = item.getName();
        holder.title.setText(item.getName());
        // The click passes the category's name, not its id, to the listener.
        holder.itemView.setOnClickListener(view -> onItemClicked(categoryName, item, view));
        holder.item = item;
    }

    private void bindCollection(CollectionHolder holder, ConfigurationsCollectionUiItem item) {
        holder.title.setText(item.getName());
        holder.itemView.setOnClickListener(null);
        holder.item = item;
    }

    private void bindBoolean(BooleanHolder holder, ConfigurationsBooleanUiItem item) {
        Resources res = holder.itemView.getContext().getResources();
        holder.title.setText(item.getName());
        holder.toggle.setChecked(item.getValue());
        // Both branches set the background because a recycled holder would otherwise keep the
        // color of the item it showed before.
        if (item.getOverridden()) {
            holder.itemView.setBackgroundColor(res.getColor(R.color.colorConfigOverridden));
        } else {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));
        }
        holder.itemView.setOnClickListener(null);
        // Stored so the switch listener, which is set once in the constructor, acts on the item
        // now bound.
        holder.item = item;
    }

    private void bindString(StringHolder holder, ConfigurationsStringUiItem item) {
        Resources res = holder.itemView.getContext().getResources();
        holder.title.setText(item.getName());
        holder.editText.setText(item.getValue());
        if (item.getOverridden()) {
            holder.itemView.setBackgroundColor(res.getColor(R.color.colorConfigOverridden));
        } else {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));
        }
        holder.itemView.setOnClickListener(null);
        holder.item = item;
    }

    private void bindNumber(NumberHolder holder, ValueUiItem item) {
        Resources res = holder.itemView.getContext().getResources();
        holder.title.setText(item.getName());
        // String.valueOf gives Java's own number text, e.g. 1.5 or 1.0E10, which parseNumber reads
        // back exactly through BigDecimal.
        holder.editText.setText(String.valueOf(item.getValue()));
        if (item.getOverridden()) {
            holder.itemView.setBackgroundColor(res.getColor(R.color.colorConfigOverridden));
        } else {
            holder.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));
        }
        holder.itemView.setOnClickListener(null);
        holder.item = item;
    }

    /**
     * originalItem must still be in the list. indexOf matches by equals, so the first equal item
     * is the one replaced. Only that row is notified, and no diff is run.
     */
    private void replaceItem(UiItem originalItem, UiItem newItem) {
        int index = items.indexOf(originalItem);
        items.remove(index);
        items.add(index, newItem);
        notifyItemChanged(index);
    }


    /**
     * Base holder. item is set on every bind and read by listeners attached once in the
     * constructors, so those listeners always act on the item currently bound.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        UiItem item;

        ItemHolder(View view) {
            super(view);
            view.setOnLongClickListener(this::onLongPress);
        }

        /**
         * Resets the entry by asking the factory for a header item with the same id. The long
         * press is consumed only when a factory exists.
         */
        private boolean onLongPress(View view) {
            if (valueChangeListener != null) {
                replaceItem(item, valueChangeListener.createHeaderItem(item.getId()));
                return true;
            }
            return false;
        }
    }

    private class UnsupportedHolder extends ItemHolder {
        private final TextView title;

        UnsupportedHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_unsupported_title);
        }
    }

    private class CategoryHolder extends ItemHolder {
        private final TextView title;

        CategoryHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_category_title);
        }
    }

    private class CollectionHolder extends ItemHolder {
        private final TextView title;

        CollectionHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_collection_title);
        }
    }

    private class BooleanHolder extends ItemHolder {
        private final TextView title;
        private final Switch toggle;

        BooleanHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_boolean_title);
            toggle = view.findViewById(R.id.config_boolean_switch);
            // This is a click listener, not a checked-change one, so setChecked during bind does
            // not count as an edit. When it fires, the switch has already toggled, and isChecked
            // gives the new value.
            toggle.setOnClickListener(this::onToggled);
        }

        private void onToggled(View view) {
            if (valueChangeListener != null) {
                replaceItem(item, valueChangeListener.createBooleanItem(item.getId(), toggle.isChecked()));
            }
        }
    }

    private class StringHolder extends ItemHolder {
        private final TextView title;
        private final EditText editText;

        StringHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_string_title);
            editText = view.findViewById(R.id.config_string_edit_text);
            editText.setOnEditorActionListener(this::onTextSubmitted);
        }

        /**
         * Only the Done action commits the text. It is consumed even without a factory, and any
         * other action returns false so default handling runs.
         */
        private boolean onTextSubmitted(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (valueChangeListener != null) {
                    replaceItem(item, valueChangeListener.createStringItem(item.getId(), editText.getText().toString()));
                }
                return true;
            }
            return false;
        }
    }

    private abstract class NumberHolder extends ItemHolder {
        private final TextView title;
        final EditText editText;

        NumberHolder(View view) {
            super(view);
            title = view.findViewById(R.id.config_number_title);
            editText = view.findViewById(R.id.config_number_edit_text);
            // Signed integer input is the default; DoubleHolder and FloatHolder add the decimal
            // flag.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editText.setOnEditorActionListener(this::onNumberSubmitted);
        }

        private boolean onNumberSubmitted(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (valueChangeListener != null) {
                    replaceItem(item, createItem(item.getId(), parseNumber()));
                }
                return true;
            }
            return false;

        }

        /**
         * Text in Java number format, as bindNumber shows it, is read as is. Other text is parsed
         * with the default locale and stops at the first character it cannot read. "12abc"
         * gives 12, and in a US locale "1,234" gives 1234. Empty or unreadable text gives 0.
         */
        private Number parseNumber() {
            String text = editText.getText().toString();
            try {
                return new BigDecimal(text);
            } catch (NumberFormatException e) {
                // Not in Java number format; read it with the default locale below.
            }
            try {
                return NumberFormat.getInstance().parse(text);
            } catch (ParseException e) {
                return 0;
            }
        }

        /**
         * Each subclass narrows the parsed number to its own type. int and long drop any fraction
         * and keep only the low bits on overflow. For text BigDecimal reads, 2.7 gives 2, and
         * 3000000000 gives -1294967296 as an int.
         */
        abstract UiItem createItem(String id, Number number);
    }

    private class IntHolder extends NumberHolder {

        IntHolder(View view) {
            super(view);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        @Override
        UiItem createItem(String id, Number number) {
            // The bound item's id is read directly; it is the same value the caller passes as id.
            return valueChangeListener.createIntegerItem(item.getId(), number.intValue());
        }
    }

    private class LongHolder extends NumberHolder {

        LongHolder(View view) {
            super(view);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        @Override
        UiItem createItem(String id, Number number) {
            return valueChangeListener.createLongItem(item.getId(), number.longValue());
        }
    }

    private class DoubleHolder extends NumberHolder {

        DoubleHolder(View view) {
            super(view);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        @Override
        UiItem createItem(String id, Number number) {
            // doubleValue gives the nearest double, e.g. 0.1 is stored as the closest binary
            // value.
            return valueChangeListener.createDoubleItem(item.getId(), number.doubleValue());
        }
    }

    private class FloatHolder extends NumberHolder {

        FloatHolder(View view) {
            super(view);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        @Override
        UiItem createItem(String id, Number number) {
            // floatValue narrows further, and digits beyond float precision are lost, e.g.
            // 16777217 becomes 16777216.
            return valueChangeListener.createFloatItem(item.getId(), number.floatValue());
        }
    }
}
