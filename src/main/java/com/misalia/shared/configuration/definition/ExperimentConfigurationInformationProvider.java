/*
 * Supplies configuration information for methods whose return type is one of four experiment
 * interfaces, pairing the plain Java type Boolean, Integer, Double or String with a converter
 * between that type and the experiment object. The return type is tested in that order and the
 * first match wins; any other type yields none, leaving the caller to try other sources. Each
 * nested converter builds an experiment through its builder in toRaw and reads the matching value
 * back in toSimple.
 */
package com.misalia.shared.configuration.definition;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.model.configuration.experiments.BooleanExperiment;
import com.misalia.shared.model.configuration.experiments.BooleanExperimentImpl;
import com.misalia.shared.model.configuration.experiments.DoubleExperiment;
import com.misalia.shared.model.configuration.experiments.DoubleExperimentImpl;
import com.misalia.shared.model.configuration.experiments.IntegerExperiment;
import com.misalia.shared.model.configuration.experiments.IntegerExperimentImpl;
import com.misalia.shared.model.configuration.experiments.StringExperiment;
import com.misalia.shared.model.configuration.experiments.StringExperimentImpl;

import app.async.Option;

import java.lang.reflect.Method;

public class ExperimentConfigurationInformationProvider implements ConfigurationInformationProvider {
    @Override
    public Option<ConfigurationInformation<?, ?>> get(String key, Method method) {
        final Class<BooleanExperiment> booleanExperimentType = BooleanExperiment.class;
        final Class<?> returnType = method.getReturnType();
        // isAssignableFrom matches the interface itself or any subtype; because the checks run in
        // order, a type implementing several experiment interfaces is treated as the first one
        // listed.
        if (booleanExperimentType.isAssignableFrom(returnType)) {
            return Option.some(new ConfigurationInformation<>(Boolean.class, new BooleanExperimentConverter()));
        } else if (IntegerExperiment.class.isAssignableFrom(returnType)) {
            return Option.some(new ConfigurationInformation<>(Integer.class, new IntegerExperimentConverter()));
        } else if (DoubleExperiment.class.isAssignableFrom(returnType)) {
            return Option.some(new ConfigurationInformation<>(Double.class, new DoubleExperimentConverter()));
        } else if (StringExperiment.class.isAssignableFrom(returnType)) {
            return Option.some(new ConfigurationInformation<>(String.class, new StringExperimentConverter()));
        }
        return Option.none();
    }

    public static class BooleanExperimentConverter implements ConfigurationValueConverter<Boolean, BooleanExperiment> {
        @Override
        public BooleanExperiment toRaw(Boolean value) {
            final BooleanExperimentImpl.Builder experiment = new BooleanExperimentImpl.Builder();
            // Only the name is set: true becomes "enabled" and false becomes "disabled". A null
            // Boolean throws NullPointerException when unboxed by the ternary.
            experiment.name(value ? "enabled" : "disabled");
            return experiment.build();
        }

        @Override
        public Boolean toSimple(BooleanExperiment experiment) {
            // True when the name is "enabled" or booleanValue() is true, so an experiment built
            // from true reads back true, while one built from false reads back whatever its
            // booleanValue() returns.
            return "enabled".equals(experiment.name()) || experiment.booleanValue();
        }
    }

    public static class IntegerExperimentConverter implements ConfigurationValueConverter<Integer, IntegerExperiment> {
        @Override
        public IntegerExperiment toRaw(Integer value) {
            final IntegerExperimentImpl.Builder experiment = new IntegerExperimentImpl.Builder();
            // The value goes straight into the builder, as in the double and string converters,
            // and toSimple reads that same field back through intValue().
            experiment.intValue(value);
            return experiment.build();
        }

        @Override
        public Integer toSimple(IntegerExperiment experiment) {
            return experiment.intValue();
        }
    }

    public static class DoubleExperimentConverter implements ConfigurationValueConverter<Double, DoubleExperiment> {
        @Override
        public DoubleExperiment toRaw(Double value) {
            final DoubleExperimentImpl.Builder experiment = new DoubleExperimentImpl.Builder();
            experiment.doubleValue(value);
            return experiment.build();
        }

        @Override
        public Double toSimple(DoubleExperiment experiment) {
            return experiment.doubleValue();
        }
    }

    public static class StringExperimentConverter implements ConfigurationValueConverter<String, StringExperiment> {
        @Override
        public StringExperiment toRaw(String value) {
            final StringExperimentImpl.Builder experiment = new StringExperimentImpl.Builder();
            experiment.stringValue(value);
            return experiment.build();
        }

        @Override
        public String toSimple(StringExperiment experiment) {
            return experiment.stringValue();
        }
    }
}
