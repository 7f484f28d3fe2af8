/*
 * Chooses a default by checking conditional annotations against the JVM default locale, the device
 * platform, the production flag and the app mode. getDefault first walks the
 * ConditionalDefaultValues entries in order, then checks a lone ConditionalDefaultValue. It
 * returns the first match's nested DefaultValue, converted by DefaultValueAnnotationProvider. If
 * nothing matches, it falls back to the method's plain DefaultValue annotation. A ConditionMatcher
 * wraps one annotation and requires all five checks to pass, and each check treats an unset
 * condition as matching.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.annotations.DefaultValueProvider;
import com.misalia.shared.model.environment.Environment;

import app.async.ImmutableList;
import app.async.Option;
import app.platform.Platform;
import app.platform.PreferencesStore;

import java.lang.reflect.Method;
import java.util.Locale;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ConditionalDefaultValueProvider implements DefaultValueProvider {
    // Shared instance, holding no fields, that converts a DefaultValue annotation into a typed
    // value; it also supplies the final fallback.
    private static final DefaultValueAnnotationProvider DEFAULT_ANNOTATION_PROVIDER = new DefaultValueAnnotationProvider();

    // Used only to read the current platform for the platform condition.
    private final PreferencesStore deviceHeaderProvider;

    // Supplies the app mode and the production flag for the application and environment
    // conditions.
    private final Environment environment;

    public ConditionalDefaultValueProvider(PreferencesStore deviceHeaderProvider, Environment environment) {
        super();
        this.deviceHeaderProvider = deviceHeaderProvider;
        this.environment = environment;
    }

    // Non-static inner class so it can call the instance checks for platform, environment and
    // application.
    private class ConditionMatcher {
        private final ConditionalDefaultValue conditionalDefaultValue;

        private ConditionMatcher(final ConditionalDefaultValue conditionalDefaultValue) {
            this.conditionalDefaultValue = conditionalDefaultValue;
        }

        /**
         * Wraps the nested DefaultValue in some, so boxed and String types get the annotation's
         * member value rather than the null that an empty option would give.
         */
        Object getDefault(Method method, Class valueType) {
            return DEFAULT_ANNOTATION_PROVIDER.getDefaultForAnnotation(method, valueType, Option.some(conditionalDefaultValue.value()));
        }

        /**
         * All five conditions must hold, and && stops at the first failure. Example: countryCodes
         * {"US","CA"} with a default locale of en_CA and nothing else set matches.
         */
        boolean matches() {
            return ConditionalDefaultValueProvider.isCurrentCountryIn(conditionalDefaultValue.countryCodes()) &&
                    ConditionalDefaultValueProvider.isCurrentLanguageIn(conditionalDefaultValue.languages()) &&
                    isCurrentPlatform(conditionalDefaultValue.platform().getPlatform()) &&
                    isCurrentEnvironment(conditionalDefaultValue.environment()) &&
                    isCurrentApplication(conditionalDefaultValue.application());
        }

    }

    private boolean isCurrentApplication(final DefaultApplication application) {
        if (application == DefaultApplication.NONE) { // Not specified means all.
            return true;
        }
        // NONE returned earlier, so getApplication is non-null here and is compared with the
        // environment's app mode.
        return environment.application().equals(application.getApplication());
    }

    // Reads the default locale on every call, so locale changes apply to the next lookup. Codes
    // compare case-insensitively with the country, so "us" matches en_US.
    static boolean isCurrentCountryIn(final String... countryCodes) {
        Locale currentLocale = Locale.getDefault();
        if (countryCodes == null || countryCodes.length == 0) { // Not specified means all.
            return true;
        }
        if (currentLocale == null) {
            return false;
        }

        final String currentCountry = currentLocale.getCountry();
        return ImmutableList.of(countryCodes)
                            .any(s1 -> s1.equalsIgnoreCase(currentCountry));
    }

    // The parameter shadows the field; this.environment below is the injected Environment.
    private boolean isCurrentEnvironment(final DefaultEnvironment environment) {
        if (environment == DefaultEnvironment.NONE) { // Not specified means all.
            return true;
        }
        return environment.matches(this.environment);
    }

    // Same scheme as the country check but against getLanguage; for example {"fr"} matches fr_CA.
    static boolean isCurrentLanguageIn(final String... languages) {
        Locale currentLocale = Locale.getDefault();
        if (languages == null || languages.length == 0) { // Not specified means all.
            return true;
        }
        if (currentLocale == null) {
            return false;
        }
        final String currentLanguage = currentLocale.getLanguage();
        return ImmutableList.of(languages)
                            .any(s1 -> s1.equalsIgnoreCase(currentLanguage));
    }

    // platform is null when the annotation uses DefaultPlatform.NONE, whose getPlatform returns
    // null.
    private boolean isCurrentPlatform(final Platform platform) {
        if (platform == null) { // Not specified means all.
            return true;
        }
        return platform.equals(deviceHeaderProvider.getPlatform());
    }

    // Order sets precedence: the first matching ConditionalDefaultValues entry wins, then the
    // single ConditionalDefaultValue, then DefaultValue. The field argument reaches only the
    // fallback.
    @Override
    public Object getDefault(String field, Method method, Class valueType) {
        ConditionalDefaultValues conditionalDefaultValuesAnnotation = method.getAnnotation(ConditionalDefaultValues.class);
        if (conditionalDefaultValuesAnnotation != null) {
            // Entries are tried in declaration order, so more specific conditions must come first
            // to take effect.
            for (ConditionalDefaultValue conditionalDefaultValue : conditionalDefaultValuesAnnotation.value()) {
                final ConditionMatcher conditionMatcher = new ConditionMatcher(conditionalDefaultValue);
                if (conditionMatcher.matches()) {
                    return conditionMatcher.getDefault(method, valueType);
                }
            }
        }
        final ConditionalDefaultValue conditionalDefaultValue = method.getAnnotation(ConditionalDefaultValue.class);
        if (conditionalDefaultValue != null) {
            final ConditionMatcher conditionMatcher = new ConditionMatcher(conditionalDefaultValue);
            if (conditionMatcher.matches()) {
                return conditionMatcher.getDefault(method, valueType);
            }
        }

        // Neither conditional annotation is present or matched, so the plain DefaultValue
        // annotation decides.
        return DEFAULT_ANNOTATION_PROVIDER.getDefault(field, method, valueType);
    }

}
