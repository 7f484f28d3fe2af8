/*
 * RecyclerView adapter for a list of people that only grows. Each row shows a name with a verified
 * badge, a picture, a follow button and a "you" marker. addPeople drops entries without a profile,
 * diffs the old list against old plus new, appends, and dispatches the diff. The current user's
 * row is matched by comparing ids with the value given to setCurrentUserId. Subclasses supply
 * their own row holder through createViewHolder.
 */
package com.misalia.android.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.common.parse.DatedEntry;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;
import com.parse.ParseObject;

import app.tracking.PanelScreen;
import app.tracking.ShareSource;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.ViewHolderPersonRow> {

    /**
     * Entries are only appended here; nothing removes them.
     */
    private final List<DatedEntry> people = new ArrayList<>();
    private final ShareSource analyticsContext;
    private final PanelScreen listType;
    /**
     * Built once, on the first onCreateViewHolder, and reused for every row.
     */
    private String youLabel;
    /**
     * While null, no row is marked as the current user.
     */
    private String currentUserId;

    public PersonListAdapter(ShareSource context, PanelScreen listType) {
        this.analyticsContext = context;
        this.listType = listType;
    }

    /**
     * Builds a new list, so people stays unchanged while the diff reads it as the old list.
     */
    private List<DatedEntry> concat(List<DatedEntry> left, List<DatedEntry> right) {
        List<DatedEntry> inResult = new ArrayList<>(left);
        inResult.addAll(right);
        return inResult;
    }

    private List<DatedEntry> withProfiles(List<DatedEntry> inPeople) {
        // A null input becomes empty, so addPeople then dispatches no changes.
        if (inPeople == null) {
            return new ArrayList<>();
        } else {
            final List<DatedEntry> out = new ArrayList<>();
            for (final DatedEntry person : inPeople) {
                if (person.getItem() != null) { // Entries without a profile are skipped.
                    out.add(person);
                }
            }
            return out;
        }
    }

    public void addPeople(List<DatedEntry> inPeople) {
        inPeople = withProfiles(inPeople);
        // Sizes are taken before people changes; calculateDiff runs synchronously, so its
        // callbacks still see the old list at old positions. Example: 3 existing plus 2 new gives
        // sizes 3 and 5, and the diff reports insertions at positions 3 and 4.
        final int prevSize = people.size();
        final int nextSize = people.size() + inPeople.size();
        final List<DatedEntry> nextList = concat(people, inPeople);

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return prevSize;
            }

            @Override
            public int getNewListSize() {
                return nextSize;
            }

            @Override
            public boolean areContentsTheSame(int item1, int item2) {
                DatedEntry oldItem = people.get(item1);
                DatedEntry newItem = nextList.get(item2);
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(int item1, int item2) {
                DatedEntry oldItem = people.get(item1);
                DatedEntry newItem = nextList.get(item2);

                final ParseObject oldArtist = oldItem.getItem();
                final ParseObject newArtist = newItem.getItem();

                // Rows match by object id when the old profile has one; otherwise only the same
                // entry instance counts as the same item.
                return oldArtist.getObjectId() != null ? oldArtist.getObjectId().equals(newArtist.getObjectId()) : oldItem == newItem;
            }
        }, true);

        // The append happens after the diff is computed and before it is dispatched, so
        // getItemCount matches the new list when RecyclerView is notified.
        people.addAll(inPeople);

        result.dispatchUpdatesTo(this);
    }

    protected ViewHolderPersonRow createViewHolder(View itemView) {
        return new ViewHolderPersonRow(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderPersonRow holder, int position) {
        // getItem is non-null here because addPeople drops entries without a profile.
        final UserProfile person = people.get(position).getItem();
        // A row counts as the current user only when both ids are non-null and equal.
        final boolean isCurrentUser = person.getObjectId() != null && currentUserId != null && person.getObjectId().equals(currentUserId);

        holder.verifiedTextview.setText(person.getDisplayName().orNull());
        holder.verifiedTextview.setVerified(person.isVerified());
        holder.btnPictureButton.bind(person.getObjectId(), listType);

        // The follow button is hidden when there is no id to follow, or when the row is the
        // current user.
        if (person.getObjectId() == null || isCurrentUser) {
            holder.btnFollow.setVisibility(View.GONE);
        } else {
            holder.btnFollow.setVisibility(View.VISIBLE);
        }
        // These are set on every bind because the holder and its button are recycled between rows.
        holder.btnFollow.setAnalyticsContext(analyticsContext);
        holder.btnFollow.setProfileId(person.getObjectId());

        holder.tvYou.setVisibility((isCurrentUser) ? View.VISIBLE : View.GONE);

        holder.verifiedTextview.requestLayout();

        // Stored so a click on the row container opens this profile.
        holder.profileId = person.getObjectId();
    }

    @Override
    public ViewHolderPersonRow onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The createViewHolder hook lets subclasses return their own holder type for the same
        // layout.
        ViewHolderPersonRow holder = createViewHolder(
                inflater.inflate(
                        2131493105,
                        parent, false)
        );
        if (youLabel == null) {
            // The label wraps the localized "you" string as " (" + text + ")".
            youLabel = " (" + context.getString(R.string.you) + ")";
        }
        holder.tvYou.setText(youLabel);
        return holder;
    }

    public static class ViewHolderPersonRow extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_container)
        public ConstraintLayout clContainer;

        @BindView(R.id.verified_textview)
        public VerifiedTextView verifiedTextview;

        @BindView(R.id.btn_picture)
        public ProfilePictureButton btnPictureButton;

        @BindView(R.id.btn_follow)
        public FollowerButton btnFollow;

        @BindView(R.id.tv_you)
        public TextView tvYou;

        private String profileId;

        public ViewHolderPersonRow(View itemView) {
            super(itemView);
            // Binding must come before the click listener, since clContainer is only assigned by
            // the bind.
            ButterKnife.bind(this, itemView);

            clContainer.setOnClickListener(this::openProfile);
        }


        private void openProfile(View v) {
            // Before the first bind, or for a profile with no id, a click does nothing.
            if (profileId != null) {
                ProfileActivity.createIntentRequest(profileId).start();
            }
        }

    }

    public void setCurrentUserId(String userId) {
        this.currentUserId = userId;
        // Every row is rebound so the "you" marker and follow-button visibility reflect the new
        // id.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

}
