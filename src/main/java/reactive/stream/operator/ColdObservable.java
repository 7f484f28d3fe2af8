/*
 * Marks sources that emit on subscription; ChainObservable reports these as cold.
 */
package reactive.stream.operator;

public interface ColdObservable<T> extends ObservableSource<T> {}
