/*
 * Fills the three view fields of BaseFindMusicActivity with ButterKnife by resource id from the
 * given source, and clears them again. The string passed to findRequiredView names the field for
 * the library's error when a view is missing.
 */
package com.misalia.android.music;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BaseFindMusicActivity$$ViewInjector {
    public static void inject(Finder finder, final com.misalia.android.music.BaseFindMusicActivity target, Object source) {
        target.fragmentContainer = (ViewGroup) finder.findRequiredView(source, R.id.playerFrameContainer, "field 'fragmentContainer'");
        target.layoutActivityContainer = (RelativeLayout) finder.findRequiredView(source, R.id.layoutActivityContainer, "field 'layoutActivityContainer'");
        target.slidingUpPanel = (SlidingUpPanelLayout) finder.findRequiredView(source, R.id.listMusicPanel, "field 'slidingUpPanel'");
    }

    /**
     * Nulls the same three fields; after this, getPanelState returns null and setDragView does
     * nothing.
     */
    public static void reset(com.misalia.android.music.BaseFindMusicActivity target) {
        target.fragmentContainer = null;
        target.layoutActivityContainer = null;
        target.slidingUpPanel = null;
    }
}
