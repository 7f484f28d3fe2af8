/*
 * Parses JSON from either a Reader or a source string into wrapped objects or arrays, using the
 * json library. getObject and getArray each parse the whole input, turn parse and I/O failures
 * into JsonException, and close the reader afterwards, so a reader-backed instance supports one
 * call. With no reader and a source that StringUtils finds empty, parsing yields a null node,
 * which is still wrapped.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.core.ObjectPool;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonException;
import com.dralanor.scratch.json.JsonObject;

import json.JsonText;
import json.ParseException;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class JsonDocumentParser implements JsonDocument {
	/**
	 * Shared pool that obtain draws parsers from.
	 */
	private static final ObjectPool<JsonDocumentParser> POOL = new ObjectPool<JsonDocumentParser>(4);

	private Reader reader;
	private String source;

	private JsonText sb = new JsonText("");
	private List<StringBuilder> stringBuilderStack = new ArrayList<StringBuilder>(500);

	public JsonDocumentParser(String source) {
		this.source = source;
	}

	public JsonDocumentParser(Reader reader) {
		this.reader = reader;
	}

	/**
	 * Reuses a pooled parser when one is available, setting only its reader; a reused parser keeps
	 * any source it had, but the reader takes priority in parsing, so that source is ignored.
	 */
	public static JsonDocumentParser obtain(Reader reader) {
		JsonDocumentParser parser = POOL.acquire();
		if (parser != null) {
			parser.reader = reader;
		} else {
			parser = new JsonDocumentParser(reader);
		}
		return parser;
	}

	public JsonObject getObject() {
		try {
			// IOException and ParseException become JsonException, and the reader is closed
			// quietly however parsing ends.
			return new JsonObjectImpl(parseObject());
		} catch(UnsupportedOperationException | IOException | ParseException e) {
			throw new JsonException(e);
		} finally {
			closeQuietly(reader);
		}
	}

	public JsonArray getArray() {
		try {
			return new JsonArrayImpl(parseArray());
		} catch(UnsupportedOperationException | IOException | ParseException e) {
			throw new JsonException(e);
		} finally {
			closeQuietly(reader);
		}
	}

	private json.JsonObject parseObject() throws IOException {
		try {
			// The reader wins over the source; with neither, this returns null, which getObject
			// still wraps into a JsonObjectImpl whose getters then return their defaults.
			if (reader != null) {
				return json.JsonObject.read(reader);
			} else if(!StringUtils.isEmpty(source)) {
				return json.JsonObject.parse(source);
			} else {
				return null;
			}
		} catch (UnsupportedOperationException | ParseException e) {
			throw new JsonException(e);
		}
	}

	private json.JsonArray parseArray() throws IOException {
		try {
			if (reader != null) {
				return json.JsonArray.read(reader);
			} else if (!StringUtils.isEmpty(source)) {
				return json.JsonArray.parse(source);
			} else {
				return null;
			}
		} catch (UnsupportedOperationException | ParseException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * Close errors are dropped so they never replace the parse result or its exception.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
