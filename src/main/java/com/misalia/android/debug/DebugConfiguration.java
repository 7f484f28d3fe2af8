/*
 * Holds one debug setting, the minimum chat participant count, annotated with its category,
 * collection, label and a declared default of 1.
 */
package com.misalia.android.debug;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

@ConfigInfo(category = "Custom debug configs", collection = "All")
public class DebugConfiguration {

    /**
     * Java starts it at 0, and this class never assigns the annotated default itself.
     */
    private int minChatParticipantCount;

    @ConfigInfo("Debug minimum Video participant count")
    @DefaultValue(intValue = 1)
    public int minChatParticipantCount() {
        return minChatParticipantCount;
    }

    public void setMinChatParticipantCount(int count) {
        this.minChatParticipantCount = count;
    }
}
