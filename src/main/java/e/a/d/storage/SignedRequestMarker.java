/*
 * Empty marker interface, taken as a parameter by the SignedHostedRequest constructor.
 */
package e.a.d.storage;

public interface SignedRequestMarker {
}
