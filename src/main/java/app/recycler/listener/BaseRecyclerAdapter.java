/*
 * Sits in front of another RecyclerView adapter and claims some view type ids for itself, passing
 * everything else straight through. The observer registered in the constructor repeats each change
 * of the wrapped adapter as a change of this one. onCreateViewHolder and onBindViewHolder check a
 * type in the same order: blank, then the header range, then the footer range, then the wrapped
 * adapter. Subclasses supply the four header and footer methods.
 */
package app.recycler.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.holder.SimpleViewHolder;

/**
 * Wraps the adapter that holds the rows: counts, view types, holders, binding and change notices
 * are those of the wrapped adapter, position for position. Subclasses may give a row one of the
 * ViewType ids: BLANK gets an empty holder and no binding; the header and footer ids (as many of
 * each as the constructor names, counting down from HEADER and from FOOTER) get their holders from
 * the header and footer methods. No row is added here.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ViewType {
        BLANK(-1),
        HEADER(-1000),
        FOOTER(-2000);

        private final int id;

        ViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * These are counts of view types, not of rows. Each count reserves a run of ids counting down
     * from its base, so a count of zero reserves none.
     */
    private final int headerTypes;
    private final int footerTypes;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;

    @SuppressWarnings("rawtypes")
    public BaseRecyclerAdapter(int headerTypes, int footerTypes, RecyclerView.Adapter adapter) {
        this.headerTypes = headerTypes;
        this.footerTypes = footerTypes;
        this.adapter = adapter;
        // Positions are passed on unchanged, since no rows are added to shift them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is passed on as one move per item. Example: 2 items moved from 5
                // to 9 give moves 5 to 9 and 6 to 10.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup groupView, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup groupView, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Example: with headerTypes 3, ids -1000, -1001 and -1002 match and -1003 does not. With 0
     * nothing matches, since no id is both at most -1000 and above -1000.
     */
    private boolean isHeaderType(int viewType) {
        return viewType <= ViewType.HEADER.getId() && viewType > ViewType.HEADER.getId() - headerTypes;
    }

    /**
     * This is the same test counting down from -2000. Because headers are checked first, an id
     * inside both ranges is treated as a header.
     */
    private boolean isFooterType(int viewType) {
        return viewType <= ViewType.FOOTER.getId() && viewType > ViewType.FOOTER.getId() - footerTypes;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // BLANK is tested before the ranges. Its full-width, zero-height view takes no space.
        if (viewType == ViewType.BLANK.getId()) {
            View blank = new View(parent.getContext());
            blank.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new SimpleViewHolder(blank);
        } else if (isHeaderType(viewType)) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        } else if (isFooterType(viewType)) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder, so the branch taken matches how onCreateViewHolder
        // built that holder.
        int viewType = holder.getItemViewType();
        if (viewType == ViewType.BLANK.getId()) {
            return;
        } else if (isHeaderType(viewType)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterType(viewType)) {
            onBindFooterViewHolder(holder, position);
        } else {
            // The raw wrapped adapter makes this call unchecked.
            adapter.onBindViewHolder(holder, position);
        }
    }
}
