/*
 * Looks up JSON API mappers and model classes by resource type string, model class or key.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

public interface JsonApiMapperRegistry {
    <T> JsonApiMapper<T> mapperForType(String resourceType);

    Class classForType(String resourceType);

    <T> JsonApiMapper<T> mapperForClass(Class<T> modelClass);

    String typeForClass(Class modelClass);

    <T> Class<T> classForKey(JsonApiKey<T> key);
}
