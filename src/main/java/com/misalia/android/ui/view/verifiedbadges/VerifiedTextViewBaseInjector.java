/*
 * Assigns the data source to a VerifiedTextViewBase through its package-private field.
 */
package com.misalia.android.ui.view.verifiedbadges;

import com.misalia.android.account.ParseUserProvider;

public final class VerifiedTextViewBaseInjector {
    public static void injectDataSource(final VerifiedTextViewBase target, final ParseUserProvider dataSource) {
        target.dataSource = dataSource;
    }
}
