/*
 * Lists what set off an action, from manual taps to timers, volume changes and screens, each
 * mapped to the snake_case string returned by getValue.
 */
package app.tracking;

public enum ActionSource {
    MANUAL("manual"),
    ENDED("ended"),
    CLICK("click"),
    TIMER("timer"),
    SYNC_FAILED("sync_failed"),
    VOLUME("volume"),
    CHAT_TIMER("chat_timer"),
    CHAT_VOLUME("chat_volume"),
    HOST_ALONE("host_alone"),
    LIST_PARTICIPANTS("list_participants"),
    INVITE_PARTY_WITH("invite_party_with"),
    PROFILE("profile"),
    SETTINGS("settings"),
    HOST_FIRST_PARTY_CREATED("host_first_party_created"),
    HOME("home"),
    GIFT("gift"),
    /**
     * The trailing comma before the semicolon is legal and adds no constant.
     */
    INVITE_FOR_FREE_PARTIES("invite_for_free_parties"),;


    private final String value;

    ActionSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
