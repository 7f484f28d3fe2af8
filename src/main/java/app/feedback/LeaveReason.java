/*
 * Lists the reasons a user can leave a party session, each constant paired with a lowercase string
 * code given to the constructor.
 */
package app.feedback;

public enum LeaveReason {
    HOST_STOPPED_PLAYBACK("host_stopped_playback"),
    PLAYBACK_ERROR("playback_error"),
    SONG_QUEUE_EMPTY("song_queue_empty"),
    MUSIC_SERVICE_LOGIN_REQUIRED("musicService_login_required"),
    USER_ENDED("user_ended"),
    HOST_CONNECTION_LOST("host_connection_lost"),
    HOST_OFFLINE_MODE("host_offline_mode"),
    USER_CREATING_HIS_OWN_PARTY("user_creating_his_own_party"),
    UNKNOWN("unknown");

    LeaveReason(String code) {
    }

}
