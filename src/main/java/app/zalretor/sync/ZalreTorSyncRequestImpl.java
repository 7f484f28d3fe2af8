/*
 * Mutable ZalreTorSyncRequest that ZalreTorSyncRequestSerializer.fromMap fills. Each of its three
 * fields has one getter and one setter, and equals, hashCode and toString cover all three.
 */
package app.zalretor.sync;

import java.util.List;

public class ZalreTorSyncRequestImpl implements ZalreTorSyncRequest {

    private int protocolVersion;
    private boolean watch;
    /**
     * Kept by reference. When fromMap sets it, it is the unmodifiable list from
     * ZalreTorSyncPayloadSerializer.toList, or null when json.getArray returned null.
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

    @Override
    public boolean isWatch() {
        return watch;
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
        // Requires an exact class match, so even a response object with the same version and
        // payloads is never equal to a request.
        if (o == null || ZalreTorSyncRequestImpl.class != o.getClass()) return false;

        ZalreTorSyncRequestImpl that = (ZalreTorSyncRequestImpl) o;

        if (getProtocolVersion() != that.getProtocolVersion()) return false;
        if (isWatch() != that.isWatch()) return false;
        return getPayloads() != null ? getPayloads().equals(that.getPayloads()) : that.getPayloads() == null;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    @Override
    public int hashCode() {
        // Example: version 2, watch true and null payloads give 31*2 + 1 = 63, then 31*63 + 0 =
        // 1953.
        int result = getProtocolVersion();
        result = 31 * result + (isWatch() ? 1 : 0);
        result = 31 * result + (getPayloads() != null ? getPayloads().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ZalreTorSyncRequest{" +
                "protocolVersion=" + protocolVersion +
                ", watch=" + watch +
                ", payloads=" + payloads +
                '}';
    }
}
