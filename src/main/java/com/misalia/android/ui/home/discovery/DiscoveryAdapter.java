/*
 * Turns a list of DiscoveryItem values into RecyclerView rows for one discovery tab. submitItems
 * diffs the new list against the current one and swaps it in. getItemViewType maps each item's
 * class to an integer code, onCreateViewHolder builds a card view and holder for that code, and
 * onBindViewHolder fills in only party, permission and single-invite rows. Holders keep the bound
 * party code, auth type or profile and pass taps to the four listeners given to the constructor.
 * The PartyTab passed in decides which card class party rows use.
 */
package com.misalia.android.ui.home.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.view.AuthType;
import com.misalia.android.ui.home.discovery.view.DiscoveryCardView;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.InviteFriendObject;
import com.misalia.android.ui.home.discovery.view.InviteFriendsObject;
import com.misalia.android.ui.home.discovery.view.LoadingFriendsPartyUiObject;
import com.misalia.android.ui.home.discovery.view.LoadingGlobalPartyUiObject;
import com.misalia.android.ui.home.discovery.view.LoadingNearbyPartyUiObject;
import com.misalia.android.ui.home.discovery.view.NoFriendsPartyUiObject;
import com.misalia.android.ui.home.discovery.view.NoNearbyPartyUiObject;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.android.ui.home.discovery.view.PermissionCardView;
import com.misalia.android.ui.home.discovery.view.PermissionUiObject;
import com.misalia.android.ui.home.discovery.view.discovered.DiscoveredGroupCardView;
import com.misalia.android.ui.home.discovery.view.discovered.DiscoveredSoloCardView;
import com.misalia.android.ui.home.discovery.view.friends.FriendPartyCardView;
import com.misalia.android.ui.home.discovery.view.friends.invite.InviteFriendView;
import com.misalia.android.ui.home.discovery.view.friends.invite.InviteFriendsView;
import com.misalia.android.ui.view.ListDiffCallback;

import app.social.party.item.UserProfile;
import app.async.ImmutableList;
import app.music.loader.TextUtils;

/**
 * Adapter for the discovery lists, holding every kind of discovery card.
 */
