/*
 * Holds two static setters: userService receives a ParseUserProvider and installationRepository
 * receives a ProfileHelper, both assigned unchecked.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.parse.ProfileHelper;

public final class PersonListActivityInjector {

    public static void setPeopleAdapter(PersonListActivity activity, ParseUserProvider peopleAdapter) {
        activity.userService = peopleAdapter;
    }

    public static void setPeopleLoader(PersonListActivity activity, ProfileHelper peopleLoader) {
        activity.installationRepository = peopleLoader;
    }
}
