package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.List;
import java.util.Map;

/**
 * JSON API response.
 *
 * T is the resource type.
 */
public interface JsonApiResponse<T> {
    JsonApiData<T> getDatum();

    /**
     * Primary data; a single "data" object is still held as a one-element list.
     */
    List<JsonApiData<T>> getData();

    Map<String, String> getLinks();

    List<JsonApiData<?>> getIncluded();
}
