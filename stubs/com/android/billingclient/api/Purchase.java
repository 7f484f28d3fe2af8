// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It
// answers unpaid: the connection is set up, no purchases are owned, no products are offered, and
// a purchase flow cannot be launched.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private Purchase() {
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>();
    }

    public String getPurchaseToken() {
        return "";
    }

    public int getPurchaseState() {
        return PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAcknowledged() {
        return false;
    }
}
