/*
 * A files-manager snapshot parsed from JSON by Gson: a status read from "files_manager_status" and
 * an optional error text from "error_details". empty() returns one shared STOPPED instance with no
 * error. equals and hashCode compare both fields.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FilesState {
    private static final Gson gson = new Gson();

    private final static FilesState EMPTY_INSTANCE = new FilesState(
            FilesStatus.STOPPED, null
    );

    @SerializedName("files_manager_status") private final FilesStatus status;
    @SerializedName("error_details") private final String errorDetails;

    public FilesState(FilesStatus status, String errorDetails) {
        this.status = status;
        this.errorDetails = errorDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilesState that = (FilesState) o;

        if (status != that.status) return false;
        return errorDetails != null ? errorDetails.equals(that.errorDetails) : that.errorDetails == null;

    }

    static protected FilesState empty() {
        return EMPTY_INSTANCE;
    }

    /**
     * Keys missing from the JSON leave their fields null, so getStatus can return null for a
     * report without a status.
     */
    static protected FilesState fromJson(String filesStateJson) {
        return gson.fromJson(filesStateJson, FilesState.class);
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public FilesStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + (errorDetails != null ? errorDetails.hashCode() : 0);
        return result;
    }

    public enum FilesStatus {
        /**
         * Each constant's JSON string is its SerializedName value, and getName returns the same
         * text.
         */
        @SerializedName("starting") STARTING("starting"),
        @SerializedName("downloading") DOWNLOADING("downloading"),
        @SerializedName("idle") IDLE("idle"),
        @SerializedName("stopped") STOPPED("stopped"),
        @SerializedName("failed") FAILED("failed");

        private String name;

        public String getName() {
            return name;
        }

        FilesStatus(String name) {
            this.name = name;
        }
    }
}
