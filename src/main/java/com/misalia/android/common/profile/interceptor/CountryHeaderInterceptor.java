/*
 * Attaches two values to each request passing through intercept: the device country under
 * x-device-country and the environment's application value under X-Amp-Application. The country
 * comes from the online configuration's resolved location once the app is bootstrapped, and
 * otherwise from the stored session.
 */
package com.misalia.android.common.profile.interceptor;

import com.misalia.android.AmpApplication;
import com.misalia.shared.model.ResolvedLocation;
import com.misalia.shared.model.environment.Environment;

import app.configuration.OnlineConfigurationManager;
import app.platform.PreferencesStore;
import app.music.loader.TextUtils;

import j.a0;
import j.t;
import j.y;

import java.io.IOException;

public class CountryHeaderInterceptor implements t {
    private PreferencesStore session;
    private final Environment environment;

    public CountryHeaderInterceptor(PreferencesStore session, Environment environment) {
        this.session = session;
        this.environment = environment;
    }

    /**
     * Null before bootstrap, since the configuration manager isn't consulted until then.
     */
    private ResolvedLocation getCurrentLocation() {
        if (AmpApplication.isBootstrapped()) {
            return OnlineConfigurationManager.getInstance().getConfiguration().resolvedLocation();
        }
        return null;
    }

    @Override
    public a0 intercept(t.a chain) throws IOException {
        final ResolvedLocation currentLocation = getCurrentLocation();
        // A null location, or a null or empty country code in it, both fall back to
        // session.getCountryCode().
        final String countryCode = currentLocation == null ||
                TextUtils.isNullOrEmpty(currentLocation.countryCode()) ?
                session.getCountryCode() :
                currentLocation.countryCode();

        final y.a newRequest = chain.e().h()
                .a("x-device-country", countryCode)
                .a("X-Amp-Application", environment.application().e());

        return chain.c(newRequest.b());
    }
}
