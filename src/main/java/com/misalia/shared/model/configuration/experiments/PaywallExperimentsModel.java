/*
 * Declares the paywall experiments as accessor methods, all under the "Paywall" category and the
 * class-level "All" collection. Switches, counts and positions are BooleanExperiment,
 * IntegerExperiment or StringExperiment members, most with a @DefaultValue. Paywall layouts are
 * SimplifiedPaywallExperiment or MultiPackagesPaywallExperiment members, each tied by @ConfigItem
 * to a provider class. Four members name ConditionalDefaultValueProvider, and their
 * @ConditionalDefaultValue entries pair an alternate default with country code US, a language list
 * and the iOS platform. Five members carry @ConfigNotOverridable.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigItem;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultProvider;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValues;
import com.misalia.shared.configuration.defaults.DefaultPlatform;
import com.misalia.shared.configuration.defaults.MultiPackagesPaywallConfigProvider;
import com.misalia.shared.configuration.defaults.PaywallDisabledDateRangesConfigProvider;
import com.misalia.shared.configuration.defaults.SimplifiedPaywallConfigProvider;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRanges;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrides;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;

@ConfigInfo(category = "Paywall", collection = "All")
public interface PaywallExperimentsModel {

    @ConfigInfo("Parties can be created for free")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(value = @DefaultValue(booleanValue = false), countryCodes = {"US"}, languages = {"en", "es"}, platform = DefaultPlatform.IOS)
    BooleanExperiment canCreatePartiesForFree();

    /**
     * Unlike canCreatePartiesForFree, this member has no conditional entry, so true is its only
     * declared default.
     */
    @ConfigInfo(value = "Parties can be joined for free")
    @DefaultValue(booleanValue = true)
    BooleanExperiment canJoinPartiesForFree();

    @ConfigInfo(value = "Number of chances to share the app to get free parties")
    @DefaultValue(intValue = 0)
    IntegerExperiment numberOfChancesToInviteForFreeParties();

    /**
     * numberOfFreeParties and numberOfFreeJoinParties both default to 1. They are separate
     * members, so the create and join counts are configured independently.
     */
    @ConfigInfo(value = "Number of free parties before showing paywall")
    @DefaultValue(intValue = 1)
    IntegerExperiment numberOfFreeParties();

    @ConfigInfo(value = "Number of free join parties before showing paywall")
    @DefaultValue(intValue = 1)
    IntegerExperiment numberOfFreeJoinParties();

    @ConfigInfo("Monetization enabled")
    @DefaultValue(booleanValue = true)
    BooleanExperiment monetizationEnabled();

    @ConfigInfo("Paywall enabled for old users")
    @DefaultValue
    BooleanExperiment paywallEnabledOldUsers();

    @ConfigInfo("Paywall enabled for new users")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue()
    @ConditionalDefaultValue(value = @DefaultValue(booleanValue = true), countryCodes = {"US"}, languages = {"en", "es"}, platform = DefaultPlatform.IOS)
    BooleanExperiment paywallEnabledNewUsers();

    @ConfigInfo("Frequency of paywall prompt on app launch")
    @DefaultValue(intValue = 1)
    IntegerExperiment promptPaywallAppLaunchFrequency();

    @ConfigInfo("If user installed in one of those date ranges, then they'll never get a Paywall")
    @ConfigItem(PaywallDisabledDateRangesConfigProvider.class)
    @ConfigNotOverridable
    @DefaultValue
    PaywallDisabledDateRanges paywallDisabledDateRanges();

    @ConfigInfo("Use simplified paywall")
    @DefaultValue(booleanValue = true)
    BooleanExperiment useSimplifiedPaywall();

    @ConfigInfo("Bouncing arrow on iOS simplified paywall")
    @DefaultValue
    BooleanExperiment paywallBouncingArrowEnabled();

    /**
     * The default "onboarding_end" is swapped for "onboarding_beginning" under the US, en/es, iOS
     * condition. These two strings are the only positions named in this interface.
     */
    @ConfigInfo("Paywall position")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue("onboarding_end")
    @ConditionalDefaultValue(value = @DefaultValue("onboarding_beginning"), countryCodes = {"US"}, languages = {"en", "es"}, platform = DefaultPlatform.IOS)
    StringExperiment paywallPositionExperiment();

    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @ConditionalDefaultValues({
            // Each entry's value is one JSON document. It holds a name, a constraints list
            // requiring appVersion >= 7.16.6, ratio 1, promotedBillingPackageId premium.weekly,
            // three advantages with a fontStyle each, and a pageStyle with title, subtitle,
            // positiveButton, skipButton, restoreButton, legalNote and a three-color background.
            // The two entries share the name and colors but differ in text and in positiveButton
            // font size: 24 for en and 16 for es. Each subtitle holds three %s placeholders, so
            // whatever formats it must supply three values in order, the first being the number
            // before "days".
            @ConditionalDefaultValue(value = @DefaultValue(" {\n  \"name\": \"variant_6_7166_without_bold\",\n  \"constraints\": [\n   {\n    \"appVersion\": \">= 7.16.6\"\n   }\n  ],\n  \"ratio\": 1,\n  \"promotedBillingPackageId\": \"premium.weekly\",\n  \"advantages\": [\n   {\n    \"string\": \"Synchronize music on multiple devices!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   },\n   {\n    \"string\": \"Sync bluetooth speakers together!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   },\n   {\n    \"string\": \"Watch videos at the SAME TIME!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   }\n  ],\n  \"pageStyle\": {\n   \"backgroundStyle\": {\n    \"fileName\": \"paywall_variant_6\",\n    \"titlePosition\": \"BOTTOM\"\n   },\n   \"title\": {\n    \"string\": \"GET A FREE VIP\\nACCESS TODAY!\",\n    \"fontStyle\": {\n     \"size\": 34,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": true\n    },\n    \"numberOfLines\": 2\n   },\n   \"subtitle\": {\n    \"string\": \"Enjoy unlimited sync! Free for %s days, then %s / %s. Cancel anytime.\",\n    \"fontStyle\": {\n     \"size\": 18,\n     \"hexColor\": \"#E5E5E5\",\n     \"bold\": false\n    },\n    \"numberOfLines\": 2\n   },\n   \"positiveButton\": {\n    \"string\": \"START FREE TRIAL\",\n    \"fontStyle\": {\n     \"size\": 24,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": true\n    },\n    \"stylizedString\": {\n     \"string\": \"START FREE TRIAL\",\n     \"fontStyle\": {\n      \"size\": 24,\n      \"hexColor\": \"#FFFFFF\",\n      \"bold\": true\n     }\n    },\n    \"backgroundColor\": [\n     \"#6AAFE1\"\n    ]\n   },\n   \"skipButton\": {\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#bfbfbf\",\n     \"bold\": false\n    }\n   },\n   \"restoreButton\": {\n    \"stringPosition\": \"BOTTOM\",\n    \"fontStyle\": {\n     \"size\": 12,\n     \"hexColor\": \"#e2e2e2\",\n     \"bold\": false\n    }\n   },\n   \"legalNote\": {\n    \"string\": \"Payment will be charged on your iTunes Account at confirmation of purchase. Subscription automatically renews unless auto-renew is turned off at least 24 hours before the end of the current period. Your account will be charged for renewal in accordance with your plan, within 24-hours prior to the end of the current period. You can manage or turn off auto-renew in your Apple ID account settings any time after purchase. Any unused portion of the free trial period will be forfeited when purchasing a subscription.\",\n    \"fontStyle\": {\n     \"size\": 8,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": false\n    },\n    \"stringPosition\": \"BOTTOM\"\n   },\n   \"backgroundColor\": [\n    \"#46859B\",\n    \"#1C3643\",\n    \"#0C1821\"\n   ]\n  }\n }"), countryCodes = {"US"}, languages = {"en"}, platform = DefaultPlatform.IOS),
            @ConditionalDefaultValue(value = @DefaultValue(" {\n  \"name\": \"variant_6_7166_without_bold\",\n  \"constraints\": [\n   {\n    \"appVersion\": \">= 7.16.6\"\n   }\n  ],\n  \"ratio\": 1,\n  \"promotedBillingPackageId\": \"premium.weekly\",\n  \"advantages\": [\n   {\n    \"string\": \"\u00a1Sincroniza m\u00fasica en m\u00faltiples dispositivos!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   },\n   {\n    \"string\": \"\u00a1Sincroniza m\u00faltiples altavoces bluetooth!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   },\n   {\n    \"string\": \"\u00a1Mira videos al MISMO TIEMPO!\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#ffffff\",\n     \"bold\": false\n    }\n   }\n  ],\n  \"pageStyle\": {\n   \"backgroundStyle\": {\n    \"fileName\": \"paywall_variant_6\",\n    \"titlePosition\": \"BOTTOM\"\n   },\n   \"title\": {\n    \"string\": \"\u00a1OBTEN UN ACCESO VIP GRATUITO HOY!\",\n    \"fontStyle\": {\n     \"size\": 34,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": true\n    },\n    \"numberOfLines\": 2\n   },\n   \"subtitle\": {\n    \"string\": \"\u00a1Disfruta de una sincronizaci\u00f3n ilimitada! Gratis por %s d\u00edas, luego %s / %s. Puedes cancelar en cualquier momento.\",\n    \"fontStyle\": {\n     \"size\": 18,\n     \"hexColor\": \"#E5E5E5\",\n     \"bold\": false\n    },\n    \"numberOfLines\": 2\n   },\n   \"positiveButton\": {\n    \"string\": \"EMPEZAR PRUEBA GRATUITA\",\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": true\n    },\n    \"stylizedString\": {\n     \"string\": \"EMPIEZA LA PRUEBA GRATUITA\",\n     \"fontStyle\": {\n      \"size\": 16,\n      \"hexColor\": \"#FFFFFF\",\n      \"bold\": true\n     }\n    },\n    \"backgroundColor\": [\n     \"#6AAFE1\"\n    ]\n   },\n   \"skipButton\": {\n    \"fontStyle\": {\n     \"size\": 16,\n     \"hexColor\": \"#bfbfbf\",\n     \"bold\": false\n    }\n   },\n   \"restoreButton\": {\n    \"stringPosition\": \"BOTTOM\",\n    \"fontStyle\": {\n     \"size\": 12,\n     \"hexColor\": \"#e2e2e2\",\n     \"bold\": false\n    }\n   },\n   \"legalNote\": {\n    \"string\": \"El pago se cargar\u00e1 en tu cuenta de iTunes al confirmar la compra. La suscripci\u00f3n se renovar\u00e1 autom\u00e1ticamente a menos que se desactive la renovaci\u00f3n autom\u00e1tica al menos 24 horas antes del final del per\u00edodo actual. Se realizar\u00e1 el cargo de la renovaci\u00f3n en tu cuenta de acuerdo a tu plan, dentro de las 24 horas previas al final del per\u00edodo actual. Puedes administrar o desactivar la renovaci\u00f3n autom\u00e1tica en la configuraci\u00f3n de tu cuenta de ID de Apple en cualquier momento despu\u00e9s de la compra.\",\n    \"fontStyle\": {\n     \"size\": 8,\n     \"hexColor\": \"#FFFFFF\",\n     \"bold\": false\n    },\n    \"stringPosition\": \"BOTTOM\"\n   },\n   \"backgroundColor\": [\n    \"#46859B\",\n    \"#1C3643\",\n    \"#0C1821\"\n   ]\n  }\n }"), countryCodes = {"US"}, languages = {"es"}, platform = DefaultPlatform.IOS)
    })
    SimplifiedPaywallExperiment iOSSimplifiedPaywall();

    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    SimplifiedPaywallExperiment iOSJoinSimplifiedPaywall();

    @ConfigItem(MultiPackagesPaywallConfigProvider.class)
    MultiPackagesPaywallExperiment iOSMultiPackagesPaywall();

    /**
     * Android mirrors the iOS trio member for member, with the same types and providers and no
     * default annotations.
     */
    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    SimplifiedPaywallExperiment androidSimplifiedPaywall();

    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    SimplifiedPaywallExperiment androidJoinSimplifiedPaywall();

    @ConfigItem(MultiPackagesPaywallConfigProvider.class)
    MultiPackagesPaywallExperiment androidMultiPackagesPaywall();

    @ConfigNotOverridable
    DeleteAccountRetentionExperiment deleteAccountRetention();

    @ConfigNotOverridable
    PaywallDismissExperiment simplifiedPaywallDismiss();

    /**
     * iOSSimplifiedPaywallAdjustOverrides and iOSSimplifiedPaywallBoosterOverrides share the type
     * SimplifiedPaywallBoosterOverrides and differ only by name.
     */
    @ConfigNotOverridable
    SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides();

    @ConfigNotOverridable
    SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides();
}
