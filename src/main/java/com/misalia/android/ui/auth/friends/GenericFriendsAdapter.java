/*
 * RecyclerView adapter that lists suggested friends, each with a follow checkbox, source logos and
 * an avatar. Two parallel lists hold the items and their checked flags by position, and
 * uncheckedCount tracks how many flags are false so the selection listener can be told whether all
 * are selected. New items start checked; checkbox changes update the flags through the holder's
 * listener, setAllSelected overwrites them, and getSelectedItems reads them back.
 */
package com.misalia.android.ui.auth.friends;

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
import com.squareup.picasso.RequestCreator;

import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GenericFriendsAdapter extends RecyclerView.Adapter<GenericFriendsAdapter.ItemViewHolder> {
    /**
     * Avatar size in pixels, read from a dimension resource on the first bind and reused
     * afterwards.
     */
    private Integer avatarSize;
    private final List<FriendItem> items = new ArrayList<>();
    /**
     * Same length and order as items; index i holds whether item i is checked.
     */
    private final List<Boolean> checkedStates = new ArrayList<>();
    // Number of unchecked items; zero means every friend is selected.
    private final AtomicInteger uncheckedCount = new AtomicInteger(0);
    private SelectionListener selectionListener;

    interface SelectionListener {
        void onSelectionChanged(boolean allSelected);
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_friend_follow)
        protected CheckBox cbFollowFriend;
        @BindView(R.id.iv_contacts_logo)
        protected ImageView contactsLogp;
        @BindView(R.id.iv_fb_logo)
        protected ImageView fbLogo;
        @BindView(R.id.iv_google_logo)
        protected ImageView googleLogo;
        @BindView(R.id.iv_friend_picture)
        protected ImageView ivFriendPicture;
        final PicassoImageTarget pictureTarget;
        @BindView(R.id.tv_friend_name)
        protected TextView tvFriendName;
        private final CompoundButton.OnCheckedChangeListener checkListener;

        protected ItemViewHolder(View view) {
            super(view);
            // Created here but attached to the checkbox only by restoreCheckListener during
            // binding.
            this.checkListener = (button, checked) -> onCheckChanged(button, checked);
            ButterKnife.bind(this, view);
            this.pictureTarget = new PicassoImageTarget(this.ivFriendPicture);
            // Tapping anywhere on the row toggles the checkbox, which then goes through
            // onCheckChanged like a direct tap.
            view.setOnClickListener(clicked -> toggleCheck(clicked));
        }

        private void toggleCheck(View view) {
            this.cbFollowFriend.toggle();
        }

        private void onCheckChanged(CompoundButton compoundButton, boolean checked) {
            // The holder's current adapter position picks which flag to change, since the holder
            // is reused for different rows.
            GenericFriendsAdapter.this.checkedStates.set(getAdapterPosition(), checked);
            if (checked) {
                GenericFriendsAdapter.this.uncheckedCount.decrementAndGet();
            } else {
                GenericFriendsAdapter.this.uncheckedCount.incrementAndGet();
            }
            if (GenericFriendsAdapter.this.selectionListener != null) {
                // For example, with four items all checked, unchecking one makes the count 1 and
                // reports false; checking it again brings it to 0 and reports true.
                boolean allSelected = true;
                SelectionListener selectionListener = GenericFriendsAdapter.this.selectionListener;
                if (GenericFriendsAdapter.this.uncheckedCount.get() != 0) {
                    allSelected = false;
                }
                selectionListener.onSelectionChanged(allSelected);
            }
        }

        private void clearCheckListener() {
            this.cbFollowFriend.setOnCheckedChangeListener(null);
        }

        private void restoreCheckListener() {
            this.cbFollowFriend.setOnCheckedChangeListener(this.checkListener);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131492980, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (this.avatarSize == null) {
            // Dimension values are floats; rounding gives the whole-pixel size used for both width
            // and height of the resize.
            this.avatarSize = Math.round(context.getResources().getDimension(2131100148));
        }
        // Visibility 8 is View.GONE and 0 is View.VISIBLE; all logos are hidden first because a
        // recycled holder may still show logos from its previous row, then one is shown per known
        // source name.
        holder.fbLogo.setVisibility(8);
        holder.googleLogo.setVisibility(8);
        holder.contactsLogp.setVisibility(8);
        FriendItem item = this.items.get(position);
        UserProfile profile = item.getProfile();
        for (String type : item.getSources()) {
            switch (type) {
                case "google":
                    holder.googleLogo.setVisibility(0);
                    break;
                case "contacts":
                    holder.contactsLogp.setVisibility(0);
                    break;
                case "facebook":
                    holder.fbLogo.setVisibility(0);
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isNullOrEmpty(profile.getProfilePictureUrl())) {
            // Cancelling the request on pictureTarget stops an earlier URL load for this recycled
            // holder from replacing the default image set below.
            Picasso.get().cancelRequest(holder.pictureTarget);
            RequestCreator creator = Picasso.get().load(2131165283);
            creator.resize(this.avatarSize, this.avatarSize);
            creator.into(holder.ivFriendPicture);
        } else {
            RequestCreator creator2 = Picasso.get().load(profile.getProfilePictureUrl());
            creator2.placeholder(2131165283);
            creator2.error(2131165283);
            creator2.resize(this.avatarSize, this.avatarSize);
            creator2.into(holder.pictureTarget);
        }
        holder.tvFriendName.setText((CharSequence) profile.getDisplayName().orNull());
        // The listener is removed while the stored flag is applied, otherwise setChecked would
        // call onCheckChanged and shift uncheckedCount for a change the user never made.
        holder.clearCheckListener();
        holder.cbFollowFriend.setChecked(this.checkedStates.get(position));
        holder.restoreCheckListener();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void addItems(List<FriendItem> items) {
        for (int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));
            // New items are checked, so uncheckedCount is left as it is.
            this.checkedStates.add(Boolean.TRUE);
        }
    }

    public void setAllSelected(boolean selected) {
        for (int i = 0; i < this.checkedStates.size(); i++) {
            this.checkedStates.set(i, selected);
        }
        // Deselecting four items sets the count to 4; the listener is not called and the list is
        // not refreshed here.
        this.uncheckedCount.set(selected ? 0 : this.items.size());
    }

    /**
     * Returns the checked items in list order.
     */
    public List<FriendItem> getSelectedItems() {
        List<FriendItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.checkedStates.get(i)) {
                selectedItems.add(this.items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Pairs a user profile with the names of the sources it was matched from.
     */
    static class FriendItem {
        private ArrayList<String> sources = new ArrayList<>();
        private UserProfile profile = new UserProfile();

        FriendItem(ArrayList<String> sources, UserProfile profile) {
            this.sources = sources;
            this.profile = profile;
        }

        ArrayList<String> getSources() {
            return this.sources;
        }

        UserProfile getProfile() {
            return this.profile;
        }
    }
}
