package com.dralanor.scratch.core.jsonapi;

import java.io.Serializable;

/**
 * The "source" member of a JSON:API error: the pointer into the request document, or the query
 * parameter, that caused it.
 */
public class SCRATCHJSONApiErrorSourceImpl implements Serializable {
    private final String pointer;
    private final String parameter;

    public SCRATCHJSONApiErrorSourceImpl(String pointer, String parameter) {
        this.pointer = pointer;
        this.parameter = parameter;
    }

    public String getPointer() {
        return pointer;
    }

    public String getParameter() {
        return parameter;
    }
}
