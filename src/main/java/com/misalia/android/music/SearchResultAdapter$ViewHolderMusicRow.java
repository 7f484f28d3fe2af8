/*
 * Holds the views of one result row: a clickable container, a cover image with a play overlay,
 * three text lines, a right arrow and a more-options icon. The adapter uses it for ordinary rows
 * and for the play-all row, showing or hiding the overlay, arrow and icon for each row.
 */
package com.misalia.android.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderMusicRow extends RecyclerView.ViewHolder {
        @InjectView(R.id.ll_playable_container) public LinearLayout llPlayableContainer;
        @InjectView(R.id.iv_cover) public ImageView ivCover;
        @InjectView(R.id.iv_cover_play) public ImageView ivCoverPlay;
        @InjectView(R.id.tv_main_title) public TextView tvMainTitle;
        @InjectView(R.id.tv_subtitle) public TextView tvSubtitle;
        @InjectView(R.id.tv_extra_info) public TextView tvExtraInfo;
        @InjectView(R.id.iv_right_arrow) public ImageView ivRightArrow;
        @InjectView(R.id.iv_menu) public ImageView ivMoreOptions;

        public SearchResultAdapter$ViewHolderMusicRow(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
