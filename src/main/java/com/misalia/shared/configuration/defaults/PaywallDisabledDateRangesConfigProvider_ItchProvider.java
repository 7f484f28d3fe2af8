/*
 * Container provider that constructs a new PaywallDisabledDateRangesConfigProvider on every get
 * call, with nothing injected.
 */
package com.misalia.shared.configuration.defaults;

import app.di.provider.ScopeAwareProvider;

public final class PaywallDisabledDateRangesConfigProvider_ItchProvider extends ScopeAwareProvider<PaywallDisabledDateRangesConfigProvider> {
	@Override
	public PaywallDisabledDateRangesConfigProvider get() {
		return new PaywallDisabledDateRangesConfigProvider();
	}

}
