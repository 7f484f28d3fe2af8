/*
 * One factory type for creating empty mutable JSON arrays and objects.
 */
package com.dralanor.scratch.json;

public interface JsonFactory extends MutableJsonArray.MutableJsonArrayFactory, MutableJsonObject.MutableJsonObjectFactory {}
