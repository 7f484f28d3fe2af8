package com.dralanor.scratch.core.http.go;

import java.util.HashMap;
import java.util.Map;

final class GoHttpParametersHelper {

    private GoHttpParametersHelper() {
    }

    /**
     * The parameters as text; null values are left out, and a null map gives an empty one.
     */
    static Map<String, String> toStringMap(Map<String, Object> parameters) {
        Map<String, String> result = new HashMap<String, String>();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return result;
    }
}
