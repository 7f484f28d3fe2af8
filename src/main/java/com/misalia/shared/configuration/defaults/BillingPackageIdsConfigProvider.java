/*
 * Turns a JSON string into a BillingPackageIds model for the configuration layer. get answers
 * every key and method with the same ConfigurationInformation, naming String as the stored type
 * and this object as the converter. toRaw then parses that string with the ScratchConfiguration
 * JSON reader and maps its root object through BillingPackageIdsMapper.toObject. The two string
 * constants spell out package definitions in that JSON shape.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import app.async.Option;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageIds;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageIdsMapper;
import com.dralanor.scratch.ScratchConfiguration;

import java.lang.reflect.Method;

public class BillingPackageIdsConfigProvider implements ConfigurationInformationProvider,
        ConfigurationValueConverter<String, BillingPackageIds> {

    /**
     * One package definition as JSON text. BillingPackageIdsMapper.toObject reads name, ratio,
     * paywallPackageIds and the three promoted keys from such an object, but it does not read the
     * constraints array. promotedPackageDuration is quoted because the mapper reads it with
     * getString.
     */
    public static final String DEV_DEFAULT_IOS_US_BILLING_PACKAGE = "" +
        "{\n" +
        "    \"name\": \"dev_ios\",\n" +
        "    \"constraints\": [\n" +
        "      {\n" +
        "        \"appVersion\": \">= 7.12.0\",\n" +
        "        \"platform\": \"ios\"\n" +
        "      }\n" +
        "    ],\n" +
        "    \"ratio\": 0.5,\n" +
        "    \"paywallPackageIds\": [\n" +
        "      \"dev.premium.weekly\",\n" +
        "      \"dev.premium.monthly\",\n" +
        "      \"dev.premium.annually\"\n" +
        "    ],\n" +
        "    \"promotedBillingPackageId\": \"dev.premium.weekly\"\n" +
        ",    \"promotedPackageDuration\": \"7\"\n" +
        ",    \"promotedPackagePeriod\": \"WEEK`\"\n" +
        "  }";

    /**
     * Same layout as the constant above, with a different name, appVersion constraint, ratio, id
     * prefix and promoted duration.
     */
    public static final String PROD_DEFAULT_IOS_US_BILLING_PACKAGE = "" +
        "{\n" +
        "    \"name\": \"999_3_days\",\n" +
        "    \"constraints\": [\n" +
        "      {\n" +
        "        \"appVersion\": \">= 7.16.6\",\n" +
        "        \"platform\": \"ios\"\n" +
        "      }\n" +
        "    ],\n" +
        "    \"ratio\": 1,\n" +
        "    \"paywallPackageIds\": [\n" +
        "      \"experiment_9.premium.weekly\",\n" +
        "      \"experiment_9.premium.monthly\",\n" +
        "      \"experiment_9.premium.annually\"\n" +
        "    ],\n" +
        "    \"promotedBillingPackageId\": \"experiment_9.premium.weekly\"\n" +
        ",    \"promotedPackageDuration\": \"3\"\n" +
        ",    \"promotedPackagePeriod\": \"WEEK`\"\n" +
        "  }";

    @Override
    public Option<ConfigurationInformation<?, ?>> get(String s, Method method) {
        // Both arguments are ignored, so every lookup gets a new ConfigurationInformation that
        // points back to this instance.
        return Option.some(new ConfigurationInformation<String, BillingPackageIds>(String.class, this));
    }

    @Override
    public BillingPackageIds toRaw(String s) {
        // Null and empty input both give null, so neither reaches the JSON parser.
        if (s == null || s.isEmpty()) {
            return null;
        }
        // parse(s).getObject() expects the root of the text to be a JSON object, as it is in the
        // constants above.
        return BillingPackageIdsMapper.toObject(ScratchConfiguration.getJsonReaderFactory().parse(s).getObject());
    }

    @Override
    public String toSimple(BillingPackageIds billingPackageIds) {
        return null;
    }
}
