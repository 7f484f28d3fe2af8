package com.misalia.android.party;

/**
 * Holds the party state flags. Every flag starts false, and each one changes only through its own
 * setter or through reset().
 */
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

    public PartyFlags() {
        reset();
    }

    public boolean getActive() {
        return active;
    }

    public boolean getSynced() { return synced; }

    public boolean getStopped() { return stopped; }

    public boolean getPaused() { return paused; }

    public boolean getLeft() { return left; }

    public boolean getJoined() {
        return joined;
    }

    public boolean getMuted() { return muted; }

    /**
     * Clears all nine flags. The constructor calls this, so a new instance and a reset one are in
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
    }

    public void touch() {}

    public void setReady(boolean ready) { this.ready = ready;}

    /**
     * joined, left, stopped and paused can only be set to true. Only reset() clears them again.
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

    public void setStopped() { this.stopped = true; }

    public void setPaused() { this.paused = true; }

    public boolean getEnded() { return ended; }

    public boolean getReady() { return ready; }

    public void setActive(boolean active) {
        this.active = active;
    }

}
