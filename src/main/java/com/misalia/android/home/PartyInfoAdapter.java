/*
 * Shows a list of PartyInfoUI items, and fills each row from a Card that arrives later through the
 * item's onPartyCard observable. addPartyInfoUI subscribes on the UI dispatch queue and then adds
 * the item. Each event goes to updateView, which stores the card in the card map and calls
 * notifyDataSetChanged so that getView redraws rows from that map. The subscription map and the
 * card map share the same item keys, and removePartyInfoUI and clear empty both, cancelling the
 * matching subscriptions.
 */
package com.misalia.android.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.android.R;
import com.misalia.core.playerUI.PartyInfoUI;
import com.misalia.core.playerUI.PartyInfoUI.Card;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;

import java.util.HashMap;
import java.util.Map;

public class PartyInfoAdapter extends ArrayAdapter<PartyInfoUI> {

    private final Drawable placeholderImage;
    OnPartyInfoClicked onPartyInfoClicked;

    /**
     * Holds the open subscription for each displayed item so that it can be cancelled when the
     * item leaves the list.
     */
    private Map<PartyInfoUI, SCRATCHCancelable> subscriptionList = new HashMap<>();
    /**
     * Holds the latest card for each item; an item with no entry yet is shown as a blank row.
     */
    private Map<PartyInfoUI, Card> partyInfoUICardHashMapCards = new HashMap<>();

    public PartyInfoAdapter(Context context,
                            int resource,
                            OnPartyInfoClicked onPartyInfoClicked) {
        super(context, resource);
        // Loaded once and reused for every row whose card has no cover bytes.
        placeholderImage = context.getResources().getDrawable(R.drawable.cover_placeholder);
        this.onPartyInfoClicked = onPartyInfoClicked;
        this.subscriptionList = new HashMap<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PartyInfoUI partyInfoUI = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_party_info,
                    parent, false);
        }

        final TextView partyName = (TextView) convertView.findViewById(R.id.tv_party_name_item);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.img_party_cover_item);
        final TextView songName = (TextView) convertView.findViewById(R.id.tv_party_song_name_item);
        final Card card = partyInfoUICardHashMapCards.get(partyInfoUI);

        //Checking if this card has been initialized
        if(card == null) {
            // Rows are recycled, so every field and the click listener are reset here; without
            // this, a blank item would show a previous item's text and image and respond to its
            // click.
            partyName.setText(null);
            songName.setText(null);
            imageView.setImageDrawable(null);
            convertView.setOnClickListener(null);
        } else {
            // Only the text before the first '&' is shown: "Night&Day" gives "Night", and a name
            // with no '&' is shown whole.
            partyName.setText(card.partyName().split("&")[0]);
            // The cover bytes are decoded on every bind; a null or empty array falls back to the
            // placeholder.
            if (card.cover() != null && card.cover().length > 0)
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(card.cover(), 0, card.cover().length));
            else
                imageView.setImageDrawable(placeholderImage);
            // Both parts are required, so a known song with no artist shows an empty line.
            if (card.artistName() != null && card.songName() != null)
                songName.setText(card.artistName() + " - " + card.songName());
            else
                songName.setText(null);
            // The listener captures the card bound at this moment, so a click reports the card
            // that was shown at this bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPartyInfoClicked != null) {
                        onPartyInfoClicked.onClick(card);
                    }
                }
            });
        }
        return convertView;
    }

    final synchronized void updateView(PartyInfoUI partyInfoUI, Card card) {
        if(partyInfoUI != null && card != null) {
            partyInfoUICardHashMapCards.put(partyInfoUI, card);
            notifyDataSetChanged();
        }
    }

    public synchronized void addPartyInfoUI(final PartyInfoUI partyInfoUI)
    {
        // getPosition returns -1 for an item not in the list, so adding an item that is already
        // present neither subscribes twice nor duplicates the row.
        if(getPosition(partyInfoUI) < 0) {
            SCRATCHObservable.Token token = partyInfoUI.
                    onPartyCard().
                    subscribe(new SCRATCHObservable.Callback<Card>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token token, Card card) {
                            updateView(partyInfoUI, card);
                        }
                    }, UiThreadDispatchQueue.getSharedInstance());

            subscriptionList.put(partyInfoUI, token);

            add(partyInfoUI);
        }
    }

    public synchronized void removePartyInfoUI(final PartyInfoUI partyInfoUI){
        if(this.subscriptionList.containsKey(partyInfoUI))
            this.subscriptionList.remove(partyInfoUI).cancel();
        this.partyInfoUICardHashMapCards.remove(partyInfoUI);
        this.remove(partyInfoUI);
    }

    @Override
    public void clear() {
        for (SCRATCHCancelable subscription : subscriptionList.values())
            subscription.cancel();
        this.subscriptionList.clear();
        this.partyInfoUICardHashMapCards.clear();
        super.clear();
    }

    public interface OnPartyInfoClicked {
        public void onClick(Card card);
    }
}
