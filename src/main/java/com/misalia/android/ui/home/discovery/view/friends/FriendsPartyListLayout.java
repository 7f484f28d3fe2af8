/*
 * Shows a party's participants by swapping in one of eight layouts chosen by count and returning
 * the FriendItemView slots it holds. setCount must run before getViews, since content is bound
 * only when a layout is inflated; the editor preview alone inflates the eight-slot layout up
 * front.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.R;

import app.async.ImmutableList;

public class FriendsPartyListLayout extends FrameLayout {

    @BindView(R.id.content)
    ViewGroup content;

    public FriendsPartyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.isInEditMode()) {
            inflateLayout(layoutForCount(8));
        }
    }

    private void inflateLayout(int layout) {
        // Clearing old children first keeps a single layout inside, so the bind cannot pick up an
        // earlier content view.
        removeAllViews();
        View view = inflate(getContext(), layout, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Walks depth first in child order, flattening nested LinearLayout rows; any other child must
     * be a FriendItemView or the cast throws. Two rows of three items give a list of six, first
     * row first.
     */
    public ImmutableList<FriendItemView> collectViews(ViewGroup wrapper) {
        ImmutableList.Builder<FriendItemView> result = ImmutableList.builder();

        final int childCount = wrapper.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = wrapper.getChildAt(i);
            if (child instanceof LinearLayout) {
                result.addList(collectViews((ViewGroup) child));
            } else {
                result.add((FriendItemView) child);
            }
        }

        return result.build();
    }

    public ImmutableList<FriendItemView> getViews() {
        return collectViews(content);
    }

    public void setCount(int count) {
        inflateLayout(layoutForCount(count));
    }

    private int layoutForCount(int count) {
        switch (count) {
            case 1:
                return R.layout.layout_friends_party_list_1;
            case 2:
                return R.layout.layout_friends_party_list_2;
            case 3:
                return R.layout.layout_friends_party_list_3;
            case 4:
                return R.layout.layout_friends_party_list_4;
            case 5:
                return R.layout.layout_friends_party_list_5;
            case 6:
                return R.layout.layout_friends_party_list_6;
            case 7:
                return R.layout.layout_friends_party_list_7;
            case 8:
            // Any count outside one to seven, including zero, negatives and values above eight,
            // uses the eight-slot layout.
            default:
                return R.layout.layout_friends_party_list_8;
        }
    }
}
