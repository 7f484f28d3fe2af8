/*
 * Concrete holder that only passes its row view up to BaseViewHolder.
 */
package app.recycler.holder;

import android.view.View;

public class SimpleViewHolder extends BaseViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
