/*
 * Builds app-level UserProfile values from Parse data and saves Parse objects. saveObject saves in
 * the background when the internet is usable, then pins the object locally once the save
 * completes, whether it succeeded or not. PinListener and SaveListener then settle the returned
 * future. It fails on a pin error, otherwise takes the save's result, and on success yields the
 * object itself.
 */
package com.misalia.android.common.parse;

import app.connection.InternetStatusSource;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.async.Unit;
import app.social.party.item.UserProfile;
import app.social.party.item.UserProfileInfo;
import app.music.loader.TextUtils;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.shared.model.ColorGradient;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseObject;

import java.util.Map;

public class ProfileHelper {

    public static UserProfile parseProfile(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        String name = (String) data.get("name");
        String username = (String) data.get("username");
        String deviceName = (String) data.get("deviceName");

        // The name falls back in order: name, then username, then deviceName. For example, an
        // empty name with username "sam" gives "sam". When all three are empty, deviceName's value
        // is used as it is, possibly null.
        if (TextUtils.isNullOrEmpty(name)) {
            if (TextUtils.isNullOrEmpty(username)) {
                name = deviceName;
            } else {
                name = username;
            }
        }

        String objectId = (String) data.get("objectId");
        String profileId = (String) data.get("profileId");

        // A non-empty profileId takes precedence over objectId.
        String id = !TextUtils.isNullOrEmpty(profileId) ? profileId : objectId;

        UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
        builder.withProfileId(id);
        builder.withName(name);
        return builder.build();
    }

    public Future<ParseObject> saveObject(final ParseObject parseObject) {

        final InternetStatusSource internetAccess = SharedContainerHolder
                .sharedContainer()
                .getInstance(InternetStatusSource.class);

        if (parseObject == null) {
            return Future.failed(new Exception("Unable to save a null object."));
        }

        final FutureImpl<ParseObject> future = new FutureImpl<>();
        Logger.debug("ParseObjectHelper",
                "Asking to save " + parseObject.getClassName() + " " + parseObject.getObjectId());

        // When offline no request is made: the save outcome is a failure, but the object is still
        // pinned locally before the future fails.
        Future<Unit> savedPromise = internetAccess.isUsable() ?
                TaskConverter.voidTaskToPromise(parseObject.saveInBackground()) :
                Future.failed(new Exception("Can't save as we are offline."));

        // The completion listener fires on either outcome, which is what lets the pin run after a
        // failed save too.
        savedPromise.addCompletionListener(outcome -> pinObject(parseObject, future, outcome));

        return future;
    }


    private void pinObject(
            final ParseObject object,
            final FutureImpl<ParseObject> future,
            final Try<Unit> outcome) {

        Future<Unit> pinPromise = TaskConverter.voidTaskToPromise(object.pinInBackground());

        pinPromise.addListener(new PinListener(this, outcome, future, object));
    }


    public static UserProfile buildProfileFromUser(final com.misalia.android.common.parse.UserProfile parseProfile) {
        final UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();

        builder.withPictureUrl(parseProfile.getProfilePictureUrl());
        builder.withProfileId(parseProfile.getObjectId());
        // A missing display name becomes an empty string. The assigned color is the gradient's
        // primary color when colors are present.
        builder.withName(parseProfile.getDisplayName().orElse(""));
        builder.withAssignedColor(parseProfile.getColors().map(ColorGradient::getPrimaryColor));
        builder.withVerified(parseProfile.isVerified());

        return builder.build();
    }
}
