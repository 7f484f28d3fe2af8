/*
 * Immutable singly linked list of operators in which each node points back to the node before it.
 * Appending never changes an existing chain, so chains can share prefixes. IDENTITY stands for an
 * empty chain.
 */
package reactive.stream.operator;

import app.async.Observable;
import app.async.Option;

public class OperatorChain<T, R> {
    private static final OperatorChain<?, ?> IDENTITY = new OperatorChain<>(new Operator<Object, Object>() {
        @Override
        public void apply(Object o, Observable.Observer<Object> observer) {
            observer.onNext(o);
        }
    });

    private final OperatorChain<?, T> parent;
    private final Operator<T, R> operator;

    private OperatorChain(OperatorChain<?, T> parent, Operator<T, R> operator) {
        this.parent = parent;
        this.operator = operator;
    }

    @SuppressWarnings("unchecked")
    public static <T, R> OperatorChain<T, R> identity() {
        // The unchecked cast is sound because the identity operator forwards values unchanged,
        // whatever the types.
        return (OperatorChain<T, R>) IDENTITY;
    }

    public <N> OperatorChain<R, N> append(Operator<R, N> operator) {
        com.dralanor.scratch.core.Validate.notNull(operator, "Operation cannot be null");
        // Appending to the identity starts a new chain with no parent, so the pass-through
        // operator is never kept in front of real operators.
        if (this == IDENTITY) {
            return new OperatorChain<>(operator);
        } else {
            return new OperatorChain<>(this, operator);
        }
    }

    public Operator<T, R> getOperator() {
        return operator;
    }

    @SuppressWarnings("unchecked")
    public Option<? extends OperatorChain<?, T>> getParent() {
        return Option.some(parent);
    }

    private OperatorChain(Operator<T, R> operator) {
        this.parent = null;
        this.operator = operator;
    }
}
