/*
 * Parses JSON from either a Reader or a String with minimal-json and exposes the result as SCRATCH
 * nodes: getList yields a list of object nodes, getObject a single node and getArray an array
 * wrapper. Whenever the reader is set it takes priority, and the string is parsed only when there
 * is no reader. Each public read closes the reader in a finally block, so a reader serves one read
 * only. Instances taken from obtain are meant to come back through recycle, which empties the
 * shared buffer and returns the instance to a static pool.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.ParseException;
import com.dralanor.scratch.core.SynchronizedObjectPool;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Scratch wrapper for minimal-json AST.
 */
public class MinimalJsonRootNode implements SCRATCHJsonRootNode {
    // Pool of 4 objects
    private static final SynchronizedObjectPool<MinimalJsonRootNode> sPool = new SynchronizedObjectPool<>(4);

    /**
     * getList reuses this list for every result and hands callers this very list, so its contents
     * hold only until the next getList or recycle call on the same instance.
     */
    private List<SCRATCHJsonNode> nodeBuffer = new ArrayList<>(500);
    private Reader reader;
    private String json;

    public MinimalJsonRootNode(final Reader inputStream) {
        reader = inputStream;
    }

    public MinimalJsonRootNode(final String inputString) {
        json = inputString;
    }

    /**
     * Takes a pooled instance when acquire returns one and builds a new one otherwise; in both
     * cases the given reader becomes the parse source.
     */
    public static MinimalJsonRootNode obtain(Reader inputStream) {
        MinimalJsonRootNode instance = sPool.acquire();
        if (instance != null) {
            instance.reader = inputStream;
        } else{
            instance = new MinimalJsonRootNode(inputStream);
        }

        return instance;
    }

    @Override
    public void recycle() {
        // Clear node buffer and return this instance to the pool
        nodeBuffer.clear();
        sPool.release(this);
    }

    @Override
    public List<SCRATCHJsonNode> getList() {
        List<SCRATCHJsonNode> result;

        // The outer try turns I/O and parse failures from either attempt into
        // SCRATCHJsonParserException, and the finally closes the reader whichever path ran.
        try {
            try {
                // Try to read the JSONRootNode as array first, then as a single object
                result = tryReadFromArray();
            } catch (Exception exception) {
                // Any exception from the array attempt lands here, such as an element that
                // asObject rejects, and the input is retried as one object.
                result = tryReadFromObject();
            }
        } catch (final IOException | ParseException exception) {
            throw new SCRATCHJsonParserException(exception);
        } finally {
            closeQuietly(reader);
        }

        return result;
    }

    private List<SCRATCHJsonNode> tryReadFromObject() throws IOException {
        // Clearing first makes the returned list hold exactly the one parsed object.
        nodeBuffer.clear();
        final JsonObject object = readJsonObject();
        nodeBuffer.add(new MinimalJsonNode(object));
        return nodeBuffer;
    }

    private List<SCRATCHJsonNode> tryReadFromArray() {
        try {
            nodeBuffer.clear();

            // Parses the reader, or the JSON string if there is no reader
            JsonValue value = reader != null ? JsonValue.readFrom(reader) : JsonValue.readFrom(json);
            // A top-level value that is not an array is not treated as an error: the buffer stays
            // empty, so getList returns an empty list without trying the object path.
            if (value.isArray()) {
                for (JsonValue jsonValue : value.asArray()) {
                    // Each element must be an object; asObject fails on any other kind of element,
                    // which sends getList to its object fallback.
                    nodeBuffer.add(new MinimalJsonNode(jsonValue.asObject()));
                }
            }
        } catch (IOException exception) {
            // Clear buffer, we probably have a partially-filled list that is useless
            nodeBuffer.clear();
            throw new SCRATCHJsonParserException(exception);
        }

        // Return buffer (list)
        return nodeBuffer;
    }

    @Override
    public SCRATCHJsonNode getObject() {
        try {
            final JsonObject object = readJsonObject();
            return new MinimalJsonNode(object);
        } catch (final UnsupportedOperationException | IOException | ParseException exception) {
            throw new SCRATCHJsonParserException(exception);
        } finally {
            closeQuietly(reader);
        }
    }

    @Override
    public SCRATCHJsonArray getArray() {
        try {
            return new MinimalJsonArray(readJsonArray());
        } catch (final UnsupportedOperationException | IOException | ParseException exception) {
            throw new SCRATCHJsonParserException(exception);
        } finally {
            closeQuietly(reader);
        }
    }

    private JsonObject readJsonObject() throws IOException {
        try {
            // Yields null instead of parsing when there is no reader and StringUtils.isEmpty
            // accepts the string.
            return reader != null ? JsonObject.readFrom(reader) : !StringUtils.isEmpty(json) ? JsonObject.readFrom(json) : null;
        } catch (final UnsupportedOperationException | ParseException e) {
            throw new SCRATCHJsonParserException(e);
        }
    }

    private JsonArray readJsonArray() throws IOException {
        try {
            return reader != null ? JsonArray.readFrom(reader) : !StringUtils.isEmpty(json) ? JsonArray.readFrom(json) : null;
        } catch (final UnsupportedOperationException | ParseException e) {
            throw new SCRATCHJsonParserException(e);
        }
    }

    /**
     * Close failures are swallowed so they cannot replace the result or the exception already in
     * flight.
     */
    private void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ignored) {
            }
        }
    }
}
