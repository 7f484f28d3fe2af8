/*
 * Player fragment whose layout sits in a sliding-up panel owned by the hosting activity, which it
 * reaches through getPanelHost as a SearchListener. Once the view exists, it creates a
 * PlayerSlideController, hands controlsBar to the host as the panel's drag view and tints the hide
 * icon white. Between onResume and onPause, panelListener is registered with the host. Its
 * callbacks, together with onPanelStateChanged, push a slide offset from 0 (collapsed) to 1
 * (expanded) into the controller, and the hide button collapses the panel.
 */
package com.misalia.android.ui.player;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.util.FlagUtils;
import com.misalia.android.ui.player.search.SearchListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPlayerFragment extends PlayerFragment {

    @InjectView(R.id.rl_sliding_top_controls)
    RelativeLayout rlSlidingTopControls;
    @InjectView(R.id.rl_top_controls)
    RelativeLayout rlTopControls;
    @InjectView(R.id.sliding_player_container)
    View container;
    @InjectView(R.id.iv_hide)
    ImageView ivHide;
    @InjectView(R.id.player_collapsed_share_btn)
    ImageView ivPlayerCollapsedShareBtn;
    @InjectView(R.id.layout_player_info_minimized)
    LinearLayout layoutInfo;
    @InjectView(R.id.player_controls_bar)
    ViewGroup controlsBar;
    @InjectView(R.id.layout_player_info_title)
    RelativeLayout layoutPlayerInfoTitle;
    @InjectView(R.id.view_transient)
    View viewTransient;
    @InjectView(R.id.player_controls)
    RelativeLayout layoutPlayerControls;
    @InjectView(R.id.layout_player_collapsed_next_btn)
    FrameLayout layoutSkipBtn;

    /**
     * Created in onViewCreated; panelListener and onPanelStateChanged dereference it, so neither
     * may run before the view has been created.
     */
    private PlayerSlideController slideController;

    /**
     * The two-argument a forwards the raw offset, the one-argument a pins the offset to 0, b pins
     * it to 1, and c and d do nothing.
     */
    private SlidingUpPanelLayout.c_2 panelListener
            = new SlidingUpPanelLayout.c_2() {
        @Override
        public void a(View panel, float slideOffset) {
            slideController.setSlideOffset(slideOffset);
        }

        @Override
        public void a(View panel) {
            slideController.setSlideOffset(0f);
        }

        @Override
        public void b(View panel) {
            // onPanelExpanded runs only when FlagUtils.isEnabled() returns true, and before the
            // offset is set; setSlideOffset(1f) runs in either case.
            if (FlagUtils.isEnabled()) {
                slideController.onPanelExpanded();
            }
            slideController.setSlideOffset(1f);
        }

        @Override
        public void c(View panel) {
            //NOOP
        }

        @Override
        public void d(View panel) {
            //NOOP
        }
    };

    /**
     * Any state other than EXPANDED or COLLAPSED is forced back to COLLAPSED on the host with
     * offset 0, so this method only ever gives the controller the two end offsets, 1 or 0.
     */
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slideController.setSlideOffset(1f);
        } else if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slideController.setSlideOffset(0f);
        } else {
            getPanelHost().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            slideController.setSlideOffset(0f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sliding_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slideController = new PlayerSlideController(this);
        getPanelHost().setDragView(controlsBar);
        // The null check covers a layout without ivHide; wrapping through DrawableCompat lets
        // setTint take effect on API levels that lack built-in drawable tinting.
        if (ivHide != null) {
            @DrawableRes int resIcnDown = R.drawable.icn_down_modal;
            Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), resIcnDown, null));
            DrawableCompat.setTint(drawable, Color.WHITE);
            ivHide.setImageDrawable(drawable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps the listener attached only while the
        // fragment is resumed, so repeated pause and resume cycles never add it twice.
        getPanelHost().addPanelSlideListener(panelListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPanelHost().removePanelSlideListener(panelListener);
    }

    /**
     * Reached only through the click listener that the view injector sets on iv_hide, which is why
     * the unused-declaration warning is suppressed.
     */
    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.iv_hide)
    void onHideClicked() {
        collapsePanel();
    }

    private void collapsePanel() {
        getPanelHost().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Casts the hosting activity, so an activity that does not implement SearchListener makes
     * every caller throw ClassCastException.
     */
    private SearchListener getPanelHost() {
        return (SearchListener) getActivity();
    }
}
