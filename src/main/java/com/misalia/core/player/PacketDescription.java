/*
 * Holds one audio packet's amp sequence, the offset where its bytes start and its length in bytes;
 * the constructor sets all three, and they stay public mutable fields.
 */
package com.misalia.core.player;

public class PacketDescription {

    public int ampSequence; // Playing Sequence Number
    public long packetStartOffset;
    public int packetBytesLength;

    public int getPacketBytesLength() {
        return packetBytesLength;
    }
    public long getPacketStartOffset() {
        return packetStartOffset;
    }
    public int getAmpSequence() {
        return ampSequence;
    }

    public PacketDescription(int ampSequence, long packetStartOffset, int packetBytesLength) {
        this.ampSequence = ampSequence;
        this.packetStartOffset = packetStartOffset;
        this.packetBytesLength = packetBytesLength;
    }
}
