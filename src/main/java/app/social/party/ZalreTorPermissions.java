/*
 * Holds the permission level required for each of four party actions: adding, removing and
 * reordering music, and controlling the player. The levels can be changed through setters, and
 * ZalreTorControls reads them through the getters each time it recomputes.
 */
package app.social.party;

public class ZalreTorPermissions {

    /**
     * In ZalreTorControls, HOST admits only the host and users with the host's profile.
     * NEARBY_GUESTS also admits guests followed by the host or local. EVERYONE admits all.
     */
    public enum PermissionLevel {
        HOST,
        NEARBY_GUESTS,
        EVERYONE
    }

    /**
     * The widest level: in ZalreTorControls it grants the action to any participant once a party
     * and a local participant exist.
     */
    public static final PermissionLevel DEFAULT_PERMISSION = ZalreTorPermissions.PermissionLevel.EVERYONE;

    private PermissionLevel addMusic;

    private PermissionLevel removeMusic;

    private PermissionLevel reorderMusic;

    private PermissionLevel playerControl;

    /**
     * Arguments are stored as given. A null level matches neither enum check in computePermission,
     * so only the host, the host's profile or a forced check passes it.
     */
    public ZalreTorPermissions(PermissionLevel addMusic, PermissionLevel removeMusic, PermissionLevel reorderMusic, PermissionLevel playerControl) {
        this.addMusic = addMusic;
        this.removeMusic = removeMusic;
        this.reorderMusic = reorderMusic;
        this.playerControl = playerControl;
    }

    public PermissionLevel getAddMusic() {
        return addMusic;
    }

    public PermissionLevel getPlayerControl() {
        return playerControl;
    }

    public PermissionLevel getRemoveMusic() {
        return removeMusic;
    }

    public PermissionLevel getReorderMusic() {
        return reorderMusic;
    }

    /**
     * Setters raise no notification themselves; ZalreTorControls picks up a new level only on its
     * next refresh.
     */
    public void setAddMusic(PermissionLevel addMusic) {
        this.addMusic = addMusic;
    }

    public void setPlayerControl(PermissionLevel playerControl) {
        this.playerControl = playerControl;
    }

    public void setRemoveMusic(PermissionLevel removeMusic) {
        this.removeMusic = removeMusic;
    }

    public void setReorderMusic(PermissionLevel reorderMusic) {
        this.reorderMusic = reorderMusic;
    }

    @Override
    public String toString() {
        return "ZalreTorPermissions{" +
            "addMusic=" + addMusic +
            ", removeMusic=" + removeMusic +
            ", reorderMusic=" + reorderMusic +
            ", playerControl=" + playerControl +
            '}';
    }
}
