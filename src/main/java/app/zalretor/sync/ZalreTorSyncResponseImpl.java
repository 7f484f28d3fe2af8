/*
 * Mutable ZalreTorSyncResponse holding a protocol version and a payload list, with one setter for
 * each. equals, hashCode and toString each use both fields.
 */
package app.zalretor.sync;

import java.util.List;

public class ZalreTorSyncResponseImpl implements ZalreTorSyncResponse {

    private int protocolVersion;
    /**
     * Kept by reference with no copy, so later edits to the caller's list change what equals and
     * hashCode return.
     */
    private List<ZalreTorSyncPayload> payloads;

    @Override
    public List<ZalreTorSyncPayload> getPayloads() {
        return payloads;
    }

    @Override
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setPayloads(List<ZalreTorSyncPayload> payloads) {
        this.payloads = payloads;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a request object with an equal version and equal
        // payloads is never equal to a response.
        if (o == null || ZalreTorSyncResponseImpl.class != o.getClass()) return false;

        ZalreTorSyncResponseImpl that = (ZalreTorSyncResponseImpl) o;

        if (getProtocolVersion() != that.getProtocolVersion()) return false;
        return getPayloads() != null ? getPayloads().equals(that.getPayloads()) : that.getPayloads() == null;
    }

    @Override
    public int hashCode() {
        // Example: version 3 with null payloads gives 31*3 + 0 = 93.
        int result = getProtocolVersion();
        result = 31 * result + (getPayloads() != null ? getPayloads().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ZalreTorSyncResponse{" +
                "protocolVersion=" + protocolVersion +
                ", payloads=" + payloads +
                '}';
    }
}
