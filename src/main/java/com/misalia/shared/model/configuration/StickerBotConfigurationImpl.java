/*
 * Mutable holder for the two sticker auto-send settings. `StickerBotConfigurationMapper.toObject`
 * sets them, and callers read them through the interface accessors. Nothing here applies the
 * annotated defaults of 10 and 100, so the fields read 0 until set. `equals` and `hashCode` both
 * cover the two values.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class StickerBotConfigurationImpl implements StickerBotConfiguration {

    /**
     * Primitive ints default to 0, not to the annotated 10 and 100.
     */
    private int autoSendStickerAfterJoins;
    private int autoSendStickerMaxUserCount;

    @Override
    @ConfigInfo("Auto-send sticker for every X joins")
    @DefaultValue(intValue = 10)
    public int autoSendStickerAfterJoins() {
        return autoSendStickerAfterJoins;
    }

    @Override
    @ConfigInfo("Stop auto-send sticker after party has more then X users")
    @DefaultValue(intValue = 100)
    public int autoSendStickerMaxUserCount() {
        return autoSendStickerMaxUserCount;
    }

    public void setAutoSendStickerAfterJoins(int autoSendStickerAfterJoins) {
        this.autoSendStickerAfterJoins = autoSendStickerAfterJoins;
    }

    public void setAutoSendStickerMaxUserCount(int autoSendStickerMaxUserCount) {
        this.autoSendStickerMaxUserCount = autoSendStickerMaxUserCount;
    }

    /**
     * The class must match exactly, so no other `StickerBotConfiguration` implementation can be
     * equal. Both values are compared as plain ints.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StickerBotConfigurationImpl.class != o.getClass()) return false;

        StickerBotConfiguration that = (StickerBotConfiguration) o;

        if (autoSendStickerAfterJoins() != that.autoSendStickerAfterJoins()) return false;
        return autoSendStickerMaxUserCount() == that.autoSendStickerMaxUserCount();
    }

    /**
     * Example: joins 10 and max users 100 give 10 * 31 + 100 = 410.
     */
    @Override
    public int hashCode() {
        int result = autoSendStickerAfterJoins();
        result = 31 * result + autoSendStickerMaxUserCount();
        return result;
    }

    /**
     * Prints fields directly under the interface name.
     */
    @Override
    public String toString() {
        return "StickerBotConfiguration{" +
                "autoSendStickerAfterJoins=" + autoSendStickerAfterJoins +
                ", autoSendStickerMaxUserCount=" + autoSendStickerMaxUserCount +
                '}';
    }
}
