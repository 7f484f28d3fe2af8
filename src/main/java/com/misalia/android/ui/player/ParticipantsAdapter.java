/*
 * Shows a party's participants in a RecyclerView, where position 0 is a header row that also
 * carries the host and each later position is one guest. setParticipants splits the incoming list
 * into an optional host and a guest list, stores them with the current user's profile and redraws
 * every row; onBindViewHolder then reads that state and fills rows through bindRow. The header
 * holder extends the participant holder, so bindRow can fill either kind. Whether follow buttons
 * may show is read from the online configuration once, at construction, and row taps go to the
 * ParticipantClickListener passed in.
 */
package com.misalia.android.ui.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;
import com.misalia.shared.model.PartyRole;

import app.shared.SharedContainerHolder;
import app.tracking.PanelScreen;
import app.tracking.ShareSource;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.async.Pairs.Pair2;
import app.configuration.OnlineConfigurationManager;
import app.social.party.item.PartyParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to show the participants of the party
 */

public class ParticipantsAdapter
        extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolderParticipantRow> {
    private final ParticipantClickListener listener;
    private Option<UserProfile> currentUser;
    /**
     * Empty until setParticipants finds a HOST; it is only ever bound into the header row.
     */
    private Option<PartyParticipant> hostParticipant;
    /**
     * Every non-host participant in the order received; adapter position i+1 shows element i.
     */
    private List<PartyParticipant> guestParticipants;
    /**
     * Not reassigned after construction; when false, follow buttons stay GONE because
     * setFollowVisibility skips them.
     */
    private boolean followingSupported;

    public ParticipantsAdapter(ParticipantClickListener participantClickListener) {
        currentUser = Option.none();
        hostParticipant = Option.none();
        guestParticipants = new ArrayList<>();
        followingSupported = SharedContainerHolder.sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration()
                .appConfiguration()
                .appLimitationFlags()
                .supportFollowing();
        this.listener = participantClickListener;
    }

    @Override
    public ViewHolderParticipantRow onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderParticipantRow holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns 0 only for position 0, so exactly one header holder is needed;
        // since it also binds the participant views, its layout must contain those ids as well.
        if (viewType == 0) {
            holder = new ViewHolderHeaderRow(
                    layoutInflater.inflate(R.layout.block_header_participants, parent, false));
        } else {
            holder = new ViewHolderParticipantRow(
                    layoutInflater.inflate(R.layout.block_participant, parent, false));
        }

        // Sets the starting follow visibility; when following is unsupported this is the only
        // place it is set.
        holder.btnFollow.setVisibility(followingSupported ? View.VISIBLE : View.GONE);

        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty guest list still gives a count of 1.
        return guestParticipants.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    private void bindRow(ViewHolderParticipantRow holder, PartyParticipant item) {
        // True only when both ids exist and are equal; a participant without a profile id is never
        // taken as the current user.
        boolean showingCurrentUser =
                item.getProfileId() != null && currentUser.isPresent() &&
                item.getProfileId().equals(currentUser.get().getObjectId());
        holder.btnPictureButton.bind(item.getProfileId(), PanelScreen.LIST_PARTICIPANTS);
        holder.clContainer.setOnClickListener(v -> onRowClicked(item, v));

        // The current user's own row uses their profile's name and verified flag, adds the
        // localized "you" suffix in parentheses, and hides the follow button.
        if (showingCurrentUser) {
            holder.verifiedTvTitle.setText(currentUser.get().getDisplayName().orNull());
            holder.verifiedTvTitle.setVerified(currentUser.get().isVerified());
            holder.tvYou.setText(" (" + holder.itemView.getContext().getString(R.string.label_you) + ")");
            holder.tvYou.setVisibility(View.VISIBLE);
            setFollowVisibility(holder, View.GONE);
        } else {
            holder.verifiedTvTitle.setText(item.name());
            holder.verifiedTvTitle.setVerified(item.isVerified());
            holder.tvYou.setVisibility(View.GONE);

            // Without a profile id the follow button has nothing to point at, so it is hidden;
            // otherwise it gets the id and the PARTY_GUESTS analytics context.
            if (item.getProfileId() == null) {
                setFollowVisibility(holder, View.GONE);
            } else {
                holder.btnFollow.setProfileId(item.getProfileId());
                holder.btnFollow.setAnalyticsContext(ShareSource.PARTY_GUESTS);
                setFollowVisibility(holder, View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolderParticipantRow holder, int position) {
        // With zero guests both header sections are hidden and the host is not bound even if
        // present; with guests, the host fills the header's participant views when one exists.
        if (getItemViewType(position) == 0) {
            ViewHolderHeaderRow hr = (ViewHolderHeaderRow)holder;

            if (guestParticipants.size() == 0) {
                hr.hostSection.setVisibility(View.GONE);
                hr.guestHeader.setVisibility(View.GONE);
            } else {
                if (hostParticipant.isPresent()) {
                    bindRow(holder, hostParticipant.get());
                }

                hr.hostSection.setVisibility(View.VISIBLE);
                hr.guestHeader.setVisibility(View.VISIBLE);
            }
        } else {
            // Guests are offset by one for the header, e.g. position 3 shows
            // guestParticipants.get(2).
            bindRow(holder, guestParticipants.get(position - 1));
        }

        // Force a relayout of the title.
        holder.verifiedTvTitle.requestLayout();
    }


    /**
     * The tapped View is ignored; only the participant reaches the listener.
     */
    private void onRowClicked(PartyParticipant item, View v) {
        listener.onParticipantClicked(item);
    }

    /**
     * Walks the list once; if several participants are HOST the last one wins and earlier ones
     * appear in neither output, e.g. [A guest, B host, C host] gives host C and guests [A].
     */
    private static Pair2<Option<PartyParticipant>, List<PartyParticipant>> splitHostAndGuests(ImmutableList<PartyParticipant> participants) {
        Option<PartyParticipant> host = Option.none();
        List<PartyParticipant> guests = new ArrayList<>();

        for (int i = 0; i < participants.size(); i++) {
            PartyParticipant p = participants.get(i);

            if (p.getRole() != null && p.getRole() == PartyRole.HOST) {
                host = Option.some(p);
            } else {
                guests.add(p);
            }
        }

        return Pairs.of(host, guests);
    }

    /**
     * Replaces all three pieces of state together and then calls notifyDataSetChanged, so every
     * visible row, header included, is rebound rather than updated item by item.
     */
    public void setParticipants(ImmutableList<PartyParticipant> newParticipants, Option<UserProfile> currentUser) {
        Pair2<Option<PartyParticipant>, List<PartyParticipant>> splitParticipants = splitHostAndGuests(newParticipants);

        this.currentUser = currentUser;
        this.hostParticipant = splitParticipants.first;
        this.guestParticipants = splitParticipants.second;

        notifyDataSetChanged();
    }

    /**
     * Leaves the button untouched when following is unsupported, so it keeps the GONE set in
     * onCreateViewHolder.
     */
    private void setFollowVisibility(ViewHolderParticipantRow holder, int visibility) {
        if (followingSupported) {
            holder.btnFollow.setVisibility(visibility);
        }
    }

    public interface ParticipantClickListener {
        void onParticipantClicked(PartyParticipant item);
    }

    /**
     * Guest-row holder and base of the header holder; its fields are public so the binding classes
     * can assign and clear them.
     */
    public static class ViewHolderParticipantRow extends RecyclerView.ViewHolder {
        @BindView(R.id.block_participant_cl_container)
        public ConstraintLayout clContainer;
        @BindView(R.id.block_participant_tv_title)
        public VerifiedTextView verifiedTvTitle;
        @BindView(R.id.block_participant_btn_picture)
        public ProfilePictureButton btnPictureButton;
        @BindView(R.id.block_participant_btn_follow)
        public FollowerButton btnFollow;
        @BindView(R.id.block_participant_tv_you)
        public TextView tvYou;

        public ViewHolderParticipantRow(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the host section and guest header; the inherited participant views are where bindRow
     * puts the host.
     */
    static public class ViewHolderHeaderRow extends ViewHolderParticipantRow {
        @BindView(R.id.block_participants_header_host_section)
        public ViewGroup hostSection;

        @BindView(R.id.block_participants_header_tv_guests)
        public TextView guestHeader;

        public ViewHolderHeaderRow(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
