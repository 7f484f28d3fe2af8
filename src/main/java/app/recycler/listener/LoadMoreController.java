/*
 * Lets the load-more listener reset, tune, enable or disable the adapter that called it.
 */
package app.recycler.listener;

public interface LoadMoreController {
    void reset();

    void setThreshold(int threshold);

    void setListener(OnLoadMoreListener listener);

    void setEnabled(boolean enabled);

    interface OnLoadMoreListener {
        void onLoadMore(LoadMoreController controller);
    }
}
