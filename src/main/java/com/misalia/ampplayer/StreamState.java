/*
 * Immutable snapshot of the stream: a status parsed from "listening", "streaming", "stopped" or
 * "failed", a client count, client addresses and an error description. Gson fills it through
 * fromJson using snake_case keys, and empty() returns one shared stopped default. equals and
 * hashCode compare all four fields by value, and toString gives a short label for display.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class StreamState {
    private static final Gson gson = new Gson();

    /**
     * Stopped with zero clients, an immutable empty address list and no error.
     */
    private static final StreamState EMPTY_INSTANCE =
            new StreamState(StreamStatus.STOPPED, 0, Collections.<String>emptyList(), null);

    public enum StreamStatus {
        @SerializedName("listening")
        LISTENING("listening"),
        @SerializedName("streaming")
        STREAMING("streaming"),
        @SerializedName("stopped")
        STOPPED("stopped"),
        @SerializedName("failed")
        FAILED("failed");

        private String name;

        StreamStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final StreamStatus status;
    @SerializedName("clients_count")
    private final int clientsCount;
    @SerializedName("clients_address")
    private final List<String> clientsAddress;
    @SerializedName("error_details")
    private final String errorDetails;

    /**
     * Keeps a reference to the given list rather than a copy.
     */
    public StreamState(StreamStatus status, int clientCount, List<String> clientsAddress,
                String errorDetails) {
        this.status = status;
        this.clientsCount = clientCount;
        this.clientsAddress = clientsAddress;
        this.errorDetails = errorDetails;
    }

    protected static StreamState fromJson(String json) {
        return gson.fromJson(json, StreamState.class);
    }

    protected static StreamState empty() {
        return EMPTY_INSTANCE;
    }

    public List<String> getClientsAddress() {
        return clientsAddress;
    }

    public int getClientsCount() {
        return clientsCount;
    }

    public String getErrorDetails() {
        return this.errorDetails;
    }

    public StreamStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Folds status, count, addresses and error in that order with the usual 31 multiplier. The
        // list's own hashCode depends on its elements and their order.
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + clientsCount;
        result = 31 * result + (clientsAddress != null ? clientsAddress.hashCode() : 0);
        result = 31 * result + (errorDetails != null ? errorDetails.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || StreamState.class != o.getClass())
            return false;

        StreamState that = (StreamState) o;

        if (clientsCount != that.clientsCount)
            return false;
        if (status != that.status)
            return false;
        if (clientsAddress != null
            ? !clientsAddress.equals(that.clientsAddress) : that.clientsAddress != null)
            return false;
        return errorDetails != null
                ? errorDetails.equals(that.errorDetails) : that.errorDetails == null;
    }

    @Override
    public String toString() {
        // Only the streaming state shows the count, so three clients give "Streaming(3)". Other
        // states print their JSON name, such as "listening".
        if (status == StreamStatus.STREAMING) {
            return "Streaming(" + clientsCount + ")";
        }
        return status.getName();
    }
}
