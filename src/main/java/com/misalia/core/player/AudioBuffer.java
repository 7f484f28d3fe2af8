package com.misalia.core.player;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioBuffer {

    private byte[] buffer;
    private List<PacketDescription> packetDescriptions = new ArrayList<PacketDescription>();

    public AudioBuffer(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    /**
     * The packet description records numRead, and none is added when nothing was read. Per InputStream, numRead may
     * be smaller, or -1 at end of stream. IOException is rethrown unchecked.
     */
    public int readAudio(InputStream stream, int offset, int size, int packetType) {
        int numRead;
        try {
            numRead = stream.read(buffer, offset, size);
            if (numRead > 0) {
                packetDescriptions.add(new PacketDescription(packetType, offset, numRead));
            }
            return numRead;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public byte[] packets() {
        return buffer;
    }

    public List<PacketDescription> packetDescriptions() {
        return packetDescriptions;
    }
}
