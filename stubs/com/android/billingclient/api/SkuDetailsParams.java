// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It
// answers unpaid: the connection is set up, no purchases are owned, no products are offered, and
// a purchase flow cannot be launched.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    public static final class Builder {
        private List<String> skus = new ArrayList<>();
        private String type;

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus, type);
        }
    }

    private final List<String> skus;

    private final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skus;
    }

    public String getSkuType() {
        return type;
    }
}
