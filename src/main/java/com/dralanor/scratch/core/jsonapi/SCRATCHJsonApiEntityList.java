package com.dralanor.scratch.core.jsonapi;

import java.util.ArrayList;

/**
 * The entities of a JSON:API document's "data", in document order.
 */
public class SCRATCHJsonApiEntityList<T> extends ArrayList<T> {
}
