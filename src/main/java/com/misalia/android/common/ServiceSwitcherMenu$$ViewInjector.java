/*
 * Binds ServiceSwitcherMenu's five text items: inject looks up each required view, stores it in
 * the matching field and sets a click listener built around the menu, and reset nulls the five
 * fields again.
 */
package com.misalia.android.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ServiceSwitcherMenu$$ViewInjector
{
  public static void inject(Finder finder, ServiceSwitcherMenu menu, Object source)
  {
    // The description string names the field and the handler method; the finder uses it in the
    // exception thrown when the view is missing from source.
    View navLocalView = finder.findRequiredView(source, 2131558722, "field 'navLocal' and method 'onNavLocalClicked'");
    menu.navLocal = ((TextView)navLocalView);
    navLocalView.setOnClickListener(new NavLocalClickListener(menu));
    View navSongzaView = finder.findRequiredView(source, 2131558723, "field 'navSongza' and method 'onNavSongzaClicked'");
    menu.navSongza = ((TextView)navSongzaView);
    navSongzaView.setOnClickListener(new NavSongzaClickListener(menu));
    View navSoundcloudView = finder.findRequiredView(source, 2131558724, "field 'navSoundcloud' and method 'onNavSoundcloudClicked'");
    menu.navSoundcloud = ((TextView)navSoundcloudView);
    navSoundcloudView.setOnClickListener(new NavSoundcloudClickListener(menu));
    View navInviteFriendsView = finder.findRequiredView(source, 2131558726, "field 'navInviteFriends' and method 'onNavInviteClicked'");
    menu.navInviteFriends = ((TextView)navInviteFriendsView);
    navInviteFriendsView.setOnClickListener(new NavInviteClickListener(menu));
    View navEndPartyView = finder.findRequiredView(source, 2131558728, "field 'navEndParty' and method 'onNavEndpartyClicked'");
    menu.navEndParty = ((TextView)navEndPartyView);
    navEndPartyView.setOnClickListener(new NavEndPartyClickListener(menu));
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(ServiceSwitcherMenu menu)
  {
    menu.navLocal = null;
    menu.navSongza = null;
    menu.navSoundcloud = null;
    menu.navInviteFriends = null;
    menu.navEndParty = null;
  }
}
