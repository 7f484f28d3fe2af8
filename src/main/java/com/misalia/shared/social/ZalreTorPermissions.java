/*
 * Holds the mutable visibility level of four party features (playlist, queue, reactions and
 * invites), each set to HOST, NEARBY_GUESTS or EVERYONE. The constructor needs all four values up
 * front. DEFAULT_VISIBILITY names NEARBY_GUESTS as a shared default, but nothing in this class
 * applies it.
 */
package com.misalia.shared.social;

public class ZalreTorPermissions {

   public enum PermissionVisibility {
    HOST,
    NEARBY_GUESTS,
    EVERYONE
}

    private PermissionVisibility playlistVisibility;
    private PermissionVisibility queueVisibility;
    private PermissionVisibility reactionVisibility;
    private PermissionVisibility inviteVisibility;

    /**
     * Stores each argument as given; null is accepted, and DEFAULT_VISIBILITY is not used to fill
     * gaps.
     */
    public ZalreTorPermissions(PermissionVisibility playlistVisibility, PermissionVisibility queueVisibility,
                                  PermissionVisibility reactionVisibility, PermissionVisibility inviteVisibility) {
        this.playlistVisibility = playlistVisibility;
        this.queueVisibility = queueVisibility;
        this.reactionVisibility = reactionVisibility;
        this.inviteVisibility = inviteVisibility;
    }

    public PermissionVisibility getPlaylistVisibility() {
        return playlistVisibility;
    }

    public PermissionVisibility getQueueVisibility() {
        return queueVisibility;
    }

    public PermissionVisibility getReactionVisibility() {
        return reactionVisibility;
    }

    public PermissionVisibility getInviteVisibility() {
        return inviteVisibility;
    }

    /**
     * The setters overwrite a single feature's level and leave the other three unchanged.
     */
    public void setPlaylistVisibility(PermissionVisibility playlistVisibility) {
        this.playlistVisibility = playlistVisibility;
    }

    public void setQueueVisibility(PermissionVisibility queueVisibility) {
        this.queueVisibility = queueVisibility;
    }

    public void setReactionVisibility(PermissionVisibility reactionVisibility) {
        this.reactionVisibility = reactionVisibility;
    }

    public void setInviteVisibility(PermissionVisibility inviteVisibility) {
        this.inviteVisibility = inviteVisibility;
    }

    public static final PermissionVisibility DEFAULT_VISIBILITY = PermissionVisibility.NEARBY_GUESTS;
}
