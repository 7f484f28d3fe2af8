package com.misalia.android.discovery.parse;

import com.misalia.android.ui.profile.FolloweeStore;

/**
 * Assigns ParseFolloweeDiscoverer's package-private profile field from outside the instance.
 */
public final class ParseFolloweeDiscovererInjector {

    public static void setProfile(ParseFolloweeDiscoverer parseFolloweeDiscoverer, FolloweeStore session) {
        parseFolloweeDiscoverer.profile = session;
    }
}
