package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.NoticeExperimentVariant;
import com.misalia.shared.model.configuration.NoticeExperimentVariantMapper;
import com.dralanor.scratch.b.i.c_2;

/**
 * Both directions delegate to NoticeExperimentVariantMapper; fromObject and toObject must stay
 * inverses so serialized variants read back unchanged.
 */
public class NoticeSerializer extends OptionSerializer<NoticeExperimentVariant> {
    @Override
    public c_2 serializeObject(NoticeExperimentVariant noticeExperimentVariant) {
        return NoticeExperimentVariantMapper.fromObject(noticeExperimentVariant);
    }

    @Override
    public NoticeExperimentVariant deserializeNode(c_2 node) {
        return NoticeExperimentVariantMapper.toObject(node);
    }
}
