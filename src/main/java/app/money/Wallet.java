package app.money;

import app.async.Unit;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

/**
 * May be used to hold/subtract a balance.
 */
public class Wallet {
    private final ValueSubject<Unit> changes = new ValueSubject<>(true);

    /**
     * Volatile for lock-free reads; every write happens under this monitor.
     */
    private volatile double balance = 0.0;

    public Wallet() {}

    public boolean deposit(final double amount) {
        if(amount <= 0) {
            return false;
        }
        synchronized (this) {
            balance += amount;
        }

        changes.onNext(Unit.INSTANCE);

        return true;
    }

    public double getBalance() {
        return balance;
    }

    public Observable<Unit> observeChanges() {
        return changes;
    }

    /**
     * Subtract balance from the wallet, but only if it can be afforded
     * @param debit The amount to subtract.
     * @return True if the debit is successful; false if negative or not enough
     * funds to withdraw.
     */
    public boolean withdraw(final double debit) {
        if(debit <= 0) {
            return false;
        }
        // Check and subtract share one lock so concurrent withdrawals cannot overdraw.
        synchronized (this) {
            if (balance < debit) {
                return false;
            }
            balance -= debit;
        }

        // Notified outside the lock, after the balance changed.
        changes.onNext(Unit.INSTANCE);

        return true;
    }

    /**
     * Negative values are ignored without notifying; zero is accepted and observers fire even if
     * the balance is unchanged.
     */
    public void setBalance(final double balance) {
        if(balance < 0) {
            return;
        }
        synchronized (this) {
            this.balance = balance;
        }
        changes.onNext(Unit.INSTANCE);
    }
}
