/*
 * Turns error message keys and stop causes into localized, user-facing text through two static
 * lookup tables. Lookups fall back to a generic or unknown string, so any input still gives
 * readable text. The list overload sends each error through the single-error overload and then the
 * string overload, and joins the results line by line.
 */
package com.misalia.android.common;

import android.content.Context;

import com.misalia.android.R;
import com.misalia.core.AmpError;
import com.misalia.core.entity.StopCause;
import com.google.common.base.Joiner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorMapper {
    /**
     * Keys are matched exactly against AmpError.getMessage() text, with case and spaces counted.
     * Any other text falls through to the generic error.
     */
    private static final Map<String, Integer> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put("invalid_music_service_credentials", R.string.message_error_invalid_music_service_credentials);
        ERROR_MAP.put("offline", R.string.message_error_offline);
        ERROR_MAP.put("session_not_found", R.string.message_error_session_not_found);
        ERROR_MAP.put("invalid_sync_code", R.string.message_error_incorrect_sync_code);
        ERROR_MAP.put("missing_service_credentials", R.string.message_error_unable_to_create_party);
        ERROR_MAP.put("email_permission_denied", R.string.message_error_email_permission_denied);
        ERROR_MAP.put("facebook_error", R.string.facebook_cannot_login);
        ERROR_MAP.put("Format not valid", R.string.format_not_valid);
    }

    private static final Map<StopCause, Integer> STOP_REASON_MAP = new HashMap<>();

    static {
        STOP_REASON_MAP.put(StopCause.HOST_STOPPED_PLAYBACK, R.string.player_banner_stopcause_host_stopped_playback);
        STOP_REASON_MAP.put(StopCause.PLAYBACK_ERROR, R.string.player_banner_stopcause_playback_error);
        STOP_REASON_MAP.put(StopCause.SONG_QUEUE_EMPTY, R.string.player_banner_stopcause_song_queue_empty);
        STOP_REASON_MAP.put(StopCause.MUSIC_SERVICE_LOGIN_REQUIRED,
                R.string.player_banner_stopcause_music_service_login_required);
        STOP_REASON_MAP.put(StopCause.UNKNOWN, R.string.player_banner_stopcause_unknown);
    }

    /**
     * A null or empty list gives an empty string. For example, errors "offline" and "xyz" give the
     * offline text, a newline, then the generic error text.
     */
    public static String getErrorMessage(Context context, List<AmpError> errors) {
        List<String> messages = new ArrayList<>();

        if (errors != null) {
            for (AmpError error : errors) {
                messages.add(getErrorMessage(context, error));
            }
        }
        return Joiner.on("\n").join(messages);
    }

    /**
     * Gets user friendly string for the error
     * @param context context needed to read app resources
     * @param error input error to produce output message for
     * @return text of the error
     */
    public static String getErrorMessage(Context context, AmpError error) {
        // The error must be non-null, because its message is read straight away.
        return getErrorMessage(context, error.getMessage());
    }

    public static String getErrorMessage(Context context, String msg) {
        // HashMap.get accepts null, so a null or unknown message also gives the generic error
        // resource.
        Integer messageId = ERROR_MAP.get(msg);
        int res = messageId == null ? R.string.message_error_generic_error : messageId;
        return context.getString(res);
    }

    public static String getStopCauseMessage(Context context, StopCause reason) {
        Integer stopReasonRes = STOP_REASON_MAP.get(reason);
        int res = stopReasonRes == null ? R.string.player_banner_stopcause_unknown : stopReasonRes;
        // Gives the "last played" label, one space, then the cause text. A null or unlisted reason
        // uses the unknown-cause text.
        return String.format("%s %s", context.getString(R.string.player_banner_last_played), context.getString(res));
    }

    /**
     * Wraps one error in a new list of capacity 1, so it can be passed to APIs that take lists,
     * such as the list overload above.
     */
    public static List<AmpError> createAmpError(int code, String message) {
        List<AmpError> errors = new ArrayList<>(1);
        errors.add(new AmpError(code, message));
        return errors;
    }
}
