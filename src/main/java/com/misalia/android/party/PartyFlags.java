/*
 * Holds a set of boolean party state flags, all false after construction or after reset. Most
 * flags have a plain getter and setter. Joined, left, stopped and paused can only be set to true,
 * and markYoutubePauseShown and markInviteShared work the same way, so reset is the only way to
 * clear them. PlayerRemote reads the muted and ready flags through getPartyFlags.
 */
package com.misalia.android.party;

public class PartyFlags {

    private boolean joined;
    private boolean ready;
    private boolean left;
    private boolean muted;
    private boolean ended;
    private boolean synced;
    private boolean active;
    private boolean stopped;
    private boolean paused;
    private boolean pendingStart;
    private boolean videoHidden;
    private boolean autoSyncing;
    private boolean youtubePauseShown;
    private boolean inviteShared;
    private boolean hotspotInvite;
    private boolean hotspotPromptShown;
    private boolean overlayPromptShown;

    public PartyFlags() {
        reset();
    }

    public boolean getActive() {
        return active;
    }

    /**
     * True after setSynced(true) until setSynced(false), clearSync, resetSync or reset.
     */
    public boolean getSynced() { return synced; }

    public boolean getStopped() { return stopped; }

    public boolean getPaused() { return paused; }

    public boolean getLeft() { return left; }

    public boolean getJoined() {
        return joined;
    }

    public boolean getMuted() { return muted; }

    /**
     * Clears all the flags. The constructor calls this, so a new instance and a reset one are in
     * the same state.
     */
    public void reset() {
        joined = false;
        ready = false;
        left = false;
        muted = false;
        ended = false;
        synced = false;
        active = false;
        stopped = false;
        paused = false;
        pendingStart = false;
        videoHidden = false;
        autoSyncing = false;
        youtubePauseShown = false;
        inviteShared = false;
        hotspotInvite = false;
        hotspotPromptShown = false;
        overlayPromptShown = false;
    }

    public void touch() {}

    public void setReady(boolean ready) { this.ready = ready;}

    /**
     * One-way: nothing but reset clears joined, so after setLeft both joined and left read true
     * until reset.
     */
    public void setJoined() {
        this.joined = true;
    }

    public void setLeft() {
        this.left = true;
    }

    public void setMuted(boolean muted) { this.muted = muted; }

    public void setEnded(boolean ended) { this.ended = ended; }

    public void setSynced(boolean synced) { this.synced = synced; }

    /**
     * Stopped and paused are also one-way, and both can be true at the same time.
     */
    public void setStopped() { this.stopped = true; }

    public void setPaused() { this.paused = true; }

    public boolean getEnded() { return ended; }

    public boolean getReady() { return ready; }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasPendingStart() { return pendingStart; }

    /**
     * Unlike the one-way flags, this can be turned off directly by passing false.
     */
    public void setPendingStart(boolean pendingStart) { this.pendingStart = pendingStart; }

    public boolean isVideoHidden() { return videoHidden; }

    /**
     * Cleared by stopSync and by reset.
     */
    public boolean isAutoSyncing() { return autoSyncing; }

    /** Ends an auto sync in progress. */
    public void stopSync() { autoSyncing = false; }

    /** Drops the synced state, as on leaving or before a manual sync. */
    public void clearSync() { synced = false; }

    /**
     * Same effect as clearSync: only synced is cleared, and autoSyncing is left as it was.
     */
    public void resetSync() { synced = false; }

    public boolean isYoutubePauseShown() { return youtubePauseShown; }

    /**
     * One-way, like markInviteShared; only reset makes isYoutubePauseShown false again.
     */
    public void markYoutubePauseShown() { youtubePauseShown = true; }

    public void markInviteShared() { inviteShared = true; }

    public boolean isInviteShared() { return inviteShared; }

    public void setHotspotInvite(boolean hotspotInvite) { this.hotspotInvite = hotspotInvite; }

    public boolean isHotspotPromptShown() { return hotspotPromptShown; }

    public void setHotspotPromptShown(boolean shown) { this.hotspotPromptShown = shown; }

    public void setOverlayPromptShown(boolean shown) { this.overlayPromptShown = shown; }

    public void setVideoHidden(boolean videoHidden) { this.videoHidden = videoHidden; }
}
