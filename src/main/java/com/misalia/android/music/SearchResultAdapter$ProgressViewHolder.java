/*
 * Holds the progress bar shown in a loading row and styles it once, when the holder is built.
 */
package com.misalia.android.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.view.ProgressBarStyle;

public class SearchResultAdapter$ProgressViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.progressbar) public ProgressBar progressbar;

        public SearchResultAdapter$ProgressViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Styling must come after injection, because progressbar stays null until
            // ButterKnife.inject has filled it.
            ProgressBarStyle.apply(progressbar);
        }
    }
