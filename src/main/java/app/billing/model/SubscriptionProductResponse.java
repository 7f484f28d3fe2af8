/*
 * Read-only view of a response that holds a list of products.
 */
package app.billing.model;

import java.util.List;

@SuppressWarnings("unused") public interface SubscriptionProductResponse {

    List<SubscriptionProduct> getProducts();
}
