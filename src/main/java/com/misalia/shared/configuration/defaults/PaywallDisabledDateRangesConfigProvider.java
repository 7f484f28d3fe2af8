/*
 * Information provider and converter for paywall disabled-date-range settings stored as JSON text.
 * get reports String as the stored type, with this object doing the conversion. toRaw parses the
 * text through the mapper, and toSimple serialises back through the same mapper, so both
 * directions share one format.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRanges;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRangesImpl;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRangesMapper;
import com.dralanor.scratch.ScratchConfiguration;

import app.async.Option;

import java.lang.reflect.Method;
import java.util.Collections;

public class PaywallDisabledDateRangesConfigProvider implements ConfigurationInformationProvider, ConfigurationValueConverter<String, PaywallDisabledDateRanges> {

    @Override
    public PaywallDisabledDateRanges toRaw(String config) {
        // Null or empty text builds a placeholder named "empty" with no ranges and ratio 1.0
        // instead of parsing, so missing text still yields an object.
        if (config == null || config.isEmpty()) {
            // No disabled ranges
            PaywallDisabledDateRangesImpl.Builder builder = new PaywallDisabledDateRangesImpl.Builder();
            builder.name("empty");
            builder.dateRanges(Collections.emptyList());
            builder.ratio(1.0);
            return builder.build();
        } else {
            // Unlike the multi-package converter there is no brace check, so whitespace-only or
            // non-JSON text goes straight to the parser.
            return PaywallDisabledDateRangesMapper.toObject(ScratchConfiguration.getJsonReaderFactory().parse(config).getObject());
        }
    }

    @Override
    public String toSimple(PaywallDisabledDateRanges raw) {
        // Writes the mapper's JSON object out with toString, the text form that toRaw parses back.
        return PaywallDisabledDateRangesMapper.fromObject(raw).toString();
    }

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String field, Method method) {
        return Option.<ConfigurationInformation<?, ?>>some(new ConfigurationInformation<>(String.class, this));
    }
}
