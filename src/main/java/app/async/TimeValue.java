package app.async;

/**
 * A delay that is the same for every value: take(millis) hands it to DelayOperator.
 */
class TimeValue<T> implements Observable.Counter<T> {
    private final long millis;

    TimeValue(long millis) {
        this.millis = millis;
    }

    @Override
    public long delayFor(T value) {
        return this.millis;
    }
}
