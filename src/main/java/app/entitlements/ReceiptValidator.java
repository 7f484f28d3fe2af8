/*
 * Contract for submitting an Android subscription receipt and getting back an operation that
 * yields the backend's validation response.
 */
package app.entitlements;

import com.dralanor.scratch.dispatch.Operation;

import app.billing.model.AndroidSubscriptionValidation;
import app.billing.model.SubscriptionValidationResponse;

public interface ReceiptValidator {
    Operation<SubscriptionValidationResponse> validate(final AndroidSubscriptionValidation receipt);
}
