/*
 * Round-trips a nested JSON document through the default ScratchConfiguration. Objects and arrays
 * built with the JSON factory are serialized with toString and parsed back with the reader
 * factory. The values probe edge cases: a string whose quote, backslash, non-ASCII letter and
 * newline need escaping, and a long of 2^53 + 1 that a double cannot hold exactly. A key set to
 * null must stay present with type NULL instead of disappearing.
 */
package com.dralanor.scratch.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultScratchConfigurationJsonTest {

    @Test
    public void objectWrittenByTheJsonFactoryReadsBackThroughTheReaderFactory() {
        ScratchConfiguration.configure(new DefaultScratchConfiguration());

        // create builds an object and create2 builds an array.
        MutableJsonObject child = ScratchConfiguration.getJsonFactory().create();
        child.setIntValue("n", 7);
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        // The array mixes an object and a string, so reading it back needs per-index typed
        // getters.
        array.addObject(child);
        array.addString("two");

        MutableJsonObject root = ScratchConfiguration.getJsonFactory().create();
        root.setString("text", "quote \" and \\ and \u00e9\n");
        // 9007199254740993 is 2^53 + 1. Going through a double would turn it into
        // 9007199254740992, so the value must stay a whole number end to end.
        root.setLongValue("big", 9007199254740993L);
        root.setDoubleValue("ratio", 0.25);
        root.setBooleanValue("on", true);
        root.setString("missing", null);
        root.setArray("items", array);

        JsonObject read = ScratchConfiguration.getJsonReaderFactory().parse(root.toString()).getObject();

        assertEquals("quote \" and \\ and \u00e9\n", read.getString("text"));
        assertEquals(9007199254740993L, read.getLongValue("big"));
        assertEquals(0.25, read.getDoubleValue("ratio"), 0);
        assertTrue(read.getBooleanValue("on"));
        assertTrue(read.hasKey("missing"));
        assertNull(read.getString("missing"));
        assertEquals(JsonObject.JsonType.NULL, read.getType("missing"));
        // A key that was never written reports false, unlike "missing", which was written as null.
        assertFalse(read.hasKey("absent"));

        JsonArray items = read.getArray("items");
        assertEquals(2, items.size());
        // getInteger returns a boxed Integer, hence the Integer.valueOf.
        assertEquals(Integer.valueOf(7), items.getObject(0).getInteger("n"));
        assertEquals("two", items.getString(1));
    }
}
