/*
 * Holds direct references to the nine child views of one queue row, so binding a row needs no
 * repeated view lookups. The constructor passes the row view to RecyclerView.ViewHolder and then
 * has ButterKnife fill each annotated field from the id in its annotation.
 */
package com.misalia.android.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class PartyQueueAdapter$ViewHolderMusicRow extends RecyclerView.ViewHolder {

        @InjectView(R.id.llRowContainer)
        public LinearLayout llRowContainer;
        @InjectView(R.id.iv_row_music_cover)
        public ImageView ivCover;
        @InjectView(R.id.iv_row_music_cover_play)
        public ImageView ivCoverPlay;
        @InjectView(R.id.tv_row_music_title)
        public TextView tvMainTitle;
        @InjectView(R.id.tv_row_music_subtitle)
        public TextView tvSubtitle;
        @InjectView(R.id.tv_row_music_extra_info)
        public TextView tvExtraInfo;
        @InjectView(R.id.iv_row_music_right_arrow)
        public ImageView ivRightArrow;
        @InjectView(R.id.iv_row_music_more_options)
        public ImageView ivMoreOptions;
        @InjectView(R.id.iv_row_music_playing)
        public ImageView ivPlaying;

        public PartyQueueAdapter$ViewHolderMusicRow(View itemView) {
            super(itemView);

            // Must come after super so that itemView is set. The fields cannot be private, because
            // the injector class assigns them directly.
            ButterKnife.inject(this, itemView);
        }
    }
