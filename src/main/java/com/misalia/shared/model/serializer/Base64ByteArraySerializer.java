/*
 * Stores a byte array under a JSON key as a standard Base64 string and reads it back, so
 * deserialize inverts serialize for the same key.
 */
package com.misalia.shared.model.serializer;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.Base64;

public class Base64ByteArraySerializer {
    public byte[] deserialize (final JsonObject node, final String key) {
        String base64String = node.getStringOrEmpty(key);
        // The basic decoder throws IllegalArgumentException on text that is not valid Base64.
        return Base64.getDecoder().decode(base64String);
    }

    public void serialize (final MutableJsonObject node, final String key, final byte[] value) {
        final String base64String = Base64.getEncoder().encodeToString(value);
        node.setString(key, base64String);
    }
}
