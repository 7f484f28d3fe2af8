/*
 * Supplies the configuration system with a String-stored setting whose raw value is a
 * SimplifiedPaywallExperiment. The generator reaches it through get, which hands back this same
 * object as the value converter. toRaw then turns stored JSON text into an experiment through the
 * Scratch JSON reader and the experiment mapper, and toSimple reduces an experiment to its name.
 * Two JSON constants hold built-in English and Spanish iOS experiments with matching structure:
 * name, app version constraint, ratio, promoted billing package, three advantage lines and a full
 * page style.
 */
package com.misalia.shared.configuration.defaults;

import com.misalia.shared.configuration.base.ConfigurationInformationProvider;
import com.misalia.shared.configuration.base.ConfigurationValueConverter;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.dralanor.scratch.ScratchConfiguration;

import app.async.Option;

import java.lang.reflect.Method;

/**
 * Acts both as the information provider and as the converter it hands out, so one instance serves
 * every getter routed to it; it has no instance fields, which is what lets that sharing work.
 */
public class SimplifiedPaywallConfigProvider
        implements ConfigurationInformationProvider, ConfigurationValueConverter<String, SimplifiedPaywallExperiment> {

    /**
     * English default experiment as JSON text, starting with a space before the opening brace. The
     * subtitle keeps three %s placeholders that are not filled here. In the title, the Java
     * literal \\n puts a backslash and an n into the JSON, which a JSON reader turns into a line
     * break. The page background lists three hex color stops, and the positive button lists one.
     */
    public static final String IOS_SIMPLIFIED_PAYWALL_DEFAULT_EN = " {\n" +
            "  \"name\": \"variant_6_7166_without_bold\",\n" +
            "  \"constraints\": [\n" +
            "   {\n" +
            "    \"appVersion\": \">= 7.16.6\"\n" +
            "   }\n" +
            "  ],\n" +
            "  \"ratio\": 1,\n" +
            "  \"promotedBillingPackageId\": \"premium.weekly\",\n" +
            "  \"advantages\": [\n" +
            "   {\n" +
            "    \"string\": \"Synchronize music on multiple devices!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   {\n" +
            "    \"string\": \"Sync bluetooth speakers together!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   {\n" +
            "    \"string\": \"Watch videos at the SAME TIME!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   }\n" +
            "  ],\n" +
            "  \"pageStyle\": {\n" +
            "   \"backgroundStyle\": {\n" +
            "    \"fileName\": \"paywall_variant_6\",\n" +
            "    \"titlePosition\": \"BOTTOM\"\n" +
            "   },\n" +
            "   \"title\": {\n" +
            "    \"string\": \"GET A FREE VIP\\nACCESS TODAY!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 34,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": true\n" +
            "    },\n" +
            "    \"numberOfLines\": 2\n" +
            "   },\n" +
            "   \"subtitle\": {\n" +
            "    \"string\": \"Enjoy unlimited sync! Free for %s days, then %s / %s. Cancel anytime.\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 18,\n" +
            "     \"hexColor\": \"#E5E5E5\",\n" +
            "     \"bold\": false\n" +
            "    },\n" +
            "    \"numberOfLines\": 2\n" +
            "   },\n" +
            "   \"positiveButton\": {\n" +
            "    \"string\": \"START FREE TRIAL\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 24,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": true\n" +
            "    },\n" +
            "    \"stylizedString\": {\n" +
            "     \"string\": \"START FREE TRIAL\",\n" +
            "     \"fontStyle\": {\n" +
            "      \"size\": 24,\n" +
            "      \"hexColor\": \"#FFFFFF\",\n" +
            "      \"bold\": true\n" +
            "     }\n" +
            "    },\n" +
            "    \"backgroundColor\": [\n" +
            "     \"#6AAFE1\"\n" +
            "    ]\n" +
            "   },\n" +
            "   \"skipButton\": {\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#bfbfbf\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   \"restoreButton\": {\n" +
            "    \"stringPosition\": \"BOTTOM\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 12,\n" +
            "     \"hexColor\": \"#e2e2e2\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   \"legalNote\": {\n" +
            "    \"string\": \"Payment will be charged on your iTunes Account at confirmation of purchase. Subscription automatically renews unless auto-renew is turned off at least 24 hours before the end of the current period. Your account will be charged for renewal in accordance with your plan, within 24-hours prior to the end of the current period. You can manage or turn off auto-renew in your Apple ID account settings any time after purchase. Any unused portion of the free trial period will be forfeited when purchasing a subscription.\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 8,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": false\n" +
            "    },\n" +
            "    \"stringPosition\": \"BOTTOM\"\n" +
            "   },\n" +
            "   \"backgroundColor\": [\n" +
            "    \"#46859B\",\n" +
            "    \"#1C3643\",\n" +
            "    \"#0C1821\"\n" +
            "   ]\n" +
            "  }\n" +
            " }";

    /**
     * Spanish counterpart of the English default, with the same name, constraint, ratio, package
     * and styling keys, so both map to the same shape. Its positive button text is size 16 rather
     * than 24, and the stylized string is worded differently from the plain button string. The two
     * literals are independent, so a structural change made to one is not carried into the other.
     */
    public static final String IOS_SIMPLIFIED_PAYWALL_DEFAULT_ES = " {\n" +
            "  \"name\": \"variant_6_7166_without_bold\",\n" +
            "  \"constraints\": [\n" +
            "   {\n" +
            "    \"appVersion\": \">= 7.16.6\"\n" +
            "   }\n" +
            "  ],\n" +
            "  \"ratio\": 1,\n" +
            "  \"promotedBillingPackageId\": \"premium.weekly\",\n" +
            "  \"advantages\": [\n" +
            "   {\n" +
            "    \"string\": \"¡Sincroniza música en múltiples dispositivos!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   {\n" +
            "    \"string\": \"¡Sincroniza múltiples altavoces bluetooth!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   {\n" +
            "    \"string\": \"¡Mira videos al MISMO TIEMPO!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#ffffff\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   }\n" +
            "  ],\n" +
            "  \"pageStyle\": {\n" +
            "   \"backgroundStyle\": {\n" +
            "    \"fileName\": \"paywall_variant_6\",\n" +
            "    \"titlePosition\": \"BOTTOM\"\n" +
            "   },\n" +
            "   \"title\": {\n" +
            "    \"string\": \"¡OBTEN UN ACCESO VIP GRATUITO HOY!\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 34,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": true\n" +
            "    },\n" +
            "    \"numberOfLines\": 2\n" +
            "   },\n" +
            "   \"subtitle\": {\n" +
            "    \"string\": \"¡Disfruta de una sincronización ilimitada! Gratis por %s días, luego %s / %s. Puedes cancelar en cualquier momento.\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 18,\n" +
            "     \"hexColor\": \"#E5E5E5\",\n" +
            "     \"bold\": false\n" +
            "    },\n" +
            "    \"numberOfLines\": 2\n" +
            "   },\n" +
            "   \"positiveButton\": {\n" +
            "    \"string\": \"EMPEZAR PRUEBA GRATUITA\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": true\n" +
            "    },\n" +
            "    \"stylizedString\": {\n" +
            "     \"string\": \"EMPIEZA LA PRUEBA GRATUITA\",\n" +
            "     \"fontStyle\": {\n" +
            "      \"size\": 16,\n" +
            "      \"hexColor\": \"#FFFFFF\",\n" +
            "      \"bold\": true\n" +
            "     }\n" +
            "    },\n" +
            "    \"backgroundColor\": [\n" +
            "     \"#6AAFE1\"\n" +
            "    ]\n" +
            "   },\n" +
            "   \"skipButton\": {\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 16,\n" +
            "     \"hexColor\": \"#bfbfbf\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   \"restoreButton\": {\n" +
            "    \"stringPosition\": \"BOTTOM\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 12,\n" +
            "     \"hexColor\": \"#e2e2e2\",\n" +
            "     \"bold\": false\n" +
            "    }\n" +
            "   },\n" +
            "   \"legalNote\": {\n" +
            "    \"string\": \"El pago se cargará en tu cuenta de iTunes al confirmar la compra. La suscripción se renovará automáticamente a menos que se desactive la renovación automática al menos 24 horas antes del final del período actual. Se realizará el cargo de la renovación en tu cuenta de acuerdo a tu plan, dentro de las 24 horas previas al final del período actual. Puedes administrar o desactivar la renovación automática en la configuración de tu cuenta de ID de Apple en cualquier momento después de la compra.\",\n" +
            "    \"fontStyle\": {\n" +
            "     \"size\": 8,\n" +
            "     \"hexColor\": \"#FFFFFF\",\n" +
            "     \"bold\": false\n" +
            "    },\n" +
            "    \"stringPosition\": \"BOTTOM\"\n" +
            "   },\n" +
            "   \"backgroundColor\": [\n" +
            "    \"#46859B\",\n" +
            "    \"#1C3643\",\n" +
            "    \"#0C1821\"\n" +
            "   ]\n" +
            "  }\n" +
            " }";

    /**
     * Routes every getter to the same information regardless of the key and method it receives:
     * the simple type is String and the converter is this object. The stored value is therefore
     * the JSON text, and the raw value comes from toRaw.
     */
    @Override
    public Option<ConfigurationInformation<?, ?>> get(String s, Method method) {
        // A new ConfigurationInformation is created on each call, but every one of them points at
        // this instance as its converter.
        return Option.some(new ConfigurationInformationProvider.ConfigurationInformation<>(String.class, this));
    }

    /**
     * Converts stored JSON text into an experiment. The trim applies only to the check; the
     * untrimmed string is what gets parsed. Both default constants begin with a space, so they
     * pass the check only because of the trim.
     */
    @Override
    public SimplifiedPaywallExperiment toRaw(String s) {
        // Only JSON object payloads are parsed; anything else yields no experiment
        if (s != null && !s.isEmpty() && s.trim().startsWith("{")) {
            // Reads the text into a JSON object through the reader factory obtained from
            // ScratchConfiguration, then hands that object to the mapper. The brace check above
            // makes sure the text at least begins like an object before parsing starts.
            return SimplifiedPaywallExperimentMapper.toObject(ScratchConfiguration.getJsonReaderFactory().parse(s).getObject());
        }
        // Null text, empty text, or a plain value such as "variant_6_7166_without_bold" gives null
        // here rather than reaching the parser.
        return null;
    }

    /**
     * Reduces an experiment to its name only, not to its JSON. Feeding the result back into toRaw
     * therefore gives null, because a name like "variant_6_7166_without_bold" does not begin with
     * a brace.
     */
    @Override
    public String toSimple(SimplifiedPaywallExperiment simplifiedPaywallExperiment) {
        // A null experiment maps to a null string instead of failing.
        return simplifiedPaywallExperiment == null ? null : simplifiedPaywallExperiment.name();
    }
}
