/*
 * Looks up the three views of a DebugAppContainer.ViewHolder by id through a ButterKnife finder,
 * casts each to its field's type and stores it; reset clears the same fields.
 */
package com.misalia.android.debug;

import android.view.View;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class DebugAppContainer$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final DebugAppContainer.ViewHolder target, Object source) {
		View view;
		// The string names the field in the error the finder raises when no view with this id
		// exists in the source.
		view = finder.findRequiredView(source, R.id.debug_content, "field 'content'");
		target.content = (android.widget.FrameLayout)view;
		
		view = finder.findRequiredView(source, R.id.debug_drawer, "field 'debugDrawer'");
		target.debugDrawer = (android.view.ViewGroup)view;
		
		view = finder.findRequiredView(source, R.id.debug_drawer_layout, "field 'drawerLayout'");
		target.drawerLayout = (androidx.drawerlayout.widget.DrawerLayout)view;
	}
	
	/**
	 * Nulling the fields drops the holder's references to the views.
	 */
	public static void reset(DebugAppContainer.ViewHolder target) {
		target.content = null;
		target.debugDrawer = null;
		target.drawerLayout = null;
	}
}
