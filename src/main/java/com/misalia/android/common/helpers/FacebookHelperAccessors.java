/*
 * Writes directly to the package-private injected fields of a FacebookLoginHelper, letting callers
 * outside the package set its account manager and profile helper.
 */
package com.misalia.android.common.helpers;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.parse.ProfileHelper;

public final class FacebookHelperAccessors {

	public static void setAccountManager(FacebookLoginHelper obj, ParseUserProvider accountManager) {
		obj.accountManager = accountManager;
	}

	public static void setConfigHelper(FacebookLoginHelper obj, ProfileHelper configHelper) {
		obj.configHelper = configHelper;
	}

}
