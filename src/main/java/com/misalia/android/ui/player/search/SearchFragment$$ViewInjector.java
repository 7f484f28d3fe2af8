/*
 * Wires a SearchFragment to its inflated layout. inject looks up six required views by id in the
 * source, casts each into the matching field, and attaches click listeners to the service switcher
 * and the login button that call back into the fragment. reset sets the same six fields to null so
 * the fragment keeps no view references after unbinding. inject has to run before any fragment
 * code reads these fields.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;

// Generated code from Butter Knife. Do not modify!
public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_music_toolbar, "field 'toolbar'");
    target.toolbar = (SearchMusicToolbar) view;
    view = finder.findRequiredView(source, R.id.layout_search_bar, "field 'layoutSearchBar'");
    target.layoutSearchBar = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.layout_search_bar_down, "field 'layoutSearchBarDown'");
    target.layoutSearchBarDown = (ViewGroup) view;
    // The description string names both the field and the click method, so a missing view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.service_switcher, "field 'serviceSwitcherMenu' and method 'onServiceSwitcherEmptyAreaClicked'");
    target.serviceSwitcherMenu = (ServiceSwitcherMenu) view;
    // The listener captures the final target, so each click reaches the fragment passed to inject;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onServiceSwitcherEmptyAreaClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginButton' and method 'onLoginClicked'");
    target.loginButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_offline, "field 'llSearchOffline'");
    target.llSearchOffline = (LinearLayout) view;
  }

  /**
   * Only fields are cleared; the click listeners stay on the views, which are dropped along with
   * them.
   */
  public static void reset(SearchFragment target) {
    target.toolbar = null;
    target.layoutSearchBar = null;
    target.layoutSearchBarDown = null;
    target.serviceSwitcherMenu = null;
    target.loginButton = null;
    target.llSearchOffline = null;
  }
}
