/*
 * Watches results for the Parse invalid-session error and logs the user out when it appears. When
 * response.j() is 400 or more, the body string is read once, placed into a rebuilt response and
 * parsed as JSON. A code of 209 on a URL without "logout" calls observeQueue on the player service
 * with LeaveReason.UNKNOWN and, once that completes either way, logs out through
 * ParseUserProvider. Nothing happens while the provider isn't initialized.
 */
package com.misalia.android.common.profile.interceptor;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.party.PlayerService;

import app.feedback.LeaveReason;
import app.async.Try;

import j.a0;
import j.b0;
import j.t;
import j.u;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import k.e_2;
import k.m;

import org.json.JSONException;
import org.json.JSONObject;

public class InvalidSessionInterceptor implements t {
    private PlayerService sessionRepository;

    private ParseUserProvider authManager;

    public InvalidSessionInterceptor(
            PlayerService sessionRepository,
            ParseUserProvider authManager) {
        this.sessionRepository = sessionRepository;
        this.authManager = authManager;
    }

    /**
     * The new body replays the UTF-8 bytes of the already read string and keeps the original
     * body's contextType and contextLength values, so the caller still gets a body to read.
     */
    private a0 rebuildResponse(a0 response, String body) {
        e_2 bufferedSource = m.d(m.k(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))));
        u contextType = response.a().n();
        long contextLength = response.a().j();

        return response.K().b(new b0() {
            @Override
            public u n() {
                return contextType;
            }

            @Override
            public long j() {
                return contextLength;
            }

            @Override
            public e_2 A() {
                return bufferedSource;
            }
        }).c();
    }

    private void checkSessionError(String url, String body) {
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);

            // optInt yields 0 for a missing or non-numeric code, which never matches 209.
            int errorStatusCode = json.optInt("code");

            // 209 is Parse's invalid session token error
            if (errorStatusCode == 209 && !url.contains("logout")) {
                logoutIfSessionInvalid();
            }
        } catch (JSONException e) {
            // A body that isn't a JSON object is logged and otherwise ignored; the rebuilt
            // response is returned unchanged.
            com.dralanor.scratch.logging.Logger.error("InvalidSessionTokenResponseInterceptor",
                    "Unable to parse response from Parse request error.", e);
        }
    }

    private void logoutIfSessionInvalid() {
        if (!authManager.isInitialized()) {
            return;
        }

        sessionRepository
                .observeQueue(LeaveReason.UNKNOWN)
                .addCompletionListener((o) -> {
                    onSessionReset(o);
                });
    }

    /**
     * The Try result is ignored, so logout follows success and failure of observeQueue alike.
     */
    private void onSessionReset(Try<?> ignored) {
        authManager.logOut();
    }

    @Override
    public a0 intercept(t.a chain) throws IOException {
        a0 response = chain.c(chain.e());

        String url = chain.e().i().toString();
        if (response.j() >= 400) {
            String body = response.a().C();
            // The same string feeds both the returned response and the session check, so it is
            // read exactly once before either step.
            response = rebuildResponse(response, body);
            checkSessionError(url, body);
        }
        return response;
    }
}
