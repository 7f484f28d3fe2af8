/*
 * Lists friend entries in a RecyclerView, each row with a picture, name, one logo per known source
 * and a follow checkbox that starts checked. Selection lives in checkedStates, kept
 * index-for-index with items. uncheckedCount lets the listener be told, after each user toggle,
 * whether every row is checked. getCheckedItems reads the final selection; addItems and
 * setAllChecked change state without notifying the RecyclerView or the listener.
 */
package com.misalia.android.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.model.FriendUser;
import com.misalia.android.ui.util.StringUtils;
import com.misalia.android.ui.profile.ProfilePictureTarget;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GenericFriendsAdapter extends RecyclerView.Adapter<GenericFriendsAdapter.ItemViewHolder> {

    interface OnAllCheckedListener {
        void onAllChecked(boolean allChecked);
    }

    /**
     * addItems grows items and checkedStates together, so index i means the same entry in both.
     */
    private final List<FriendEntry> items = new ArrayList<>();
    private final List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Number of unchecked rows, starting at 0 to match addItems adding only checked entries.
     * Example: three checked rows give 0; unchecking one gives 1 and the listener gets false;
     * rechecking gives 0 and true.
     */
    private final AtomicInteger uncheckedCount = new AtomicInteger(0);
    private OnAllCheckedListener listener;
    /**
     * Null until the first bind, then the rounded dimension reused for every row.
     */
    private Integer avatarSize;

    @Override
    public GenericFriendsAdapter.ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GenericFriendsAdapter.ItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }


    /**
     * viewType is ignored; every row uses the same layout.
     */
    public GenericFriendsAdapter.ItemViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_friend_list_item, parent, false);
        return new GenericFriendsAdapter.ItemViewHolder(view);
    }

    public void bindItemViewHolder(final GenericFriendsAdapter.ItemViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        if (avatarSize == null) {
            avatarSize =
                    Math.round(context.getResources().getDimension(R.dimen.profile_picture_size));
        }
        // Recycled holders keep earlier visibility, so all logos are hidden before the sources
        // turn some back on.
        holder.fbLogo.setVisibility(View.GONE);
        holder.googleLogo.setVisibility(View.GONE);
        holder.contactsLogp.setVisibility(View.GONE);

        FriendEntry entry = items.get(position);
        FriendUser myFBUser = entry.getUser();

        // Only these exact lowercase strings show a logo; others are ignored and duplicates repeat
        // harmlessly. A null element makes the String switch throw NullPointerException.
        for (String source : entry.getSources()) {
            switch (source) {
                case "facebook": {
                    holder.fbLogo.setVisibility(View.VISIBLE);
                    break;
                }
                case "google": {
                    holder.googleLogo.setVisibility(View.VISIBLE);
                    break;
                }
                case "contacts": {
                    holder.contactsLogp.setVisibility(View.VISIBLE);
                    break;
                }
                default : break;
            }
        }

        // A null or empty URL loads the placeholder through pictureLoader, replacing any load
        // still pending for a recycled row. Any other URL also loads through pictureLoader, with
        // the placeholder used while loading and on error.
        if (StringUtils.isNullOrEmpty(myFBUser.getPictureUrl())) {
            Picasso.c().a(R.drawable.app_icn_profile_photo_placeholder)
                    .a(avatarSize, avatarSize).a(holder.pictureLoader);
        } else {
            Picasso.c().a(myFBUser.getPictureUrl())
                    .a(R.drawable.app_icn_profile_photo_placeholder)
                    .b(R.drawable.app_icn_profile_photo_placeholder)
                    .a(avatarSize, avatarSize)
                    .a(holder.pictureLoader);
        }
        holder.tvFriendName.setText(myFBUser.getName().getValue());
        // With the listener attached, setChecked would run onCheckChanged and shift uncheckedCount
        // for a change the user never made.
        holder.unbindCheckListener();
        holder.cbFollowFriend.setChecked(checkedStates.get(position));
        holder.bindCheckListener();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * New entries start checked, so uncheckedCount needs no change; no notify method is called.
     */
    public void addItems(List<FriendEntry> fbFriendsList) {
        for (int i = 0; i < fbFriendsList.size(); ++i) {
            items.add(fbFriendsList.get(i));
            checkedStates.add(true);
        }
    }

    public List<FriendEntry> getCheckedItems() {
        List<FriendEntry> checkedFriends = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i)) {
                checkedFriends.add(items.get(i));
            }
        }
        return checkedFriends;
    }

    /**
     * Checking resets the count to 0, unchecking to items.size(). Visible checkboxes keep their
     * old look until rebound, and the listener is not called.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, checked);
        }
        uncheckedCount.set(checked ? 0 : items.size());
    }

    public void setOnAllCheckedListener(OnAllCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor replaces both field initializers with its arguments, null ones included.
     */
    static class FriendEntry {
        private ArrayList<String> sources = new ArrayList<>();
        private FriendUser user = new FriendUser();

        FriendEntry(ArrayList<String> sources, FriendUser user) {
            this.sources = sources;
            this.user = user;
        }

        FriendUser getUser() {
            return user;
        }

        ArrayList<String> getSources() {
            return sources;
        }
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_friend_picture)
        protected ImageView ivFriendPicture;

        @InjectView(R.id.cb_friend_follow)
        protected CheckBox cbFollowFriend;

        @InjectView(R.id.tv_friend_name)
        protected TextView tvFriendName;

        @InjectView(R.id.iv_fb_logo)
        protected ImageView fbLogo;

        @InjectView(R.id.iv_google_logo)
        protected ImageView googleLogo;

        @InjectView(R.id.iv_contacts_logo)
        protected ImageView contactsLogp;


        final ProfilePictureTarget pictureLoader;

        private final CompoundButton.OnCheckedChangeListener checkListener;

        protected ItemViewHolder(final View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Created after inject because it needs ivFriendPicture.
            pictureLoader = new ProfilePictureTarget(ivFriendPicture);

            // A tap anywhere on the row toggles the checkbox, which then reaches checkListener
            // like a direct tap.
            view.setOnClickListener(v -> {
                onItemClick(v);
            });

            checkListener = (b, isChecked) -> {
                onCheckChanged(b, isChecked);
            };
        }

        private void onItemClick(View v) {
            cbFollowFriend.toggle();
        }

        /**
         * Stores the state, moves uncheckedCount one step the matching way, then reports whether
         * it reached 0.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            checkedStates.set(e(), isChecked);
            if (isChecked) {
                uncheckedCount.decrementAndGet();
            } else {
                uncheckedCount.incrementAndGet();
            }
            if (listener != null) {
                listener.onAllChecked(uncheckedCount.get() == 0);
            }
        }

        private void unbindCheckListener() {
            cbFollowFriend.setOnCheckedChangeListener(null);
        }

        private void bindCheckListener() {
            cbFollowFriend.setOnCheckedChangeListener(checkListener);
        }
    }
}
