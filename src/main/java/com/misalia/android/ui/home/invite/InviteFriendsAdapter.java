/*
 * Shows the user's friends as checkable rows and tracks which ones are selected for invitation.
 * Selection is a set of profile object ids, changed only through the row checkbox listener. Each
 * change notifies the single ChangeListener, and getSelectedFriends filters the current friend
 * list by the set. setFriends replaces the list and redraws every row. Binding a row loads its
 * picture with Picasso and restores its checkbox from the set.
 */
package com.misalia.android.ui.home.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.profile.PicassoImageTarget;
import com.squareup.picasso.Picasso;

import app.async.ImmutableList;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.ItemViewHolder> {

    interface ChangeListener {
        void onChange();
    }

    private ChangeListener changeListener;
    private ImmutableList<UserProfile> friends = ImmutableList.empty();
    private Integer imageSize;
    /**
     * Keyed by object id rather than position, so selections survive reordering. Ids stay in the
     * set when setFriends drops their profile, but getSelectedFriends only returns profiles still
     * in the list.
     */
    private final Set<String> selectedIds = new HashSet<>();

    private boolean isSelected(UserProfile friend) {
        return selectedIds.contains(friend.getObjectId());
    }

    private synchronized void setSelected(int position, boolean selected) {
        // Rejects stale or unset positions, including the -1 that getAdapterPosition returns for a
        // row without a position.
        if (position < 0 || position >= friends.size()) {
            return;
        }

        final UserProfile friend = friends.get(position);

        if (friend == null) {
            return;
        }

        if (selected) {
            selectedIds.add(friend.getObjectId());
        } else {
            selectedIds.remove(friend.getObjectId());
        }

        // Fires after every accepted change, even when the id was already present or already
        // absent.
        if (changeListener != null) {
            changeListener.onChange();
        }
    }

    public ImmutableList<UserProfile> getSelectedFriends() {
        return friends.filter(this::isSelected);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final Context context = holder.itemView.getContext();
        // The picture size comes from a dimension resource; it is read once on the first bind and
        // reused for every row.
        if (imageSize == null) {
            imageSize = Math.round(context.getResources().getDimension(2131100148));
        }

        final UserProfile friend = friends.get(position);
        // Without a stored picture URL, the URL is built from the object id and the online
        // configuration; both paths use the same placeholder, error image and square resize.
        if (TextUtils.isNullOrEmpty(friend.getProfilePictureUrl())) {
            Picasso.get()
                    .load(UserProfile.buildPictureUrl(friend.getObjectId(), OnlineConfigurationManager.getInstance().getConfiguration()))
                    .placeholder(2131165283)
                    .error(2131165283)
                    .resize(imageSize, imageSize)
                    .into(holder.pictureLoader);
        } else {
            Picasso.get()
                    .load(friend.getProfilePictureUrl())
                    .placeholder(2131165283)
                    .error(2131165283)
                    .resize(imageSize, imageSize)
                    .into(holder.pictureLoader);
        }

        holder.tvFriendName.setText(friend.getDisplayName().orNull());
        // The listener is detached while the checkbox is set, so restoring a recycled row's state
        // does not call setSelected or the change listener.
        holder.disableCheckListener();
        holder.cbFollowFriend.setChecked(selectedIds.contains(friend.getObjectId()));
        holder.enableCheckListener();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131493001, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public synchronized void setFriends(ImmutableList<UserProfile> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rvList_itemInviteFriend_ivPicture)
        protected ImageView ivFriendPicture;

        @BindView(R.id.rvList_itemInviteFriend_cbFollow)
        protected CheckBox cbFollowFriend;

        @BindView(R.id.tvFriendName)
        protected TextView tvFriendName;

        private final CompoundButton.OnCheckedChangeListener checkChangeListener;
        final PicassoImageTarget pictureLoader;

        protected ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            pictureLoader = new PicassoImageTarget(ivFriendPicture);
            // A tap anywhere on the row toggles the checkbox, which reaches setSelected through
            // the checked listener.
            itemView.setOnClickListener(this::toggleCheckBox);
            checkChangeListener = this::onCheckChanged;
        }

        private void disableCheckListener() {
            cbFollowFriend.setOnCheckedChangeListener(null);
        }

        private void enableCheckListener() {
            cbFollowFriend.setOnCheckedChangeListener(checkChangeListener);
        }

        private void toggleCheckBox(View view) {
            cbFollowFriend.toggle();
        }

        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            // The position is read when the event happens, so it points at the row's current item.
            setSelected(getAdapterPosition(), isChecked);
        }

    }
}
