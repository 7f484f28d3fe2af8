/*
 * Holds the service icon and login button of a login row; the constructor hands the row view to
 * ButterKnife, which fills the two annotated fields from it.
 */
package com.misalia.android.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class SearchResultAdapter$LoginViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_service) public ImageView ivService;
        @InjectView(R.id.btn_login) public LinearLayout btnLogin;

        protected SearchResultAdapter$LoginViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }
