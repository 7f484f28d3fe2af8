/*
 * Converts audio segments to and from JSON objects with the keys "id", "frameCount" and
 * "aacFrameStartOffset", using the shared JSON factory from ScratchConfiguration. Static helpers
 * do the work; mapObject and objectToString adapt them to the body-mapper base class, and
 * ListMapper does the same for arrays of segments. A null list, array, object or segment passed to
 * a helper gives null back.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioSegmentMapper extends AbstractBodyMapper<AudioSegment> {
  public static JsonArray fromList(List<AudioSegment> list) {
    if (list == null) {
      return null;
    }

    MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
    for (AudioSegment audioSegment : list) {
      // Elements are added in list order; a null element produces null from fromObject.
      jsonArray.addObject(fromObject(audioSegment));
    }
    return jsonArray;
  }

  public static JsonObject fromObject(AudioSegment audioSegment) {
    return fromObject(audioSegment, ScratchConfiguration.getJsonFactory().create());
  }

  public static List<AudioSegment> toList(JsonArray jsonArray) {
    if (jsonArray == null) {
      return null;
    }

    List<AudioSegment> resultList = new ArrayList<>();
    for (int i = 0; i < jsonArray.size(); i++) {
      // Each element is read as an object and mapped in index order.
      resultList.add(AudioSegmentMapper.toObject(jsonArray.getObject(i)));
    }
    // Read-only result: attempts to modify it throw UnsupportedOperationException.
    return Collections.unmodifiableList(resultList);
  }

  public static AudioSegment toObject(JsonObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    AudioSegmentImpl audioSegment = new AudioSegmentImpl();
    audioSegment.setId(jsonObject.getString("id"));
    audioSegment.setFrameCount(jsonObject.getIntValue("frameCount"));
    audioSegment.setAacFrameStartOffset(jsonObject.getIntValue("aacFrameStartOffset"));
    return audioSegment;
  }

  @Override
  public AudioSegment mapObject(JsonDocument jsonObject) {
    return AudioSegmentMapper.toObject(jsonObject.getObject());
  }

  @Override
  public String objectToString(AudioSegment pojo) {
    // A null segment makes fromObject return null, so toString then throws NullPointerException;
    // the same holds for a null list in ListMapper.
    return AudioSegmentMapper.fromObject(pojo).toString();
  }

  public static JsonObject fromObject(AudioSegment audioSegment, MutableJsonObject jsonObject) {
    // The target object is validated before the null-segment check, so it is checked even when the
    // segment is null.
    Validate.notNull(jsonObject);
    if (audioSegment == null) {
      return null;
    }

    jsonObject.setString("id", audioSegment.id());
    jsonObject.setIntValue("frameCount", audioSegment.frameCount());
    jsonObject.setIntValue("aacFrameStartOffset", audioSegment.aacFrameStartOffset());

    return jsonObject;
  }

  public static class ListMapper extends AbstractBodyMapper<List<AudioSegment>> {

    @Override
    public List<AudioSegment> mapObject(JsonDocument jsonObject) {
      return AudioSegmentMapper.toList(jsonObject.getArray());
    }

    @Override
    public String objectToString(List<AudioSegment> pojo) {
      return AudioSegmentMapper.fromList(pojo).toString();
    }
  }
}
