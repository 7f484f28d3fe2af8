/*
 * Gets profile pictures from the signed-in social provider and turns them into Parse files.
 * getProfilePictureUri picks a 500-pixel picture URI from Facebook or Google, or returns null.
 * createParseFile downloads that URI's bytes inside work passed to TaskConverter and completes the
 * Future with a ParseFile built from them.
 */
package com.misalia.android.common.helpers;

import android.net.Uri;

import com.misalia.android.AmpApplication;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.ParseFile;

import app.async.Future;
import app.io.IOUtils;

import java.io.DataInputStream;
import java.net.URL;

public class ProfilePictures {

    public static Future<ParseFile> createParseFile(final Uri pictureUri) {
        return TaskConverter.fromWorkWithMessage(promise -> {
            final byte[] pictureData;
            // The whole image is read into memory. Try-with-resources closes the stream, and any
            // exception propagates out of the work lambda before the promise is completed.
            try (DataInputStream pictureStream = new DataInputStream(new URL(pictureUri.toString()).openStream())) {
                pictureData = IOUtils.toByteArray(pictureStream);
            }
            ParseFile parseFile = new ParseFile(pictureData);
            promise.succeed(parseFile);
        }, "Unable to create ParseFile for URL " + pictureUri.getPath());
    }

    public static Uri getProfilePictureUri(String provider) {
        Uri profilePicture = null;

        // A null provider makes this switch throw NullPointerException; any other unknown provider
        // returns null.
        switch (provider) {
            case "facebook":
                final Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    profilePicture = currentProfile.getProfilePictureUri(500, 500);
                }
                break;
            case "google":
                final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AmpApplication.getContext());
                if (account != null && account.getPhotoUrl() != null && account.getPhotoUrl().toString() != null) {
                    // Appends a size parameter so that a 500-pixel image is requested, matching
                    // the Facebook size above.
                    profilePicture = Uri.parse(account.getPhotoUrl().toString() + "?sz=500");
                }
                break;
        }

        return profilePicture;
    }

}
