/*
 * Flattens request parameters into the string map the HTTP library takes, giving collection values
 * an array-style key.
 */
package com.dralanor.scratch.c.s.request;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamsEncoder {

    public static Map<String, String> encode(Map<String, Object> params) {
        Map<String, String> paramsMap = new HashMap<>(params.size());
        for (String key : params.keySet()) {

            Object value = params.get(key);
            // A collection under key "id" holding "a" and "b" is stored under "id[]" as "aid[]=b":
            // each later element is preceded by the new key and "=". Elements are cast to String,
            // and an empty collection gives an empty value.
            if (value instanceof Collection<?>) {
                key = key + "[]";

                String paramValue = "";
                for (Iterator iterator = ((Collection) value).iterator(); iterator.hasNext(); ) {
                    paramValue += (String) iterator.next();
                    if (iterator.hasNext()) {
                        //add a separator
                        paramValue += key + "=";
                    }
                }

                paramsMap.put(key, paramValue);
            } else {
                // Other values use toString(), so a null value throws NullPointerException.
                paramsMap.put(key, params.get(key).toString());
            }
        }
        return paramsMap;
    }
}
