/*
 * Turns a DefaultValue annotation into a value of the type a configuration method needs. Checks on
 * the method's declared return type run first and cover primitives and experiment wrapper types;
 * with an empty option they give zero or false. The requested valueType then covers boxed numbers,
 * Boolean and String, and an empty option gives null there. Any other type yields null.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.annotations.DefaultValueProvider;
import com.misalia.shared.model.configuration.experiments.BooleanExperiment;
import com.misalia.shared.model.configuration.experiments.DoubleExperiment;
import com.misalia.shared.model.configuration.experiments.IntegerExperiment;
import com.misalia.shared.model.configuration.experiments.StringExperiment;

import app.async.Option;

import java.lang.reflect.Method;

public class DefaultValueAnnotationProvider implements DefaultValueProvider {

    @Override
    public Object getDefault(String field, Method method, Class valueType) {
        return getDefaultForAnnotation(method, valueType, Option.some(method.getAnnotation(DefaultValue.class)));
    }

    Object getDefaultForAnnotation(Method method, Class valueType, Option<DefaultValue> defaultValueWrapper) {

        Class<?> returnType = method.getReturnType();

        if (boolean.class.equals(returnType) || BooleanExperiment.class.equals(returnType)) {
            return defaultValueWrapper.map(DefaultValue::booleanValue).orElse(Boolean.FALSE);
        }

        if (int.class.equals(returnType) || IntegerExperiment.class.equals(returnType)) {
            return defaultValueWrapper.map(DefaultValue::intValue).orElse(0);
        }

        // long has no experiment wrapper here, so only the primitive return type is matched.
        if (long.class.equals(returnType)) {
            return defaultValueWrapper.map(DefaultValue::longValue).orElse(0L);
        }

        if (double.class.equals(returnType) || DoubleExperiment.class.equals(returnType)) {
            return defaultValueWrapper.map(DefaultValue::doubleValue).orElse(0.0);
        }

        // StringExperiment reads the string member, and an empty option gives null.
        if (StringExperiment.class.equals(returnType)) {
            return defaultValueWrapper.map(DefaultValue::value).orNull();
        }

        // From here on the choice rests on valueType, which can differ from the declared return
        // type when a converter stores the value in a simpler form.
        if (Boolean.class.equals(valueType)) {
            return defaultValueWrapper.map(DefaultValue::booleanValue).orNull();
        }

        if (Integer.class.equals(valueType)) {
            return defaultValueWrapper.map(DefaultValue::intValue).orNull();
        }

        if (Long.class.equals(valueType)) {
            return defaultValueWrapper.map(DefaultValue::longValue).orNull();
        }

        if (Double.class.equals(valueType)) {
            return defaultValueWrapper.map(DefaultValue::doubleValue).orNull();
        }

        if (String.class.equals(valueType)) {
            return defaultValueWrapper.map(DefaultValue::value).orNull();
        }

        // Types with no matching member, such as lists or enums, get null here.
        return null;
    }

}
