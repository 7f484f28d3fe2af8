/*
 * Stores an optional Color as a plain JSON integer by mapping it through Color.getColor on write
 * and Color.fromInt on read, leaving the key handling and type checks to IntegerOptionSerializer.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.Color;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class ColorOptionSerializer {
    private final IntegerOptionSerializer integerOptionSerializer = new IntegerOptionSerializer();

    public Option<Color> deserialize (final JsonObject node, final String key) {
        // Missing and non-number values are already none here, as IntegerOptionSerializer returns
        // for them.
        Option<Integer> integerOption = integerOptionSerializer.deserialize(node, key);
        return integerOption.map(new Option.Mapper<Integer, Color>() {
            @Override
            public Color apply(Integer input) {
                return Color.fromInt(input);
            }
        });
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<Color> optionalColor) {
        Option<Integer> optionalInteger = optionalColor.map(new Option.Mapper<Color, Integer>() {
            @Override
            public Integer apply(Color input) {
                return input.getColor();
            }
        });
        // An empty optional integer makes the integer serializer write nothing.
        integerOptionSerializer.serialize(node, key, optionalInteger);
    }
}
