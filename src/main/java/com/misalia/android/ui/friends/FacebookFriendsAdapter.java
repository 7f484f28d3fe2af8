/*
 * A RecyclerView adapter holding friend profiles plus a parallel list of selection flags, with
 * every added profile starting selected. Binding a row loads its picture with Picasso, sets the
 * name, and sets the checkbox from the row's flag. Checkbox changes update that flag and a count
 * of unselected rows, then tell the SelectionListener whether every row is now selected. selectAll
 * changes all flags and the count at once, and getSelectedProfiles reads the flags back to build
 * the list to follow.
 */
package com.misalia.android.ui.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.parse.ParseUserProfile;
import com.misalia.android.ui.profile.ProfilePictureLoader;
import com.misalia.android.ui.view.util.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FacebookFriendsAdapter extends RecyclerView.Adapter {

    /**
     * Index i in profiles and index i in selectedStates always describe the same friend.
     * addProfiles appends to both together.
     */
    private final List<ParseUserProfile> profiles = new ArrayList<>();
    private final List<Boolean> selectedStates = new ArrayList<>();

    /**
     * The number of rows currently unchecked, where 0 means all are selected. It starts at 0
     * because added profiles start selected.
     */
    private final AtomicInteger unselectedCount = new AtomicInteger(0);
    private SelectionListener selectionListener;

    /**
     * The avatar size is worked out on the first bind and reused for every later row.
     */
    private Integer avatarSize;

    public void addProfiles(List<ParseUserProfile> profiles) {
        for (int i = 0; i < profiles.size(); i++) {
            this.profiles.add(profiles.get(i));
            selectedStates.add(true);
        }
    }

    public FacebookFriendsAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.facebook_friend_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (avatarSize == null) {
            // getDimension returns pixels as a float, which is rounded to whole pixels. For
            // example, 48.6 becomes 49.
            avatarSize = Math.round(context.getResources().getDimension(R.dimen.profile_picture_size));
        }

        final ParseUserProfile profile = profiles.get(position);
        // With no picture URL, any pending load into this recycled holder's loader is cancelled,
        // so an earlier friend's photo cannot land on the placeholder. The placeholder is then
        // loaded directly into the view.
        if (ViewUtils.isEmpty(profile.getPictureUrl())) {
            Picasso.with(context).cancelRequest(holder.pictureLoader);
            Picasso.with(context)
                    .load(R.drawable.icn_profile_photo_placeholder)
                    .a(avatarSize, avatarSize)
                    .into(holder.ivFriendPicture);
        }
        else {
            Picasso.with(context)
                    .load(profile.getPictureUrl())
                    .a(R.drawable.icn_profile_photo_placeholder)
                    .b(R.drawable.icn_profile_photo_placeholder)
                    .a(avatarSize, avatarSize)
                    .into(holder.pictureLoader);
        }

        holder.tvFriendName.setText(profile.getName());
        // The listener is detached during setChecked, so binding does not count as a user change.
        // Otherwise, showing an unselected friend on a holder whose checkbox was checked would
        // wrongly increase unselectedCount.
        holder.unbindListener();
        holder.cbFollowFriend.setChecked(selectedStates.get(position));
        holder.bindListener();
    }

    @Override
    public FacebookFriendsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_friend_picture) ImageView ivFriendPicture;
        @InjectView(R.id.tv_friend_name) TextView tvFriendName;
        @InjectView(R.id.cb_friend_follow) CheckBox cbFollowFriend;

        final ProfilePictureLoader pictureLoader;

        private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            pictureLoader = new ProfilePictureLoader(ivFriendPicture);

            // Tapping anywhere on the row toggles the checkbox, which then runs
            // checkedChangeListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbFollowFriend.toggle();
                }
            });

            checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getAdapterPosition is read at change time because holders are reused for
                    // different positions.
                    selectedStates.set(getAdapterPosition(), isChecked);
                    // Example: with three friends all selected the count is 0. Unchecking one
                    // makes it 1 and reports false. Checking it again makes it 0 and reports true.
                    if(isChecked) {
                        unselectedCount.decrementAndGet();
                    } else {
                        unselectedCount.incrementAndGet();
                    }

                    if(selectionListener != null) {
                        selectionListener.onSelectionChanged(unselectedCount.get() == 0);
                    }
                }
            };
        }

        private void unbindListener() {
            cbFollowFriend.setOnCheckedChangeListener(null);
        }

        private void bindListener() {
            cbFollowFriend.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * The result keeps the list order and contains only profiles whose flag is true. It is empty
     * if nothing is selected.
     */
    public List<ParseUserProfile> getSelectedProfiles() {
        List<ParseUserProfile> selectedProfiles = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            if (selectedStates.get(i)) {
                selectedProfiles.add(profiles.get(i));
            }
        }
        return selectedProfiles;
    }

    /**
     * Changes flags only and does not redraw. The caller must call notifyDataSetChanged, as the
     * activity's follow-all listener does.
     */
    public void selectAll(boolean selectState) {
        for(int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, selectState);
        }

        // The count is set directly rather than adjusted: deselecting all makes it equal to the
        // number of profiles, and selecting all makes it 0.
        unselectedCount.set(selectState ? 0 : profiles.size());
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * onSelectionChanged is called after every checkbox change made while the row listener is
     * attached, with true only when no row is unchecked.
     */
    interface SelectionListener {
        void onSelectionChanged(boolean allSelected);
    }
}
