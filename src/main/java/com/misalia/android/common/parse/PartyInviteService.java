/*
 * Invites profiles to a party through the "startPartyWith" Parse cloud function. sendInvites turns
 * each profile into a one-key map holding its profile id. It sends these maps together with the
 * party code and a freshly generated notification id. The cloud function's reply is discarded and
 * replaced by Unit.
 */
package com.misalia.android.common.parse;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Unit;
import app.analytics2.IdGenerator;
import app.social.party.item.UserProfile;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.shared.model.PartyInfo;
import com.parse.ParseCloud;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PartyInviteService {

    public static Future<Unit> sendInvites(PartyInfo partyInfo, final ImmutableList<UserProfile> profiles) {
        final ImmutableList<Map<String, Object>> paramsList = buildProfileMaps(profiles);
        // A new id on each call ties the analytics event below to the notification this call
        // requests.
        String notificationId = IdGenerator.generateId();
        var params = new HashMap<String, Object>();
        params.put("profiles", paramsList.toMutableList());
        params.put("notificationId", notificationId);
        params.put("partyCode", partyInfo.code());

        // Reported before the cloud call starts, so the event is logged even if the call later
        // fails.
        AnalyticsReporter.getInstance().reportPromptShowInviteParty(ActionSource.INVITE_PARTY_WITH, partyInfo.code(),
                notificationId);

        var function = "startPartyWith";

        var task = ParseCloud.callFunctionInBackground(function, params);

        return TaskConverter.taskToPromise(task).map(input -> {
            return Unit.INSTANCE;
        });
    }

    public static Future<Unit> sendInvite(PartyInfo partyInfo, UserProfile profile) {
        // A single invite goes through the same path as a list of one.
        return sendInvites(partyInfo, ImmutableList.singleton(profile));
    }

    private static Map<String, Object> buildProfileParams(UserProfile profile) {
        var params = new LinkedHashMap<String, Object>();
        params.put("profile_id", profile.getProfileId());
        return params;
    }

    private static ImmutableList<Map<String, Object>> buildProfileMaps(ImmutableList<UserProfile> profiles) {
        return profiles.map(input -> {
            return buildProfileParams(input);
        });
    }
}
