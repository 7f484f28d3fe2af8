/*
 * Lists discovered parties in a RecyclerView, one row per party, using a single row layout.
 * updateItems diffs a new list against the current one by party id and by content, swaps the list
 * in, dispatches fine-grained change notifications, and then tells EventNotifier subscribers.
 * bindRow fills a recycled row from one party and forwards taps on it to the ItemClickListener.
 */
package com.misalia.android.ui.home;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.core.discovery.PartyDiscovery;
import com.misalia.android.R;
import com.misalia.android.common.util.DeviceUtil;
import com.misalia.android.ui.view.util.FormatUtil;
import com.misalia.android.ui.view.ServiceIcon;
import com.misalia.shared.model.PlaybackState;
import com.dralanor.scratch.core.event.EventNotifier;
import com.squareup.picasso.Picasso;
import com.dralanor.coffeeshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PartyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * updateItems stores the list it is given without copying it, so the adapter shows whatever
     * the caller's list contains afterward.
     */
    private List<PartyDiscovery.PartyInfo> items;
    private final Context context;
    private final int viewType;
    private final ItemClickListener listener;

    /**
     * Subscribers receive this adapter after each updateItems has dispatched its changes;
     * clearItems does not notify them.
     */
    private EventNotifier<PartyInfoAdapter> listeners;

    public interface ItemClickListener {
        void onItemClicked(PartyDiscovery.PartyInfo party);
    }

    public PartyInfoAdapter(Context context, ItemClickListener listener) {
        viewType = 0;
        items = new ArrayList<>();
        listeners = new EventNotifier<>(true);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View v = inflater.inflate(R.layout.item_host, parent, false);
            holder = new ViewHolderPartyInfoRow(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            bindRow(items.get(position), (ViewHolderPartyInfoRow) viewHolder);
        }
    }

    /**
     * Clears the current list in place. After updateItems that list is the caller's own list, so
     * the caller's list is emptied too.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * synchronized makes concurrent updateItems calls run one after another. The sizes are
     * captured first, and the callback reads the old rows through this.items, which still points
     * at the old list until the diff has finished.
     */
    public synchronized void updateItems(final List<PartyDiscovery.PartyInfo> newItems) {
        final int oldSize = items.size();
        final int newSize = newItems.size();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldSize;
                }

                @Override
                public int getNewListSize() {
                    return newSize;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // are same meaning same ID
                    return areSameParty(items.get(oldItemPosition), newItems.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // are same meaning all fields are the same
                    return areContentsSame(
                            items.get(oldItemPosition), newItems.get(newItemPosition));
                }
            }, true);

        // The list must be swapped before dispatching. The notifications make RecyclerView call
        // getItemCount and bind rows, and those calls have to see the new list.
        this.items = newItems;
        diffResult.dispatchUpdatesTo(this);
        this.listeners.notifyEvent(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PartyDiscovery.PartyInfo getItem(int position) {
        return items.get(position);
    }

    public EventNotifier<PartyInfoAdapter> getListeners() {
        return listeners;
    }

    /**
     * A null entry never matches, so it shows up as a removal plus an insertion. Example: old
     * [id1, id2] and new [id2, id3] gives id2 kept, id1 removed and id3 inserted.
     */
    private boolean areSameParty(PartyDiscovery.PartyInfo old, PartyDiscovery.PartyInfo newObj) {
        if (old == null || newObj == null) {
            return false;
        }

        String oldId = old.getParty().getId();
        String newId = newObj.getParty().getId();
        return oldId.equals(newId);
    }

    /**
     * A row is redrawn only when PartyInfo.equals reports a difference, so a field that equals
     * does not compare will not refresh the row.
     */
    private boolean areContentsSame(PartyDiscovery.PartyInfo old, PartyDiscovery.PartyInfo newObj) {
        if (old == null || newObj == null) {
            return false;
        }

        return old.equals(newObj);
    }

    /**
     * Holders are recycled, so every view this method touches is set on each branch; otherwise a
     * row would keep the previous party's text or image.
     */
    private void bindRow(final PartyDiscovery.PartyInfo party, ViewHolderPartyInfoRow holder) {
        TextView hostName = holder.hostName;
        ImageView hostCover = holder.hostCover;
        TextView hostSongName = holder.hostSongName;
        TextView hostSongArtist = holder.hostSongArtist;
        ImageView hostServiceImage = holder.hostServiceImage;

        if (party == null) {
            hostName.setText(null);
            hostSongName.setText(null);
            hostSongArtist.setText(null);
            hostServiceImage.setImageDrawable(null);
            hostCover.setImageResource(R.drawable.placeholder_album);
            holder.llRowContainer.setOnClickListener(null);
        } else {
            // Only the text before the first '&' is shown: "Ana&Ben" becomes "Ana", and a name
            // without '&' stays whole.
            hostName.setText(party.getHostName() == null ? "" : party.getHostName().split("&")[0]);

            if (StringUtils.isEmpty(party.getCoverUrl())) {
                hostCover.setImageResource(R.drawable.placeholder_album);
            } else {
                // Picasso shows the placeholder album while the image loads and keeps it if
                // loading fails.
                Picasso.with(context).load(party.getCoverUrl()).placeholder(R.drawable.placeholder_album)
                        .error(R.drawable.placeholder_album)
                        .into(hostCover);
            }

            if (DeviceUtil.supportsClipToOutline()) {
                hostCover.setClipToOutline(true);
            }

            if (party.getSongName() != null) {
                hostSongName.setText(party.getSongName());
                // Marking the view selected is what lets a marquee ellipsize scroll long text,
                // when the layout sets one.
                hostSongName.setSelected(true);
            } else {
                hostSongName.setText("");
            }

            if (party.getSongArtist() != null) {
                hostSongArtist.setText(party.getSongArtist());
                hostSongArtist.setSelected(true);
            } else {
                hostSongArtist.setText("");
            }

            if (party.getMusicService() != null) {
                hostServiceImage.setImageResource(ServiceIcon.fromService(party.getMusicService()).getIconResource());
                hostServiceImage.setVisibility(View.VISIBLE);
            } else {
                hostServiceImage.setVisibility(View.GONE);
            }

            int guestCount = party.getGuestCount();
            // The text is the formatted count, a space and the guests string. The whole
            // participants block is hidden when the count is 0 or less.
            holder.tvParticipants.setText(FormatUtil.format(context.getResources(),
                    party.getGuestCount()) + " " + context.getString(R.string.guests));
            holder.llParticipants.setVisibility(guestCount > 0 ? View.VISIBLE : View.GONE);

            if (party.isNearby()) {
                holder.tvDistance.setText(context.getResources().getString(R.string.nearby));
            } else {
                holder.tvDistance.setText(
                        FormatUtil.format(context.getResources(), party.getDistance()));
            }

            // Only PAUSED shows the pause icon; every other state shows the play icon.
            if (party.getPlaybackState() == PlaybackState.PAUSED) {
                holder.ivCoverPlayState.setImageResource(R.drawable.icon_pause_circle);
            } else {
                holder.ivCoverPlayState.setImageResource(R.drawable.icon_play_circle);
            }

            // A new listener is set on each bind so that it captures this row's current party.
            // listener may be null because the constructor accepts any value.
            holder.llRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(party);
                    }
                }
            });

        }
    }

    public static class ViewHolderPartyInfoRow extends RecyclerView.ViewHolder {

        @InjectView(R.id.ll_parties_row) public ViewGroup llRowContainer;
        @InjectView(R.id.hostName) public TextView hostName;
        @InjectView(R.id.hostCoverImage) public ImageView hostCover;
        @InjectView(R.id.hostSongName) public TextView hostSongName;
        @InjectView(R.id.hostSongArtist) public TextView hostSongArtist;
        @InjectView(R.id.hostServiceImage) public ImageView hostServiceImage;
        @InjectView(R.id.tv_participants) public TextView tvParticipants;
        @InjectView(R.id.ll_participants) public LinearLayout llParticipants;
        @InjectView(R.id.tv_distance) public TextView tvDistance;
        @InjectView(R.id.ll_distance) public LinearLayout llDistance;
        @InjectView(R.id.ll_participantLocationRow) public LinearLayout llParticipantLocationRow;
        @InjectView(R.id.iv_cover_play_state) public ImageView ivCoverPlayState;

        public ViewHolderPartyInfoRow(View v) {
            super(v);
            // ButterKnife.inject fills the annotated fields from itemView through the matching
            // injector class, so the fields are usable as soon as the constructor returns.
            ButterKnife.inject(this, itemView);
        }
    }

}
