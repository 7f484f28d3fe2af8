/*
 * Wraps a row view as a holder, adding nothing to RecyclerView.ViewHolder.
 */
package app.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
