/*
 * Aggregates one parsed snapshot of the native player: time, files, player, stream, marking and
 * discovery sections, plus version and architecture strings. fromJson lets Gson fill every section
 * from the JSON keys time, files, player, ampstream, marking, discovery, version and arch, and
 * each nested type uses its own field mapping. empty() hands out a single shared default built
 * from each section's own empty() value.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;

/**
 * Java representation of the native player state.
 */
public class NativePlayerState {
    private final static Gson gson = new Gson();

    /**
     * Version and architecture are null in the default, and every section is that type's own
     * shared empty instance.
     */
    private static final NativePlayerState EMPTY_INSTANCE =
            new NativePlayerState(TimeState.empty(), FilesState.empty(), PlayerState.empty(),
                                  StreamState.empty(), MarkingState.empty(),
                                  DiscoveryState.empty(), null, null);

    protected static NativePlayerState fromJson(String json) {
        return gson.fromJson(json, NativePlayerState.class);
    }

    protected static NativePlayerState empty() {
        return EMPTY_INSTANCE;
    }

    private final TimeState time;
    private final FilesState files;
    private final PlayerState player;
    private final StreamState ampstream;
    private final MarkingState marking;
    private final DiscoveryState discovery;
    private final String version;
    private final String arch;

    /**
     * Stores each argument as given and checks none of them, so any may be null. No equals
     * override exists, so two snapshots compare by identity.
     */
    public NativePlayerState(TimeState time, FilesState files, PlayerState player,
                             StreamState ampstream, MarkingState marking,
                             DiscoveryState discovery, String version, String arch) {
        this.time = time;
        this.files = files;
        this.player = player;
        this.ampstream = ampstream;
        this.marking = marking;
        this.discovery = discovery;
        this.version = version;
        this.arch = arch;
    }

    public StreamState getAmpstream() {
        return ampstream;
    }

    public DiscoveryState getDiscovery() {
        return discovery;
    }

    public FilesState getFiles() {
        return files;
    }

    public MarkingState getMarking() {
        return marking;
    }

    public PlayerState getPlayer() {
        return player;
    }

    public String getPlayerArchitecture() {
        return arch;
    }

    public String getPlayerVersion() {
        return version;
    }

    public TimeState getTime() {
        return time;
    }
}
