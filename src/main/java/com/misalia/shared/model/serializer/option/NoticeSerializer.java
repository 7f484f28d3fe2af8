/*
 * Converts NoticeExperimentVariant values to and from JSON objects for OptionSerializer,
 * delegating both directions to NoticeExperimentVariantMapper and keeping no state of its own.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.NoticeExperimentVariant;
import com.misalia.shared.model.configuration.NoticeExperimentVariantMapper;
import com.dralanor.scratch.json.JsonObject;

public class NoticeSerializer extends OptionSerializer<NoticeExperimentVariant> {
    /**
     * The JSON layout is defined in the mapper, so changes to it belong there.
     */
    @Override
    public JsonObject serializeObject(NoticeExperimentVariant noticeExperimentVariant) {
        return NoticeExperimentVariantMapper.fromObject(noticeExperimentVariant);
    }

    /**
     * Reads through the same mapper as serializeObject.
     */
    @Override
    public NoticeExperimentVariant deserializeNode(JsonObject node) {
        return NoticeExperimentVariantMapper.toObject(node);
    }
}
