/*
 * Shows a video-chat invite prompt whose text comes from the application's emoji provider, and
 * turns a tap on its add-friends control into a party start. The constructor inflates the layout
 * and binds its text field and click handler, and the click handler acts only when the view sits
 * inside a BasePartyActivity.
 */
package com.misalia.android.ui.player.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.util.ViewHelper;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;

public class VideoInviteView extends FrameLayout {

    @BindView(R.id.tv_invite_friends)
    TextView tvInviteFriends;

    public VideoInviteView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View v = inflate(getContext(), R.layout.view_video_invite, null);
        // Binding has to come before setText below, because tvInviteFriends is assigned only by
        // this call.
        ButterKnife.bind(this, v);
        addView(v);

        tvInviteFriends.setText(AmpApplication.getEmojiProvider().getReplacedString(R.string.text_invite_to_video_chat));
    }

    @OnClick(R.id.video_add_friends)
    public void onAddFriendsClicked(View v) {
        Context context = this.getContext();
        // Outside a BasePartyActivity the tap does nothing, not even the analytics report.
        if (context instanceof BasePartyActivity) {
            AnalyticsReporter.getInstance().reportVideoChatInviteFriends();
            ((BasePartyActivity) context).startParty(ActionSource.CLICK);
            // Runs after startParty, so the tap that starts the party is handled in full before
            // clicks on the view are held back.
            ViewHelper.disableClicksTemporarily(v);
        }
    }

}
