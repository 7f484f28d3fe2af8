/*
 * Exposes the underlying subject so coldness can be checked through the connection.
 */
package reactive.stream.operator;

public interface ConnectableSource<T> extends Subject<T> {
    Subject<T> subject();
}
