/*
 * Adds load-more paging and per-row hiding to a base recycler adapter. Binding a row near the end,
 * or attaching while empty, sets a loading flag and posts a task that calls the listener on the
 * main thread. The flag blocks further triggers until finishLoading or reset clears it. Two maps
 * hold visibility overrides that decide both a row's view type and its bound view's visibility.
 */
package app.recycler;

import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.listener.BaseRecyclerAdapter;
import app.recycler.listener.LoadMoreController;
import app.recycler.section.SectionType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class LoadMoreAdapter extends BaseRecyclerAdapter implements LoadMoreController {

    /**
     * Rows within this many positions of the last one trigger a load; zero means only the last row
     * does.
     */
    private int threshold;
    private boolean enabled = true;
    /**
     * Set when a load task is posted, so no second one is posted until finishLoading or reset
     * clears it.
     */
    private boolean loading;
    private OnLoadMoreListener listener;
    /**
     * Keyed by distance from the last row, where 0 is the last row; header overrides are keyed by
     * position from the start.
     */
    private Map<Integer, Integer> footerVisibility = new HashMap<>();
    private Map<Integer, Integer> headerVisibility = new HashMap<>();

    public LoadMoreAdapter(int dataCapacity, int view, RecyclerView.Adapter adapter) {
        super(dataCapacity, view, adapter);
        new ArrayList<>();
    }

    /**
     * With 10 items, position 9 maps to footer index 0.
     */
    private int toItemIndex(int index, SectionType sectionType) {
        if (sectionType == SectionType.HEADER)
            return index;
        else return getItemCount() - index - 1;
    }

    private Map<Integer, Integer> getVisibilityMap(SectionType sectionType) {
        return sectionType == SectionType.HEADER ? headerVisibility : footerVisibility;
    }

    @Override
    public void reset() {
        // Clears the loading flag without rebinding any row.
        finishLoading(false);
    }

    public int getThreshold() {
        return threshold;
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The header override wins unless it is VISIBLE, in which case the footer override decides.
     */
    public int getVisibility(int position) {
        int visibility = getVisibilityFor(toItemIndex(position, SectionType.HEADER), SectionType.HEADER);
        if (visibility == View.VISIBLE) {
            visibility = getVisibilityFor(toItemIndex(position, SectionType.FOOTER), SectionType.FOOTER);
        }
        return visibility;
    }

    /**
     * Only stored GONE or INVISIBLE values take effect; an absent key or any other value reads as
     * VISIBLE.
     */
    public int getVisibilityFor(int index, SectionType sectionType) {
        int visibility = View.VISIBLE;
        Map<Integer, Integer> visibilities = getVisibilityMap(sectionType);
        if (visibilities.containsKey(index)) {
            int value = visibilities.get(index);
            if (value == View.GONE) visibility = View.GONE;
            else if (value == View.INVISIBLE) visibility = View.INVISIBLE;
        }
        return visibility;
    }

    /**
     * Return current value of {@code enabled}
     *
     * @see #setEnabled(boolean)
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void finishLoading(boolean hasMore) {
        loading = false;
        if (hasMore && isEnabled()) {
            // Rebinds the first row inside the threshold so onBindViewHolder can post the next
            // load; with 20 items and threshold 5 this is position 14.
            notifyItemChanged(getItemCount() - 1 - getThreshold());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A GONE override in either map swaps in the blank view type.
        if (getVisibilityFor(position, SectionType.HEADER) == View.GONE ||
                getVisibilityFor(getItemCount() - position - 1, SectionType.FOOTER) == View.GONE) {
            return ViewType.BLANK.getId();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * An empty list binds no row, so its first load starts when the list takes the adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.isEnabled() && listener != null && !loading && getItemCount() == 0) {
            loading = true;
            new LoadMoreTask(this, listener).execute();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            View view = holder.itemView;
            // GONE becomes INVISIBLE here because GONE rows already got the blank view type.
            int visibility = getVisibility(position) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE;
            view.setVisibility(visibility);
            // A ClassCastException from the parent's bind is swallowed, and the load check below
            // still runs.
            super.onBindViewHolder(holder, position);
        } catch (ClassCastException ignore) {
        }

        // With 20 items and threshold 5, binding any of positions 14 to 19 posts a load.
        if (this.isEnabled() && listener != null && !loading && (position >= getItemCount() - 1 - getThreshold())) {
            loading = true;
            new LoadMoreTask(this, listener).execute();
        }
    }

    /**
     * Does no background work; only delivers the load-more callback on the main thread
     * after the current bind pass.
     */
    private static class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * If the adapter or listener is collected before the task runs, the callback is skipped.
         */
        private final WeakReference<LoadMoreController> controllerRef;
        private final WeakReference<OnLoadMoreListener> listenerRef;

        public LoadMoreTask(LoadMoreController controller, OnLoadMoreListener listener) {
            this.controllerRef = new WeakReference<>(controller);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LoadMoreController controller = controllerRef.get();
            OnLoadMoreListener listener = listenerRef.get();
            if (controller != null && listener != null) {
                listener.onLoadMore(controller);
            }
        }
    }
}
