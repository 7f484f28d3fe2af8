/*
 * Relationship links, plus either one related key (getDatum) or a list of keys (getData).
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.List;
import java.util.Map;

/**
 * JSON API relationship.
 */
public interface JsonApiRelationship {
    Map<String, String> getLinks();

    JsonApiKey getDatum();

    List<JsonApiKey> getData();
}
