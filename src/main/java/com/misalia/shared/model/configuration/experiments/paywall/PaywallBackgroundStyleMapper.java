/*
 * Converts PaywallBackgroundStyle values to and from JSON under the keys backgroundColor,
 * fileName, url and titlePosition. The gradient goes through a shared ColorGradientSerializer in
 * both directions, the strings are copied directly, and the title position travels as its enum
 * constant name. toList and fromList apply toObject and fromObject per element. mapObject,
 * objectToString and the nested ListMapper connect these to AbstractBodyMapper.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaywallBackgroundStyleMapper extends AbstractBodyMapper<PaywallBackgroundStyle> {

    /**
     * One serializer shared by every read and write, always with the key backgroundColor, so the
     * layout it writes is the one it later reads.
     */
    private static ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();

    /**
     * A null list gives null; otherwise each element is written in order into a new array from the
     * JSON factory.
     */
    public static JsonArray fromList(List<PaywallBackgroundStyle> list) {
        if (list == null) {
            return null;
        } else {
            final MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
            for (final PaywallBackgroundStyle item : list) {
                mutableJsonArray.addObject(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    public static JsonObject fromObject(PaywallBackgroundStyle value) {
        return fromObject(value, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; the list keeps array order and is unmodifiable.
     */
    public static List<PaywallBackgroundStyle> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<PaywallBackgroundStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject item = jsonArray.getObject(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static PaywallBackgroundStyle toObject(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final PaywallBackgroundStyleImpl item = new PaywallBackgroundStyleImpl();
            // The serializer is given the whole object and the key, the same pair serialize
            // receives when writing.
            item.setBackgroundColor(colorGradientSerializer.deserialize(jsonObject, "backgroundColor"));
            item.setFileName(jsonObject.getString("fileName"));
            item.setUrl(jsonObject.getString("url"));
            // Read with getStringOrEmpty and matched by name among Position.values(), matching the
            // name() written by fromObject.
            item.setTitlePosition(EnumHelper.fromName(Position.values(), jsonObject.getStringOrEmpty("titlePosition")));
            return item;
        }

    }

    @Override
    public PaywallBackgroundStyle mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PaywallBackgroundStyle value) {
        return fromObject(value).toString();
    }

    /**
     * out is checked before value; a null value returns null and leaves out unchanged.
     */
    public static JsonObject fromObject(PaywallBackgroundStyle value, MutableJsonObject out) {
        Validate.notNull(out);
        if (value == null) {
            return null;
        } else {
            // Written onto out by the serializer under backgroundColor rather than through
            // out.setString.
            colorGradientSerializer.serialize(out, "backgroundColor", value.backgroundColor());
            out.setString("fileName", value.fileName());
            out.setString("url", value.url());
            out.setString("titlePosition", value.titlePosition() != null ? value.titlePosition().name() : null);
            return out;
        }
    }

    public static class ListMapper extends AbstractBodyMapper<List<PaywallBackgroundStyle>> {
        @Override
        public List<PaywallBackgroundStyle> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PaywallBackgroundStyle> value) {
            return fromList(value).toString();
        }
    }
}
