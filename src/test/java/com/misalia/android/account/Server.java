/*
 * Calls the backend's REST interface directly with master-key headers and returns the JSON body of
 * the reply, whether it is a success or an error. Tests use it to seed other users and profiles
 * and to read server state for their assertions, apart from the app's own session.
 */
package com.misalia.android.account;

import com.misalia.android.AmpApplication;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONObject;

/** Another user on the backend stand-in, made with its master key as its seed data. */
final class Server {

    private Server() {
    }

    static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(
                AmpApplication.getEnvironment().parseBaseURL() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("X-Parse-Application-Id", AmpApplication.getEnvironment().parseApplicationId());
        // The Parse master key lets these calls read and write objects regardless of their access
        // rules.
        http.setRequestProperty("X-Parse-Master-Key", "amp-local-master");
        http.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and up are read from the error stream, so a missing object yields its error
        // JSON instead of an exception.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A signed-up user with an email and a profile named username; returns the profile's id. */
    static String user(String username, String email) throws Exception {
        // The profile is created first so the new user can point to it.
        String profileId = call("POST", "/classes/UserProfile", new JSONObject()
                .put("username", username).put("deviceName", "Pixel")).getString("objectId");
        // A random username keeps each sign-up distinct. The given username is stored as the
        // profile's name.
        call("POST", "/users", new JSONObject().put("username", UUID.randomUUID().toString())
                .put("password", "secret").put("email", email)
                .put("profile", pointer(profileId)));
        return profileId;
    }

    /**
     * A Parse pointer to a UserProfile, in the JSON form that bodies and where clauses accept.
     */
    static JSONObject pointer(String profileId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", "UserProfile").put("objectId", profileId);
    }
}
