/*
 * Converts a list of DiscoveredParty.Source enum values to and from a JSON array of their constant
 * names stored under one key. serialize writes each source's name() and deserialize maps each
 * string back through EnumHelper.fromName against Source.values(), keeping element order.
 */
package com.misalia.shared.model.serializer;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscoveredPartySourceListSerializer {

    public List<DiscoveredParty.Source> deserialize (final JsonObject node, final String key) {
        List<DiscoveredParty.Source> sources = new ArrayList<>();
        JsonArray sourcesJsonArray = node.getArray(key);
        // A null array gives an empty, modifiable list rather than null.
        if (sourcesJsonArray == null) {
            return sources;
        }

        for (int i = 0; i < sourcesJsonArray.size(); i++) {
            DiscoveredParty.Source source = EnumHelper.fromName(DiscoveredParty.Source.values(), sourcesJsonArray.getString(i));
            sources.add(source);
        }
        return sources;
    }

    public void serialize (final MutableJsonObject node, final String key, final List<DiscoveredParty.Source> sources) {
        // A null list writes nothing, which deserialize reads back as an empty list.
        if (sources == null) {
            return;
        }

        // create2 returns a MutableJsonArray, which is filled completely before being attached to
        // the node.
        final MutableJsonArray sourcesJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (DiscoveredParty.Source source : sources) {
            // A null list element is written as a null string entry rather than skipped, so
            // positions are kept.
            sourcesJsonArray.addString(source != null ? source.name() : null);
        }
        node.setArray(key, sourcesJsonArray);
    }
}
