/*
 * Card that shows one line about the speakers currently syncing, and hides itself when there are
 * none. The string resolver is injected before the layout is inflated, and the TextView is bound
 * after inflation. setSyncingDevices rewrites the message and sets visibility, while bindDevices
 * only stores the list and hands it to a binder.
 */
package com.misalia.android.player.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.ResourceHelper;

import java.util.List;

import javax.inject.Inject;

public class SyncNotificationCard extends CardView {

    @InjectView(R.id.syncingMessage)
    TextView tvSyncingMessage;
    @Inject
    ResourceHelper stringResolver;

    List<String> syncingDevices;

    public SyncNotificationCard(Context context) {
        this(context, null);
    }

    public SyncNotificationCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ButterKnife.inject must follow inflate, because it looks up tvSyncingMessage in the views
     * that inflate added to this card.
     */
    public SyncNotificationCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AmpApplication.getComponent().inject(this);

        inflate(context, R.layout.view_notification_sync, this);
        ButterKnife.inject(this);
    }

    public SyncNotificationBinder bindDevices(List<String> syncingDevices) {
        this.syncingDevices = syncingDevices;
        return new SyncNotificationBinder(this);
    }

    /**
     * The list must not be null. An empty list still builds the many-speakers message with "0",
     * then hides the card with GONE and zero vertical scale. Alpha and scale are set outright on
     * every call, whatever they were before.
     */
    public void setSyncingDevices(List<String> syncingDevices) {
        this.syncingDevices = syncingDevices;
        updateMessage();
        tvSyncingMessage.setAlpha(1f);
        if(syncingDevices.size() > 0) {
            setVisibility(VISIBLE);
            setScaleY(1);
        } else {
            setVisibility(GONE);
            setScaleY(0);
        }
    }

    /**
     * Exactly one device uses the single-speaker string with that device's name; any other count,
     * such as 3, passes the count as text ("3") to the many-speakers string.
     */
    final void updateMessage() {
        if(syncingDevices.size() == 1) {
            tvSyncingMessage.setText(stringResolver
                    .getString(R.string.syncing_one_speaker_message, syncingDevices.get(0)));
        } else {
            tvSyncingMessage.setText(stringResolver
                    .getString(R.string.syncing_many_speakers_message, String.valueOf(syncingDevices.size())));
        }
    }
}
