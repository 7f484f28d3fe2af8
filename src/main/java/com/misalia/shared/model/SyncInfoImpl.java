/*
 * Mutable SyncInfo filled by setters, with equality and hashing over sponsorId, clientId and
 * state.
 */
package com.misalia.shared.model;

public class SyncInfoImpl implements SyncInfo {
    private int sponsorId;
    private int clientId;
    /**
     * state stays null until setState is called, and the two ints default to 0.
     */
    private State state;

    @Override
    public int sponsorId() {
        return sponsorId;
    }

    @Override
    public int clientId() {
        return clientId;
    }

    @Override
    public State state() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only another SyncInfoImpl can be equal, because other SyncInfo implementations fail this
        // exact class check.
        if (SyncInfoImpl.class != o.getClass()) return false;

        SyncInfo o2 = (SyncInfo) o;
        // The int ids compare with != and state with a null-aware equals, so two objects with null
        // state and the same ids are equal.
        if (sponsorId() != o2.sponsorId()) return false;
        if (clientId() != o2.clientId()) return false;
        if (state() != null ? !state().equals(o2.state()) : o2.state() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _hashcode = 0;
        // With sponsorId 1, clientId 2 and null state, this gives 31*0+1=1, then 31*1+2=33, then
        // 31*33+0=1023.
        _hashcode = 31 * _hashcode + sponsorId();
        _hashcode = 31 * _hashcode + clientId();
        _hashcode = 31 * _hashcode + (state() != null ? state().hashCode() : 0);
        return _hashcode;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SyncInfo{" +
                "sponsorId=" + sponsorId +
                ", clientId=" + clientId +
                ", state=" + state +
                '}';
    }
}
