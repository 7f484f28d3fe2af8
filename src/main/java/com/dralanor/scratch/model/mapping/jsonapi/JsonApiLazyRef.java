package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * JSONApi relationship lazy reference.
 *
 * T is the resource type.
 */
public interface JsonApiLazyRef<T> {
    /**
     * Key of the target resource; toRelationship serializes only this, so serializing needs no
     * fetch.
     */
    JsonApiKey<T> key();

    /**
     * Resolve and return the reference resource, if available.
     */
    T get();

    /**
     * Check if the reference has been fetched.
     */
    boolean isFetched();

    /**
     * Initiate de-referencing procedure and return result.
     */
    SCRATCHOperation<T> fetch();
}