class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed per adapter, it picks the party card onCreateViewHolder builds: FRIENDS and NEARBY get their own cards,
     * and every other tab gets the solo card.
     */
    enum PartyTab {
        FRIENDS,
        NEARBY,
        GlOBAL
    }

    /**
     * Called from the inner holder classes on tap; because those holders are non-static, they
     * reach these through the adapter, so every holder it creates shares the same four listeners.
     */
    private final PartyClickListener partyClickListener;
    private final PermissionClickListener permissionClickListener;
    private final InviteClickListener inviteClickListener;
    private final CtaClickListener ctaClickListener;

    /**
     * Read only in onCreateViewHolder, so within one adapter every party row uses the same card
     * class.
     */
    private final PartyTab partyTab;

    /**
     * Null until the first submitItems call, and getItemCount reports 0 rows until then.
     */
    private ImmutableList<DiscoveryItem> items;

    DiscoveryAdapter(PartyClickListener onPartyClickListener, PermissionClickListener permissionClickListener,
                     InviteClickListener inviteClickListener, CtaClickListener ctaClickListener,
                     PartyTab partyTab) {

        this.partyClickListener = onPartyClickListener;
        this.permissionClickListener = permissionClickListener;
        this.inviteClickListener = inviteClickListener;
        this.ctaClickListener = ctaClickListener;

        this.partyTab = partyTab;
    }

    /**
     * Matches old and new items by getItemId equality, computes the diff on the calling thread
     * with move detection, sends the resulting change notifications, and only then stores the new
     * list. getItemId must not return null for a compared item, since equals is called on it. On
     * the first call the old side is the initial null list.
     */
    void submitItems(ImmutableList<DiscoveryItem> items) {
        ListDiffCallback<DiscoveryItem> callback = new ListDiffCallback<>(this.items, items,
                (x, y) -> x.getItemId().equals(y.getItemId()));
        androidx.recyclerview.widget.DiffUtil.calculateDiff(callback, true)
                .dispatchUpdatesTo(this);

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Type codes are 1 party, 2 permission, 3 and 5 loading nearby and friends, 4 no nearby, 6 no
     * friends, 7 loading global, 9 single invite and 10 invite-all. Anything else maps to 8. The
     * switches in onBindViewHolder and onCreateViewHolder must use the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        // The order of checks matters where classes overlap: PermissionUiObject is tested before
        // PartyUiObject, so an item that is both gets code 2, not 1.
        DiscoveryItem item = items.get(position);

        if (item instanceof PermissionUiObject) {
            return 2;

        } else if (item instanceof PartyUiObject) {
            return 1;

        } else if (item instanceof LoadingFriendsPartyUiObject) {
            return 5;

        } else if (item instanceof NoFriendsPartyUiObject) {
            return 6;

        } else if (item instanceof LoadingNearbyPartyUiObject) {
            return 3;

        } else if (item instanceof NoNearbyPartyUiObject) {
            return 4;

        } else if (item instanceof LoadingGlobalPartyUiObject) {
            return 7;

        } else if (item instanceof InviteFriendObject) {
            return 9;

        } else if (item instanceof InviteFriendsObject) {
            return 10;

        }
        // Any DiscoveryItem that matches none of the class checks gets the no-parties card.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only codes 1, 2 and 9 carry per-item data. Loading, empty, no-friends and invite-all
        // rows show fixed content and are left as built. The casts rely on onCreateViewHolder
        // having built the matching holder for the same code.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                PartyViewHolder viewHolder = (PartyViewHolder) holder;
                DiscoveryItem item = items.get(position);
                // getItemViewType returns 1 only for PartyUiObject, so this check always passes
                // here.
                if (item instanceof PartyUiObject) {
                    bindPartyItem(((PartyUiObject) item), viewHolder);
                }
                break;
            case 2:
                bindPermissionItem(((PermissionUiObject) items.get(position)), (PermissionViewHolder) holder);
                break;
            case 9 :
                bindInviteFriend(((InviteFriendObject) items.get(position)), (InviteFriendViewHolder) holder);
                break;
            default:
            	//no action required
            	break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent RecyclerView's context, used to build the card views in code.
        final Context context = viewGroup.getContext();
        // Party cards fill the parent in both width and height.
        RecyclerView.LayoutParams llParams
                = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Code 1 has no case label of its own and reaches default, as does any unknown code.
        // default is written first, but Java still tries every case label before falling to it.
        switch (viewType) {
            default:
                DiscoveryCardView discoveryCardView;
                switch (partyTab) {
                    case FRIENDS:
                        discoveryCardView = new FriendPartyCardView(context);
                        break;
                    case NEARBY:
                        discoveryCardView =  new DiscoveredGroupCardView(context);
                        break;
                    default:
                        discoveryCardView =  new DiscoveredSoloCardView(context);
                        break;
                }
                discoveryCardView.setLayoutParams(llParams);
                return new PartyViewHolder(discoveryCardView);

            case 2:
                // Permission, single-invite and invite-all cards take their own width and the
                // parent's height.
                RecyclerView.LayoutParams llPermParams
                        = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                PermissionCardView view = new PermissionCardView(context);
                view.setLayoutParams(llPermParams);
                return new PermissionViewHolder(view);
            case 3:
            case 5:
                // Codes 3 and 5 share one loading layout. Inflating with attachToRoot false gives
                // the view the parent's layout params without adding it, and RecyclerView then
                // attaches it itself.
                return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_row_loading_card, viewGroup, false));
            case 4:
                return new PlaceholderViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_row_nonearby_card, viewGroup, false));
            case 6:
                // The no-friends card gets a holder whose tap requests every auth type at once.
                return new AllAuthsViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_row_nofriends_card, viewGroup, false));
            case 7:
                return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_row_loading_global_card, viewGroup, false));
            case 9:
                RecyclerView.LayoutParams llPermParamsCTA
                        = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                InviteFriendView inviteView = new InviteFriendView(context);
                inviteView.setLayoutParams(llPermParamsCTA);
                return new InviteFriendViewHolder(inviteView);
            case 10:
                RecyclerView.LayoutParams llPermParamsCTAInvites
                        = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                InviteFriendsView inviteViewFriends = new InviteFriendsView(context);
                inviteViewFriends.setLayoutParams(llPermParamsCTAInvites);
                return new InviteFriendsViewHolder(inviteViewFriends);
            // Code 8 is the no-parties card. Every other code returns earlier or in default, so
            // the method needs no return after the switch.
            case 8:
                return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_row_noparties_card, viewGroup, false));
        }
    }

    /**
     * Stores the friend profile on the holder so that a later CTA tap can pass it to the invite
     * listener.
     */
    private void bindInviteFriend(InviteFriendObject item, InviteFriendViewHolder holder) {
        holder.inviteView.bindInvite(item);
        holder.party = item.getFriend();
    }

    private void bindPermissionItem(PermissionUiObject item, PermissionViewHolder holder) {
        holder.permissionView.bindPermission(item);
        holder.permissionType = item.getAuthType();
    }

    /**
     * The item's id becomes the party code sent to PartyClickListener on tap, so an item with an
     * empty id gives a card that ignores taps.
     */
    private void bindPartyItem(PartyUiObject item, PartyViewHolder holder) {
        holder.partyView.bindData(item);
        holder.partyCode = item.getItemId();
    }

    interface PartyClickListener {
        void onPartyClicked(String partyCode);
    }

    interface PermissionClickListener {
        void onPermissionRequested(AuthType type);
    }

    interface InviteClickListener {
        void onInviteSelected(UserProfile party);
    }

    interface CtaClickListener {
        void onCtaClicked();
    }

    /**
     * CTA taps reach the listener only after a profile has been bound; a new holder has a null
     * profile and drops them.
     */
    class InviteFriendViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        UserProfile party;
        InviteFriendView inviteView;

        InviteFriendViewHolder(final InviteFriendView view) {
            super(view);
            inviteView = view;
            view.setOnCTAClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (party != null) {
                inviteClickListener.onInviteSelected(party);
            }
        }
    }

    /**
     * Holds no item state, and every CTA tap calls onCtaClicked.
     */
    class InviteFriendsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        InviteFriendsViewHolder(final InviteFriendsView view) {
            super(view);
            view.setOnCTAClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ctaClickListener.onCtaClicked();
        }
    }

    /**
     * Sends the bound auth type to PermissionClickListener when the allow button is tapped. The
     * type is null before the first bind, so earlier taps are dropped.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final PermissionCardView permissionView;
        private AuthType permissionType;

        PermissionViewHolder(final PermissionCardView view) {
            super(view);
            permissionView = view;
            permissionView.setOnAllowClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (permissionType != null) {
                permissionClickListener.onPermissionRequested(permissionType);
            }
        }
    }

    /**
     * The whole card is the click target. A tap sends the bound code unless
     * TextUtils.isNullOrEmpty rejects it, as it does before the first bind.
     */
    class PartyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DiscoveryCardView partyView;
        String partyCode;

        PartyViewHolder(final DiscoveryCardView view) {
            super(view);
            partyView = view;
            partyView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isNullOrEmpty(partyCode)) {
                partyClickListener.onPartyClicked(partyCode);
            }
        }

    }

    /**
     * Static and without a listener: used for loading and no-parties rows, which are never bound
     * and do not react to taps.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * Registering an empty listener makes the no-nearby card clickable, but a tap does nothing.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public PlaceholderViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * A tap on the no-friends card always asks for AuthType.ALL_AUTHS, whatever its position or
     * item.
     */
    class AllAuthsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AllAuthsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            permissionClickListener.onPermissionRequested(AuthType.ALL_AUTHS);
        }
    }
}
