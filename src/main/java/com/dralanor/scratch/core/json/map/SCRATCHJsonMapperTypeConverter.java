/*
 * Maps JSON in two steps: a delegate mapper builds an intermediate object from the node, then the
 * subclass converts it to the output type. A null intermediate goes to doConvertNullObject, whose
 * default result of null drops the element from list results.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

public abstract class SCRATCHJsonMapperTypeConverter<TOriginalType, TOutputType> extends SCRATCHJsonMapperImpl<TOutputType> {

    private final SCRATCHJsonMapper<TOriginalType> delegate;

    public SCRATCHJsonMapperTypeConverter(SCRATCHJsonParser jsonParser, SCRATCHJsonMapper<TOriginalType> delegate) {
        super(jsonParser);
        this.delegate = delegate;
    }

    @Override
    protected TOutputType doMapObject(SCRATCHJsonNode jsonNode) {
        TOriginalType originalObject = delegate.mapObject(jsonNode);
        return originalObject != null ? doConvertObject(originalObject) : doConvertNullObject();
    }

    protected abstract TOutputType doConvertObject(TOriginalType originalObject);

    /**
     * Override to supply a placeholder output when the delegate yields null.
     */
    protected TOutputType doConvertNullObject() {
        return null;
    }
}
