/*
 * Names the panels that can be shown, such as party info, queue, player and participant lists,
 * each paired with its snake_case string.
 */
package app.tracking;

public enum PanelScreen {
    PARTY_INFO("party_info"),
    CHAT("chat"),
    RECENTLY_PLAYED("recently_played"),
    LIST_FOLLOWING("list_following"),
    LIST_FOLLOWERS("list_followers"),
    QUEUE("queue"),
    LIST_PARTICIPANTS("list_participants"),
    HOME("home"),
    PLAYER("player"),
    ;

    private final String value;

    PanelScreen(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
