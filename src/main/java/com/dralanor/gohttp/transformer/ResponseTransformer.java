package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.executor.ExecutorResponse;

/**
 * Turns what the executor received into the response value of type T.
 */
public interface ResponseTransformer<T> {
    GoResponse<T> transform(ExecutorResponse response, Class<T> responseClass);
}
