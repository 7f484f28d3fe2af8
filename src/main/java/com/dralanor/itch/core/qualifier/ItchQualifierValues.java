/*
 * Holds named values per qualifier annotation, such as the name of an ItchNamed qualifier, for
 * predicates to compare requests with providers. A Builder collects the values of one current
 * qualifier at a time and records them when it switches qualifier or builds.
 */
package com.dralanor.itch.core.qualifier;

import com.google.j2objc.annotations.ObjectiveCName;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItchQualifierValues {
    /**
     * Key used by the one-argument value and getValue, the same name as an annotation's default
     * element.
     */
    public final static String DEFAULT_KEY = "value";

    private Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap;

    ItchQualifierValues(Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap) {
        this.qualifierValueMap = qualifierValueMap;
    }

    @ObjectiveCName("containsQualifier:")
    public boolean containsQualifier(Class<? extends Annotation> qualifier) {
        return qualifierValueMap.containsKey(qualifier);
    }

    @ObjectiveCName("getValueForQualifier:")
    public Object getValue(Class<? extends Annotation> qualifier) {
        return getValue(qualifier, DEFAULT_KEY);
    }

    @ObjectiveCName("getValueForQualifier:key:")
    public Object getValue(Class<? extends Annotation> qualifier, String key) {
        // Returns null both for an absent qualifier and for an absent key or null value; call
        // containsQualifier to tell them apart.
        if (!containsQualifier(qualifier)) {
            return null;
        }
        Map<String, Object> qualifierValues = qualifierValueMap.get(qualifier);
        return qualifierValues.get(key);
    }

    @ObjectiveCName("empty")
    public static ItchQualifierValues empty() {
        // An instance where containsQualifier is false for every annotation.
        return new ItchQualifierValues(Collections.<Class<? extends Annotation>, Map<String, Object>>unmodifiableMap(Collections.<Class<? extends Annotation>, Map<String, Object>>emptyMap()));
    }

    @ObjectiveCName("qualifier:")
    public static Builder qualifier(Class<? extends Annotation> qualifier) {
        return new Builder(qualifier);
    }

    public static class Builder {
        private Map<Class<? extends Annotation>, Map<String, Object>> qualifierValueMap = new HashMap<Class<? extends Annotation>, Map<String, Object>>();

        private Map<String, Object> currentValues = new HashMap<String, Object>();

        private Class<? extends Annotation> currentQualifier;

        Builder(Class<? extends Annotation> currentQualifier) {
            this.currentQualifier = currentQualifier;
        }

        @ObjectiveCName("value:")
        public Builder value(Object value) {
            return value(DEFAULT_KEY, value);
        }

        @ObjectiveCName("valueForKey:value:")
        public Builder value(String key, Object value) {
            currentValues.put(key, value);
            return this;
        }

        @ObjectiveCName("qualifier:")
        public Builder qualifer(Class<? extends Annotation> qualifier) {
            // Records the previous qualifier before switching, then starts a fresh map so its
            // values do not carry over. Example: qualifier(A).value("x").qualifer(B).value("k",
            // 1).build() gives A {value: "x"} and B {k: 1}.
            addCurrent();
            currentQualifier = qualifier;
            currentValues = new HashMap<String, Object>();
            return this;
        }

        private void addCurrent() {
            // Naming the same qualifier twice replaces its earlier values.
            qualifierValueMap.put(currentQualifier, Collections.unmodifiableMap(currentValues));
        }

        @ObjectiveCName("build")
        public ItchQualifierValues build() {
            // Records the last qualifier, which qualifer never reached; a qualifier with no values
            // is still stored, so containsQualifier reports it.
            addCurrent();

            return new ItchQualifierValues(
                    Collections.<Class<? extends Annotation>, Map<String, Object>>unmodifiableMap(qualifierValueMap)
            );
        }
    }
}
