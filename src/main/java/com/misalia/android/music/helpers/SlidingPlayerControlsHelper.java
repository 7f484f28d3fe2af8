/*
 * Manages a party activity's sliding-up player panel and the PlayerControlsFragment inside it. It
 * also implements the handler interface the fragment uses for drag view, panel state, sharing and
 * ending the party. initSliding must run first: it installs one proxy slide listener that fans
 * events out to all registered listeners, and it creates or recovers the controls fragment the
 * update methods call into. showControls changes visibility, translation, shadow and the content
 * container's bottom padding together. updatePlayer switches the fragment's loading indicator on,
 * and partyStarted switches it off.
 */
package com.misalia.android.music.helpers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.android.R;
import com.misalia.android.common.activity.PartyActivity;
import com.misalia.android.devicestream.LibraryMusicResultImpl;
import com.misalia.android.music.AmpSong;
import com.misalia.android.music.MusicResultVO;
import com.misalia.android.music.PlayerControlsFragmentHandler;
import com.misalia.android.player.view.PlayerControlsFragment;
import com.misalia.core.playerUI.CurrentSong;
import com.misalia.core.playerUI.PlayerUIEvents;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.analytics.properties.Trigger;
import com.misalia.shared.model.music.MusicResult;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SlidingPlayerControlsHelper implements PlayerControlsFragmentHandler {
    private final SlidingUpPanelLayout slidingUpPanel;
    private final ViewGroup fragmentContainer;
    private final ViewGroup parentContainer;
    private final PartyActivity parentActivity;
    private PlayerControlsFragment playerControlsFragment;
    private static final String TAG_PLAYER_CONTROLS_FRAGMENT = "playerControlsFragment";
    /**
     * Panel state applied when the fragment is first created and whenever controls are hidden.
     */
    private final SlidingUpPanelLayout.PanelState DEFAULT_PANEL_STATE = SlidingUpPanelLayout.PanelState.COLLAPSED;

    /**
     * A HashSet, so adding the same listener twice has no effect and dispatch order is
     * unspecified.
     */
    final Set<SlidingUpPanelLayout.PanelSlideListener> panelSlideListeners = new HashSet<>();

    /**
     * Installed as the panel's slide listener in initSliding and forwards each callback to every
     * registered listener. Listeners must not add or remove themselves during a callback, because
     * the HashSet's iterator fails when the set changes mid-iteration.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSliderListenerProxy = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                panelSlideListener.onPanelSlide(panel, slideOffset);
            }
        }

        @Override
        public void onPanelCollapsed(View panel) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }

        @Override
        public void onPanelExpanded(View panel) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                panelSlideListener.onPanelExpanded(panel);
            }
        }

        @Override
        public void onPanelAnchored(View panel) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                panelSlideListener.onPanelAnchored(panel);
            }
        }

        @Override
        public void onPanelHidden(View panel) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                panelSlideListener.onPanelHidden(panel);
            }
        }
    };

    public SlidingPlayerControlsHelper(PartyActivity parentActivity, SlidingUpPanelLayout slidingUpPanel, ViewGroup fragmentContainer, ViewGroup parentContainer) {
        this.parentActivity = parentActivity;
        this.slidingUpPanel = slidingUpPanel;
        this.fragmentContainer = fragmentContainer;
        this.parentContainer = parentContainer;
    }

    @Override
    public void addPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    @Override
    public void removePanelSlideListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    @Override
    public void setDragView(View view) {
        // Tolerates a missing panel layout, as getSlidingPanelState does.
        if (slidingUpPanel != null) {
            slidingUpPanel.setDragView(view);
        }
    }

    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        slidingUpPanel.setPanelState(state);
    }

    /**
     * Share the party
     */
    @Override
    public void shareParty() {
        // Records the share-invite prompt with a click trigger before the activity shows it.
        Analytics.getInstance().trackPromptShowInviteParty(Trigger.CLICK.getParam());
        parentActivity.shareParty();
    }

    @Override
    public void endParty() {
        parentActivity.endParty();
    }

    @Override
    public Picasso getPicassoInstance() {
        return parentActivity.getPicassoInstance();
    }

    /**
     * Re-applies the panel's current state unless it is unknown or mid-drag, then shows or hides
     * the controls and reports the state to the fragment. With open false, showControls collapses
     * the panel first, so the fragment receives COLLAPSED.
     */
    public void onAmpMeStart(boolean open) {
        if (getSlidingPanelState() != null && getSlidingPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
            slidingUpPanel.setPanelState(getSlidingPanelState());
        }
        showControls(open);
        playerControlsFragment.updateVisibleState(getSlidingPanelState());

    }

    public void partyStarted() {
        playerControlsFragment.setPlayerLoading(false);
        // Ends the loading indicator that updatePlayer switched on.
        playerControlsFragment.updateVisibleState(slidingUpPanel.getPanelState());
    }

    public void onSongDetailUpdate(@Nullable CurrentSong currentSong) {
        playerControlsFragment.onSongDetailUpdate(currentSong);
    }

    public void onPlayState(PlayerUIEvents.State state) {
        playerControlsFragment.onPlayState(state);
    }

    /**
     * Hiding collapses the panel, makes the container invisible, shifts it down by the panel
     * dimension, and removes the shadow and the content's bottom padding. Showing reverses each
     * step, and the padding equals that same dimension.
     */
    public void showControls(boolean show) {
        if (!show) {
            slidingUpPanel.setPanelState(DEFAULT_PANEL_STATE);
        }

        int panelTranslationY = parentActivity.getResources().getDimensionPixelSize(2131296427);

        if (show) {
            fragmentContainer.setVisibility(View.VISIBLE);
        } else {
            fragmentContainer.setVisibility(View.INVISIBLE);
        }

        fragmentContainer.setTranslationY(show ? 0 : panelTranslationY);

        updateSlidingUpPanel(show);

        adjustResultMargin(show);
    }

    private SlidingUpPanelLayout.PanelState getSlidingPanelState() {
        // Null when no panel layout was supplied.
        return slidingUpPanel == null ? null : slidingUpPanel.getPanelState();
    }

    public boolean isOpen() {
        return getSlidingPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public void open() {
        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void close() {
        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void initSliding(Bundle savedInstanceState) {
        // Replaces any listener the panel had with the fan-out proxy.
        slidingUpPanel.setPanelSlideListener(panelSliderListenerProxy);

        // On a fresh start the fragment is added under a tag and the panel is collapsed. After a
        // restore, the fragment the framework recreated is looked up by that tag, so no duplicate
        // is added.
        if (savedInstanceState == null) {
            playerControlsFragment = new PlayerControlsFragment();
            parentActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.player_controls_fragment_container, playerControlsFragment, TAG_PLAYER_CONTROLS_FRAGMENT)
                .commit();
            slidingUpPanel.setPanelState(DEFAULT_PANEL_STATE);
        } else {
            playerControlsFragment = (PlayerControlsFragment) parentActivity.getSupportFragmentManager().findFragmentByTag(TAG_PLAYER_CONTROLS_FRAGMENT);
        }

        // Controls always start hidden; onAmpMeStart shows them.
        showControls(false);
    }

    /**
     * Shows the first child of a result that has children, or the result itself when it has none.
     * A playlist with three tracks gives track 0, and a single song with null or empty results
     * gives itself. Library results also pass their cover to the song. The fragment then shows the
     * song in loading state.
     */
    public void updatePlayer(MusicResultVO musicResultVO) {
        List<MusicResult> list = musicResultVO.getMusicResult().results();
        MusicResult pickedMusicResult;

        if (list == null || list.isEmpty()) {
            pickedMusicResult = musicResultVO.getMusicResult();
        } else {
            pickedMusicResult = list.get(0);
        }

        AmpSong song;
        if (musicResultVO.getMusicResult() instanceof LibraryMusicResultImpl) {
            LibraryMusicResultImpl libMusicResult = (LibraryMusicResultImpl)musicResultVO.getMusicResult();
            song = new AmpSong(pickedMusicResult, libMusicResult.getCover());
        } else {
            song = new AmpSong(pickedMusicResult);
        }

        playerControlsFragment.onSongDetailUpdate(song);
        playerControlsFragment.setPlayerLoading(true);
    }

    private void updateSlidingUpPanel(boolean show) {
        // The shadow appears only while controls are shown.
        slidingUpPanel.setShadowHeight(show ? parentActivity.getResources().getDimensionPixelSize(2131296429) : 0);
    }

    private void adjustResultMargin(boolean show) {
        // Reserves bottom space equal to the panel dimension while controls are shown, and clears
        // it when they are hidden.
        parentContainer.setPadding(0, 0, 0, show ? parentActivity.getResources().getDimensionPixelSize(2131296427) : 0);
    }
}
