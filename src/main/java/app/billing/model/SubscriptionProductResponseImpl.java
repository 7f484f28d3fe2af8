/*
 * Mutable response wrapping a product list; equality and hash delegate to the list, so they depend
 * on element order and on each element's equals.
 */
package app.billing.model;

import java.util.List;

@SuppressWarnings("unused") public class SubscriptionProductResponseImpl implements SubscriptionProductResponse {

    /**
     * Stored by reference as passed to the setter; a list that comes from the serializer is
     * unmodifiable.
     */
    private List<SubscriptionProduct> products;

    @Override public List<SubscriptionProduct> getProducts() {
        return products;
    }

    public void setProducts(List<SubscriptionProduct> products) {
        this.products = products;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SubscriptionProductResponseImpl.class != o.getClass()) return false;

        SubscriptionProductResponse that = (SubscriptionProductResponse) o;

        if (getProducts() != null ? !getProducts().equals(that.getProducts()) : that.getProducts() != null) return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        // Gives the list's own hash code, or 0 when the list is null.
        result = 31 * result + (getProducts() != null ? getProducts().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "SubscriptionProductResponse{" +
                "products=" + products +
                '}';
    }
}
