/*
 * Binds the search activity's view fields to views found by id, and clears them again. inject
 * looks up each id through the Finder in the given source, casts the view to the field's declared
 * type and stores it on the target. reset sets the same eleven fields back to null, so both
 * methods must stay in step with the activity's annotated fields.
 */
package com.misalia.android.music;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SearchMusicActivity$$ViewInjector {
	/**
	 * Each lookup passes a description naming the field, which is used in the failure raised when
	 * the id is absent; a view of another class fails at the cast instead. Some field names differ
	 * from their ids: pbLoadingParty reads pb_loading and fragmentContainer reads f_container.
	 */
	public static void inject(Finder finder, final com.misalia.android.music.SearchMusicActivity target, Object source) {
		target.layoutSearchMusic = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_search_music, "field 'layoutSearchMusic'");
		target.vEmptyLibrary = finder.findRequiredView(source, R.id.v_empty_library, "field 'vEmptyLibrary'");
		target.vsLoading = (com.dralanor.coffeeshop.view.ViewSelector) finder.findRequiredView(source, R.id.vs_loading, "field 'vsLoading'");
		target.flSearchMusicContent = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_search_music_content, "field 'flSearchMusicContent'");
		target.pbLoadingParty = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoadingParty'");
		target.fragmentContainer = (android.view.ViewGroup) finder.findRequiredView(source, R.id.f_container, "field 'fragmentContainer'");
		target.layoutActivityContainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_activity_container, "field 'layoutActivityContainer'");
		target.dlDrawer = (android.support.v4.widget.DrawerLayout) finder.findRequiredView(source, R.id.dl_drawer, "field 'dlDrawer'");
		target.toolbar = (com.misalia.android.common.view.SearchMusicToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.slidingUpPanel = (com.sothree.slidinguppanel.SlidingUpPanelLayout) finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingUpPanel'");
		target.nvServiceSwitcher = (com.misalia.android.common.view.ServiceSwitcherMenu) finder.findRequiredView(source, R.id.nv_service_switcher, "field 'nvServiceSwitcher'");
	}

	/**
	 * Touches exactly the fields that inject assigns, so the activity holds no view references
	 * after this call.
	 */
	public static void reset(com.misalia.android.music.SearchMusicActivity target) {
		target.layoutSearchMusic = null;
		target.vEmptyLibrary = null;
		target.vsLoading = null;
		target.flSearchMusicContent = null;
		target.pbLoadingParty = null;
		target.fragmentContainer = null;
		target.layoutActivityContainer = null;
		target.dlDrawer = null;
		target.toolbar = null;
		target.slidingUpPanel = null;
		target.nvServiceSwitcher = null;
	}
}
