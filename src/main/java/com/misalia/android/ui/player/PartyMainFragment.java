/*
 * Hosts the party screen and switches its two overlays. onCreateView binds the layout, commits the
 * player, chat, queue and info child fragments into their holders, then hands this fragment to a
 * new PartyMainPresenter as its view. The queue container fades in and out while the queue
 * fragment is told whether it is hidden. The info holder shrinks to zero height and later returns
 * to the height saved in infoHolderHeight, with listeners notified and the header collapsed or
 * expanded while in a party. Party updates start watching the playlist, which refreshes the info
 * panel and closes the queue once the playlist is empty.
 */
package com.misalia.android.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.common.AnimationEndListener;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.util.PartyMainPresenter;
import com.misalia.android.ui.util.ViewAnimator;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.social.ZalreTor;
import com.dralanor.scratch.core.operation.t;

import java.util.ArrayList;
import java.util.List;

public class PartyMainFragment extends BaseFragment implements
        PartyMainPresenter.PartyMainView {
    
    private PartyChatFragment chatFragment;

    private PartyQueueFragment queueFragment;

    private PartyInfoFragment partyInfoFragment;

    /**
     * Loaded in setupQueueFragment, so showQueue and hideQueue rely on onCreateView having run
     * first. The fade-out instance is shared, so each hideQueue replaces its end listener.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @InjectView(R.id.fl_party_queue_container)
    FrameLayout flPartyQueueContainer;

    @InjectView(R.id.fragment_party_info_holder)
    FrameLayout fragment_party_info_holder;
    /**
     * Written only by hideInfo; while it is still 0, showInfo resizes the holder to zero height.
     */
    private int infoHolderHeight = 0;

    /**
     * addListener does no duplicate check, so a listener added twice is notified twice per
     * hideInfo or showInfo call.
     */
    private List<PartyMainListener> listeners = new ArrayList<>();

    interface PartyMainListener {
        void onShow();
        void onHide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_party_main, container, false);
        ButterKnife.inject(this, root);
        setupPlayerFragment();
        setupChatFragment();
        setupQueueFragment();
        setupInfoFragment();

        // The presenter is not kept in a field; it receives this fragment as its view.
        new PartyMainPresenter(getActivity(), this);

        return root;
    }
    
    /**
     * Consumes the back press only while the queue is on screen. During a fade-out the container
     * is still VISIBLE, so a second press calls hideQueue again and restarts the fade.
     */
    @Override
    public boolean onBackPressed() {
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            hideQueue();
            return true;
        }
        return false;
    }

    @Override
    public boolean isQueueVisible() {
        return flPartyQueueContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideInfo() {
        // Remember the current height so showInfo can restore it
        infoHolderHeight = fragment_party_info_holder.getHeight();
        // Keeps the current width and animates only the height, down to 0.
        ViewAnimator.resize(fragment_party_info_holder, fragment_party_info_holder.getWidth(), 0);

        for (PartyMainListener listener: listeners) {
            listener.onShow();
        }
        if (isInParty()) {
            getMainActivity().getHeaderController().collapse();
        }
    }
    
    @Override
    public void showInfo() {
        ViewAnimator.resize(fragment_party_info_holder, fragment_party_info_holder.getWidth(), infoHolderHeight);

        for (PartyMainListener listener: listeners) {
            listener.onHide();
        }
        if (isInParty()) {
            getMainActivity().getHeaderController().expand();
        }
    }

    @Override
    protected void onPartyUpdate() {
        // Each call adds one more playlist observation to subscriptions.
        observeParty();
        partyInfoFragment.showInfo();
    }

    @OnClick(R.id.queue_bar_back_btn)
    void onQueueBack() {
        hideQueue();
    }

    public void addListener(PartyMainListener listener) {
        listeners.add(listener);
    }

    protected void showQueue() {
        if (flPartyQueueContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // Made visible before the fade starts so the animation is drawn; the early return above
        // keeps repeat calls from re-animating or counting another queue open.
        flPartyQueueContainer.setVisibility(View.VISIBLE);

        flPartyQueueContainer.startAnimation(fadeInAnimation);
        queueFragment.setHidden(false);
        AnalyticsTracker.getInstance().trackQueueOpened();
    }

    protected void hideQueue() {
        if (flPartyQueueContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        flPartyQueueContainer.startAnimation(fadeOutAnimation);

        // GONE and setHidden(true) happen only when the fade ends, so isQueueVisible keeps
        // returning true until then.
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                flPartyQueueContainer.setVisibility(View.GONE);
                queueFragment.setHidden(true);
            }
        });
    }

    protected boolean isChatShowing() {
        return chatFragment.isOpen();
    }

    private void observeParty() {
        // With no party, no playlist observation is added and the empty-playlist close is not set
        // up.
        if (partyManager.getParty() != null) {
            subscriptions.add(partyManager.getParty().getPlaylist().observeChanges().b((event, value) -> {
                    partyInfoFragment.showInfo();
                    // The party is read again inside the callback, so the null check covers a
                    // party that has gone away since observation began.
                    ZalreTor party = partyManager.getParty();
                    // Close the queue once it has no songs left
                    if (party != null && party.getPlaylist().getSongs().size() == 0) {
                        hideQueue();
                    }
                }, t.a()));
        }
    }

    private void setupChatFragment() {
        chatFragment = new PartyChatFragment();

        ActivityLauncher.create(R.id.fragment_chat_holder, chatFragment, getFragmentManager())
                .commit();
    }
    
    /**
     * The player fragment is not kept in a field, unlike the chat, queue and info fragments.
     */
    private void setupPlayerFragment() {
        ActivityLauncher
                .create(R.id.fragment_player_holder, new PartyPlayerFragment(), getFragmentManager())
                .commit();
    }

    private void setupInfoFragment() {
        partyInfoFragment = new PartyInfoFragment();
        
        ActivityLauncher
                .create(R.id.fragment_party_info_holder, partyInfoFragment, getFragmentManager())
                .commit();
    }
    
    private void setupQueueFragment() {
        // Loading the fades here, not in showQueue, means they exist before any queue toggle.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.short_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.short_fade_out);

        queueFragment = new PartyQueueFragment();

        ActivityLauncher
                .create(R.id.fl_queue_fragment, queueFragment, getFragmentManager())
                .commit();
    }
}
