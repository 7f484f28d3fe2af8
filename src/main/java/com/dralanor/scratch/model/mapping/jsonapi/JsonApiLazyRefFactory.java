package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.List;

/**
 * Builds lazy references whose keys are resolved later against the given response.
 */
public interface JsonApiLazyRefFactory {
    <T> JsonApiLazyRef<T> lazyRef(JsonApiKey<T> key, JsonApiResponse response);

    <T> JsonApiLazyRefList<T> lazyRefList(List<JsonApiKey<T>> keys, JsonApiResponse response);

    // Here without generic type as List<JsonApiKey> is not equal to List<JsonApiKey<T>> in Java
    <T> JsonApiLazyRefList<T> lazyRefListRaw(List<JsonApiKey> keys, JsonApiResponse response);
}
