/*
 * Read access to a user's id, name, picture URL, verification and optional color.
 */
package app.social.party.item;

import com.misalia.shared.model.Color;

import app.async.Option;

public interface UserProfile {
  String getProfileId();

  String name();

  String getPictureUrl();

  boolean isVerified();

  Option<Color> getAssignedColor();
}
