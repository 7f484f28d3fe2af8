/*
 * Holds either a value or an exception in one of two private subclasses, Success and Failure, so
 * callers can branch, map or chain without try blocks. attempt turns a throwing supplier into one.
 * The base-class combinators ask isSuccess and then read get or getException, which each subclass
 * answers for its own case.
 */
package app.async;

/**
 * The outcome of a computation: either a value or the exception that stopped it.
 */
public abstract class Try<T> {

    public interface Supplier<T> {
        T get() throws Exception;
    }

    public interface Consumer<T> {
        void apply(T t);
    }

    public interface Mapper<T, R> {
        R apply(T t) throws Exception;
    }

    public interface Callback<T> {
        void onFailure(Exception e);

        void onSuccess(T value);
    }

    /**
     * Thrown by get() on a failure; the cause is the failure's exception.
     */
    public static class WrappedException extends RuntimeException {
        public WrappedException(Exception cause) {
            super(cause);
        }
    }

    public static <T> Try<T> success(T value) {
        return new Success<>(value);
    }

    public static <T> Try<T> failure(Exception e) {
        return new Failure<>(e);
    }

    /**
     * Only Exception is caught, so an Error thrown by the supplier propagates out of attempt.
     */
    public static <T> Try<T> attempt(Supplier<T> supplier) {
        try {
            return success(supplier.get());
        } catch (Exception e) {
            return failure(e);
        }
    }

    public abstract boolean isSuccess();

    public boolean isFailure() {
        return !this.isSuccess();
    }

    public abstract T get();

    /**
     * A success holding the exception of a failure; a failure for a success.
     */
    public abstract Try<Exception> getException();

    public abstract Option<T> toOptional();

    public T getOrElse(T defaultValue) {
        return this.isSuccess() ? this.get() : defaultValue;
    }

    /**
     * A failure is rebuilt with the same exception under the new type parameter. On a success, an
     * exception thrown by the mapper becomes the failure, so map does not rethrow it.
     */
    public <R> Try<R> map(Mapper<T, R> mapper) {
        if (!this.isSuccess()) {
            return failure(this.getException().get());
        }
        try {
            return success(mapper.apply(this.get()));
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * A success whose value fails the predicate becomes a failure; a failure stays as it is.
     */
    public Try<T> filter(Option.Predicate<T> predicate) {
        if (!this.isSuccess() || predicate.apply(this.get())) {
            return this;
        }
        // For example, Success(3) with a predicate that rejects 3 becomes a failure whose message
        // is "Predicate does not hold for 3".
        return failure(new java.util.NoSuchElementException("Predicate does not hold for " + this.get()));
    }

    /**
     * Unlike map, the mapper's own Try is returned as it is, so the mapper decides success or
     * failure.
     */
    public <R> Try<R> flatMap(Mapper<T, Try<R>> mapper) {
        if (!this.isSuccess()) {
            return failure(this.getException().get());
        }
        try {
            return mapper.apply(this.get());
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * match takes two separate consumers while listen takes one Callback; each calls exactly one
     * handler, chosen by isSuccess.
     */
    public void match(Consumer<T> onSuccess, Consumer<Exception> onFailure) {
        if (this.isSuccess()) {
            onSuccess.apply(this.get());
        } else {
            onFailure.apply(this.getException().get());
        }
    }

    public void listen(Callback<T> callback) {
        if (this.isSuccess()) {
            callback.onSuccess(this.get());
        } else {
            callback.onFailure(this.getException().get());
        }
    }

    /**
     * Returns this, so onSuccess and onFailure can be chained, and each runs only for its own
     * case.
     */
    public Try<T> onSuccess(Consumer<T> consumer) {
        if (this.isSuccess()) {
            consumer.apply(this.get());
        }
        return this;
    }

    public Try<T> onFailure(Consumer<Exception> consumer) {
        if (!this.isSuccess()) {
            consumer.apply(this.getException().get());
        }
        return this;
    }

    private static final class Success<T> extends Try<T> {
        private final T value;

        Success(T value) {
            this.value = value;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public T get() {
            return this.value;
        }

        @Override
        public Try<Exception> getException() {
            // A success has no exception, so the answer is a failure, and calling get() on that
            // failure throws WrappedException.
            return failure(new java.util.NoSuchElementException("Success has no exception"));
        }

        @Override
        public Option<T> toOptional() {
            return Option.some(this.value);
        }

        @Override
        public String toString() {
            // Prints, for example, Success(5), while a failure prints Failure( followed by the
            // exception's toString.
            return "Success(" + this.value + ")";
        }
    }

    private static final class Failure<T> extends Try<T> {
        private final Exception exception;

        Failure(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public T get() {
            // Reading the value of a failure throws, and getCause() on the thrown exception
            // returns the stored exception.
            throw new WrappedException(this.exception);
        }

        @Override
        public Try<Exception> getException() {
            return success(this.exception);
        }

        @Override
        public Option<T> toOptional() {
            return Option.none();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ")";
        }
    }
}
