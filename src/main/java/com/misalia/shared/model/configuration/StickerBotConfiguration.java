package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

/**
 * Two integer settings for automatic sticker sending: a join interval and a user count above which
 * sending stops, defaulting to 10 and 100; primitive, so never null.
 */
public interface StickerBotConfiguration {

    @ConfigInfo("Auto-send sticker for every X joins")
    @DefaultValue(intValue = 10)
    int autoSendStickerAfterJoins();

    @ConfigInfo("Stop auto-send sticker after party has more then X users")
    @DefaultValue(intValue = 100)
    int autoSendStickerMaxUserCount();
}
