/*
 * Converts ConfigurationResponse to and from JSON, where the only key, result, holds a nested
 * object handled by OnlineConfigurationMapper. The single-object methods do the field work, and
 * the list methods loop over them. The outer and nested mapper classes expose these static helpers
 * through AbstractBodyMapper, one for a single response and one for a list.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigurationResponseMapper extends AbstractBodyMapper<ConfigurationResponse> {

///////////////////Custom Implementation for Lists/////////////////////////////////////////

   public static JsonArray fromList(List<ConfigurationResponse> configurationResponseList) {
        // Null input gives null, not an empty array, and toList behaves the same way on a null
        // array.
        if (configurationResponseList == null) {
            return null;
        }

        com.dralanor.scratch.json.MutableJsonArray json = ScratchConfiguration.getJsonFactory().create2();
        for (ConfigurationResponse configurationResponse : configurationResponseList) {
            json.addObject(fromObject(configurationResponse));
        }

        return json;
    }

    public static JsonObject fromObject(ConfigurationResponse configurationResponse) {
        // The target is a fresh mutable object from the shared JSON factory, so each call builds
        // its own output.
        final com.dralanor.scratch.json.MutableJsonObject json = ScratchConfiguration.getJsonFactory().create();
        return fromObject(configurationResponse, json);
    }

     public static List<ConfigurationResponse> toList(JsonArray jsonConfigurationResponseArray) {
        if (jsonConfigurationResponseArray == null) {
            return null;
        }

        final List<ConfigurationResponse> objectList = new ArrayList<ConfigurationResponse>();
        for (int i = 0; i < jsonConfigurationResponseArray.size(); i++) {
            final JsonObject json = jsonConfigurationResponseArray.getObject(i);
            objectList.add(toObject(json));
        }

        // Callers get a read-only list and cannot add or remove responses.
        return Collections.unmodifiableList(objectList);
    }


    public static ConfigurationResponse toObject(JsonObject jsonConfigurationResponse) {
        if (jsonConfigurationResponse == null) {
            return null;
        }

        final ConfigurationResponseImpl configurationResponse = new ConfigurationResponseImpl();

        // The nested configuration is decoded by OnlineConfigurationMapper, and this key must stay
        // the same as the one written in fromObject below.
        configurationResponse.setResult(OnlineConfigurationMapper.toObject(jsonConfigurationResponse.getObject("result")));

        return configurationResponse;
    }

////////////////////END of Custom Implementation///////////////////////////////


    @Override
    public ConfigurationResponse mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(ConfigurationResponse object) {
        return fromObject(object).toString();
    }


  public static JsonObject fromObject(ConfigurationResponse configurationResponse, MutableJsonObject json) {
      // The target is validated first, so a null json is refused even when the response itself is
      // null.
      Validate.notNull(json);
      if (configurationResponse == null) {
          return null;
      }

      // OnlineConfigurationMapper builds the nested object separately, and it is attached under
      // result, mirroring toObject.
      json.setObject("result", OnlineConfigurationMapper.fromObject(configurationResponse.result()));

     return json;
   }

    public static class ListMapper extends AbstractBodyMapper<List<ConfigurationResponse>> {
        @Override
        public List<ConfigurationResponse> mapObject(JsonDocument document) {
            // The document must carry a top-level array for the list form.
            return ConfigurationResponseMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ConfigurationResponse> object) {
            return ConfigurationResponseMapper.fromList(object).toString();
        }
    }

}
