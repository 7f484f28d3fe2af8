/*
 * Builds header and footer holders through two abstract factories, ignoring the requested view
 * type, and passes 1 to the parent for both its data capacity and view arguments. Both header and
 * footer binds do nothing, so subclasses must give these holders their content when creating them.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionAdapter extends LoadMoreAdapter {

    public SectionAdapter(RecyclerView.Adapter adapter) {
        super(1, 1, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup groupView, int viewType) {
        return createHeaderViewHolder(inflater, groupView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup groupView, int viewType) {
        return createFooterViewHolder(inflater, groupView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup groupView);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup groupView);
}
