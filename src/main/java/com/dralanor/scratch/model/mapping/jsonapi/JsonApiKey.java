package com.dralanor.scratch.model.mapping.jsonapi;

/**
 * JSON API resource type and id tuple.
 * T is the resource type.
 */
public interface JsonApiKey<T> {
    /**
     * Resource type name, written as the "type" member on serialization.
     */
    String getType();

    /**
     * Written as the "id" member on serialization.
     */
    String getId();
}
