/*
 * Gives OptionSerializer the NoticeExperiment conversions, so an optional notice experiment is
 * stored as a nested JSON object built and read by NoticeExperimentMapper.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.experiments.NoticeExperiment;
import com.misalia.shared.model.configuration.experiments.NoticeExperimentMapper;
import com.dralanor.scratch.json.JsonObject;

public class NoticeOptionSerializer extends OptionSerializer<NoticeExperiment> {
    @Override
    public NoticeExperiment deserializeNode(JsonObject node) {
        return NoticeExperimentMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(NoticeExperiment input) {
        return NoticeExperimentMapper.fromObject(input);
    }
}
