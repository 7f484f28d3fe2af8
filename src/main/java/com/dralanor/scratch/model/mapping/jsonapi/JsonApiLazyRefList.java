package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * JSON API relationship lazy reference list.
 *
 * T is the resource type.
 */
public interface JsonApiLazyRefList<T> extends List<JsonApiLazyRef<T>> {
    /**
     * Keys of every reference, so the relationship serializes without fetching.
     */
    List<JsonApiKey<T>> keys();

    /**
     * Completes with no value; read resolved resources through the list's references.
     */
    SCRATCHOperation<Void> fetchAll();
}
