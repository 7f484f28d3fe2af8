/*
 * Read-only view of a music service account: identity, country, cover, tokens with their expiry
 * time, and plan; isPremium is deprecated.
 */
package com.misalia.shared.model.music;

import com.misalia.shared.model.ServicePlan;

public interface MusicServiceUser {
    String country();
    String coverUrl();
    String email();
    String id();
    String name();
    String refreshToken();
    String token();
    long tokenExpiresOn();
    ServicePlan servicePlan();

    @Deprecated
    boolean isPremium();
}
