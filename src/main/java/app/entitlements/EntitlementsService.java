/*
 * Validates an Android subscription receipt through a ReceiptValidator and turns the backend
 * response into a list of Entitlement values. validateAndroidReceipt checks its inputs and the
 * platform, builds the request and passes the validator's operation to validateWithFallback. On
 * success, the request and response are serialized together into entitlements.json in the
 * "purchases" storage. On failure, that cached response is read back and used instead, but only
 * when it was saved for an equal request. The cache holds a single response, so every successful
 * validation overwrites the previous one.
 */
package app.entitlements;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.logging.Logger;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.billing.model.AndroidSubscriptionValidation;
import app.billing.model.AndroidSubscriptionValidationRequest;
import app.billing.model.IosSubscriptionReceipt;
import app.billing.model.SubscriptionPersistenceModel;
import app.billing.model.SubscriptionValidationRequest;
import app.billing.model.SubscriptionValidationRequestSerializer;
import app.billing.model.SubscriptionValidationResponse;
import app.experiments.tracking.DiskStorageResource;
import app.music.loader.Equality;
import app.music.loader.StreamUtils;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.storage3.PersistentStorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class EntitlementsService {
    /**
     * Despite its name, this store is used only to read the current platform in
     * validateAndroidReceipt.
     */
    private final PreferencesStore platform;
    private final ReceiptValidator validator;
    private final DiskStorageResource entitlementsFile;

    public EntitlementsService(PreferencesStore platform,
                               ReceiptValidator validator,
                               PersistentStorage.PersistentStorageFactory factory) {
        this.platform = platform;
        this.validator = validator;

        // The cache file handle is created once per service instance; it is read or written only
        // by later calls.
        PersistentStorage fileStorage = factory.create("purchases");
        entitlementsFile = new DiskStorageResource(fileStorage, "entitlements.json");
    }

    /**
     * Builds one Entitlement per response entry, in the response's order. Status strings go
     * through fromValue, so an unknown status becomes UNSUPPORTED rather than failing the whole
     * list.
     */
    private static ImmutableList<Entitlement> toEntitlements(final SubscriptionValidationResponse response) {
        return Observable.fromIterable(response.getEntitlements())
                .map(entitlement ->
                    new Entitlement(entitlement.getKind(),
                            Entitlement.Status.fromValue(entitlement.getStatus()),
                            entitlement.getExpiration(),
                            entitlement.getProductId(),
                            entitlement.getPromotionalOfferId()))
                .toList();
    }


    /**
     * The success listener is attached to the original backend future, so only a real backend
     * success writes the cache. A value produced by recover from the cache goes straight to
     * toEntitlements without being saved again.
     */
    private Future<ImmutableList<Entitlement>> validateWithFallback(
            final Future<SubscriptionValidationResponse> response,
            final IosSubscriptionReceipt request,
            final AndroidSubscriptionValidation androidRequest
    ) {
        // If success then cache entitlements locally
        response.addSuccessListener(data -> onResponse(request, androidRequest, data));
        return response
                .recover(error -> onError(request, androidRequest, error))
                .map(data -> toEntitlements(data));
    }

    private void onResponse(final IosSubscriptionReceipt request, final AndroidSubscriptionValidation androidRequest,
                            SubscriptionValidationResponse response) {
        saveEntitlements(request, androidRequest, response);
    }

    /**
     * Logs the backend failure, then substitutes the cached response; loadLocalEntitlements throws
     * NoLocalEntitlementsException when no usable cache exists.
     */
    private SubscriptionValidationResponse onError(
            final IosSubscriptionReceipt request,
            final AndroidSubscriptionValidation androidRequest,
            final Exception error
    ) throws NoLocalEntitlementsException {
        Logger.warn("SubscriptionService",
                "Error on calling backend subscription server", error);

        return loadLocalEntitlements(request, androidRequest);
    }

    /**
     * Both requests are stored next to the response so that a later load can check that the cache
     * belongs to the same receipt. On the Android path the iOS request is null.
     */
    private void saveEntitlements(final IosSubscriptionReceipt request,
                                  final AndroidSubscriptionValidation androidRequest,
                                  final SubscriptionValidationResponse response) {
        SubscriptionPersistenceModel.Builder validationModelBuilder = new SubscriptionPersistenceModel.Builder();
        validationModelBuilder.withIosRequest(request);
        validationModelBuilder.withAndroidRequest(androidRequest);
        validationModelBuilder.withResponse(response);
        SubscriptionPersistenceModel validationModel = validationModelBuilder.build();

        SubscriptionValidationRequestSerializer serializer = new SubscriptionValidationRequestSerializer();
        String data = serializer.objectToString(validationModel);
        // Text is encoded as UTF-8 here, and loadLocalEntitlements parses the same bytes back
        // through StreamUtils.parseJson.
        InputStream stream = new ByteArrayInputStream(data.getBytes(Charset.forName("UTF-8")));
        entitlementsFile.write(stream);
    }

    private SubscriptionValidationResponse loadLocalEntitlements(final IosSubscriptionReceipt request,
                                                                 final AndroidSubscriptionValidation androidRequest
    ) throws NoLocalEntitlementsException {
        // With no file written yet, such as before any successful validation, the fallback fails
        // with this exception.
        if (!entitlementsFile.exists()) {
            throw new NoLocalEntitlementsException();
        }
        InputStream jsonStream = (InputStream) entitlementsFile.open().get();
        SubscriptionValidationRequest validationModel;
        try {
            validationModel =
                    SubscriptionValidationRequestSerializer.deserialize(StreamUtils.parseJson(jsonStream));
        } finally {
            // Closing in finally releases the stream even when parsing throws; the parse exception
            // still propagates.
            try {
                jsonStream.close();
            } catch (IOException ignored) {
                // Nothing more to do if the cache stream cannot be closed.
            }
        }

        // Guards against returning another purchase's data. For example, if the cache was saved
        // for purchase token "a" and the current call uses "b", the Android requests differ and
        // the fallback fails. Null iOS requests on both sides compare equal.
        if (!Equality.equalsNullSafe(request, validationModel.getIosRequest()) ||
                !Equality.equalsNullSafe(androidRequest, validationModel.getAndroidRequest())) {
            throw new NoLocalEntitlementsException();
        }

        return validationModel.getResponse();
    }

    /**
     * All three arguments must be non-empty, and the platform must be ANDROID; otherwise an
     * exception is thrown before any request is built or sent.
     */
    public Future<ImmutableList<Entitlement>> validateAndroidReceipt(String purchaseToken, String packageName, String productId) {
        Validate.notEmpty(purchaseToken, "PurchaseToken cannot be null or empty");
        Validate.notEmpty(packageName, "PackageName cannot be null or empty");
        Validate.notEmpty(productId, "ProductId cannot be null or empty");

        if (platform.getPlatform() != Platform.ANDROID) {
            throw new IllegalStateException("Trying to validate Android receipt on non-Android platform");
        }

        AndroidSubscriptionValidationRequest.AndroidSubscriptionValidationRequestBuilder receiptBuilder = new AndroidSubscriptionValidationRequest.AndroidSubscriptionValidationRequestBuilder();
        receiptBuilder.purchaseToken(purchaseToken);
        receiptBuilder.packageName(packageName);
        receiptBuilder.productId(productId);

        final AndroidSubscriptionValidationRequest androidReceipt = receiptBuilder.build();

        // The shown HttpReceiptValidator starts the operation before returning it, so the request
        // is already in flight when it is wrapped in a Future here.
        final com.dralanor.scratch.dispatch.Operation<SubscriptionValidationResponse> operation = validator.validate(androidReceipt);
        // The iOS receipt is passed as null, and that null is both stored with the cache and
        // compared against it.
        return validateWithFallback(Future.fromFuture(operation), null, androidReceipt);
    }

    /**
     * The constructor is package-private, so only code in this package can raise this exception.
     */
    public static class NoLocalEntitlementsException extends Exception {
        NoLocalEntitlementsException() {
            super("No entitlements could be found persisted locally");
        }
    }
}
