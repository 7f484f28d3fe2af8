/*
 * Fills one row of a party list from a discovered party and wires its tap to a callback.
 * bindPartyCard takes the party out of a PartyItem and writes the host name, cover art, track
 * name, artist, music service icon, guest count, distance and a loading or play-state indicator
 * into the views held by ViewHolder, whose constructor injects them from the row layout. Optional
 * track fields pass through Maybe chains, so each missing value falls back to a placeholder, empty
 * text or a hidden view. A row with no party is blanked instead, so a recycled holder does not
 * keep an earlier party's text, cover or click handler.
 */
package com.misalia.android.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.util.DeviceUtil;
import com.misalia.android.ui.format.Formatters;
import com.misalia.android.ui.view.MusicServiceViews;
import com.misalia.android.ui.view.ProgressBarTinter;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.TrackInfo;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.monads.Maybe;
import com.squareup.picasso.Picasso;

public class PartyCardViewHelper {

    public static void bindPartyCard(PartyItem<DiscoveredParty> partyItem,
                                     ViewHolder holder,
                                     OnPartyClickListener listener) {

        final TextView hostName = holder.hostName;
        final ImageView cover = holder.hostCover;
        final TextView hostSongName = holder.hostSongName;
        final TextView hostSongArtist = holder.hostSongArtist;
        final ImageView hostServiceImage = holder.hostServiceImage;
        // This context is used both by Picasso and for resolving strings and resources further
        // down.
        final Context context = holder.hostCover.getContext();

        final DiscoveredParty party = partyItem.getItem();
        if (party == null) {
            hostName.setText(null);
            hostSongName.setText(null);
            hostSongArtist.setText(null);
            hostServiceImage.setImageDrawable(null);

            cover.setImageResource(R.drawable.placeholder_album);
            holder.llRowContainer.setOnClickListener(null);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Only the part before the first '&' is shown, so a host name "Anna&Ben" appears as
            // "Anna". A null name shows as empty text.
            hostName.setText(party.getHostName() == null ? "" : party.getHostName().split("&")[0]);

            // Maybe.of wraps a possibly missing current track. Each flatMap below yields empty
            // when either the track or the requested field is absent, so onEmpty covers both
            // cases.
            final Maybe<TrackInfo> trackMaybe = Maybe.of(party.getCurrentTrack());
            trackMaybe.flatMap(t -> Maybe.of(t.getImageUrl()))
                    .handle(new Maybe.Callback<String>() {
                        @Override
                        public void onValue(String imageUrl) {
                            // The album placeholder is shown while loading and on failure, so the
                            // previous row's image is replaced at once.
                            Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder_album)
                                    .error(R.drawable.placeholder_album)
                                    .into(cover);
                        }

                        @Override
                        public void onEmpty() {
                            cover.setImageResource(R.drawable.placeholder_album);
                        }
                    });
            // Clipping to the outline needs API 21; on older devices the cover is drawn unclipped.
            if (DeviceUtil.isLollipopOrAbove()) {
                cover.setClipToOutline(true);
            }

            trackMaybe.flatMap(t -> Maybe.of(t.getName()))
                    .handle(new Maybe.Callback<String>() {
                        @Override
                        public void onValue(String trackName) {
                            hostSongName.setText(trackName);
                            hostSongName.setSelected(true);
                        }

                        @Override
                        public void onEmpty() {
                            hostSongName.setText("");
                        }
                    });

            trackMaybe.flatMap(t -> Maybe.of(t.getArtist()))
                    .handle(new Maybe.Callback<String>() {
                        @Override
                        public void onValue(String artistName) {
                            hostSongArtist.setText(artistName);
                            hostSongArtist.setSelected(true);
                        }

                        @Override
                        public void onEmpty() {
                            hostSongArtist.setText("");
                        }
                    });

            trackMaybe.flatMap(t -> Maybe.of(t.getMusicServiceType()))
                    .handle(new Maybe.Callback<MusicService.Type>() {
                        @Override
                        public void onValue(MusicService.Type msType) {
                            // The service type picks the icon. The view is made visible here
                            // because an earlier bind with no service may have hidden it.
                            MusicServiceViews msViews = MusicServiceViews.forType(msType);
                            hostServiceImage.setImageResource(msViews.getIconResource());
                            hostServiceImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onEmpty() {
                            hostServiceImage.setVisibility(View.GONE);
                        }
                    });

            // The guest text is always filled, but its container is shown only for a positive
            // count, so 0 guests hides the whole block.
            final int participantCount =
                    party.getParticipantCount();
            holder.tvParticipants.setText(
                    Formatters.formatCount(context.getResources(), party.getParticipantCount()) + " " +
                            context.getString(R.string.guests));
            holder.llParticipants.setVisibility(participantCount > 0 ? View.VISIBLE : View.GONE);

            // A nearby party shows the nearby label in place of a formatted distance.
            if (party.isNearby()) {
                holder.tvDistance.setText(context.getResources().getString(R.string.nearby));
            }
            else {
                holder.tvDistance.setText(Formatters.formatDistance(context.getResources(), party.getDistance()));
            }

            // While the item is loading, the spinner takes the place of the play-state icon.
            // Otherwise only PAUSED gives the pause icon, and every other state, null included,
            // gives the play icon.
            if (partyItem.isLoading()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ivCoverPlayState.setVisibility(View.GONE);
            }
            else {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivCoverPlayState.setVisibility(View.VISIBLE);
                if (party.getPlayerState() == PlayerState.PAUSED) {
                    holder.ivCoverPlayState.setImageResource(R.drawable.icon_pause_circle);
                } else {
                    holder.ivCoverPlayState.setImageResource(R.drawable.icon_play_circle);
                }
            }
            // The lambda captures this party, so a tap reports the party bound at that time.
            // Binding the row again replaces the listener.
            holder.llRowContainer.setOnClickListener(v -> listener.onPartyClick(party));
        }
    }

    /**
     * Holds the row's views. The fields are filled by ButterKnife.inject in the constructor and
     * are null before that.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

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

        @InjectView(R.id.progress_party) public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            // Injection has to come first, since progressBar is null until inject fills it and the
            // tint call reads it.
            ButterKnife.inject(this, view);
            ProgressBarTinter.tint(progressBar, progressBar.getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Receives the party of the tapped row from bindPartyCard.
     */
    public interface OnPartyClickListener {
        void onPartyClick(DiscoveredParty party);
    }
}
