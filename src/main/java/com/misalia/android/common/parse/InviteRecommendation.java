/*
 * Reads a server-made invite suggestion. Its "friends" list holds this package's UserProfile
 * records, which are converted to the app-level UserProfile type through
 * ProfileHelper.buildProfileFromUser.
 */
package com.misalia.android.common.parse;

import app.async.ImmutableList;
import app.social.party.item.UserProfile;
import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("ParseInviteRecommendation")
public class InviteRecommendation extends ParseObject {
    public ImmutableList<UserProfile> getFriendProfiles() {
        return ImmutableList.copyOf(this.<com.misalia.android.common.parse.UserProfile>getList("friends")).map(ProfileHelper::buildProfileFromUser);
    }

    public boolean shouldInviteMore() {
        return getBoolean("inviteMore");
    }
}
