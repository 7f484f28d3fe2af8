/*
 * Holds the views of a category header row: a layout with a foreground and a clickable state, the
 * category title, the service icon and an all button; ButterKnife fills all four fields in the
 * constructor.
 */
package com.misalia.android.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.view.ForegroundLinearLayout;

public class SearchResultAdapter$ViewHolderCategory extends RecyclerView.ViewHolder {
        @InjectView(R.id.fl_category) public ForegroundLinearLayout fllCategory;
        @InjectView(R.id.tv_category) public TextView tvCategory;
        @InjectView(R.id.iv_service) public ImageView ivService;
        @InjectView(R.id.tv_music_cat_all_btn) public TextView tvMusicCatAllBtn;

        public SearchResultAdapter$ViewHolderCategory(View v) {
            super(v);
            // The fields stay null until this call returns.
            ButterKnife.inject(this, v);
        }
    }
