/*
 * Computes a value once on first access and shares it among threads, using the UNINITIALIZED
 * marker in a volatile field and locking on itself.
 */
package app.core;

import flow.internal.Security;

import function.Function0;

import java.io.Serializable;

import runtime.Intrinsics;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object _value;
    public final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        this.initializer = function0;
        this._value = Security.UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public final T getValue() {
        Object value = this._value;
        Security uninitialized = Security.UNINITIALIZED;
        // Fast path with no lock once the value is set; the re-check inside the lock stops two
        // threads both running the initializer.
        if (value != uninitialized) {
            return (T) value;
        }
        synchronized (this.lock) {
            value = this._value;
            if (value == uninitialized) {
                Function0<? extends T> function0 = this.initializer;
                Intrinsics.checkNotNull(function0);
                value = function0.invoke();
                this._value = value;
                // Drops the initializer after use; if invoke throws, the marker stays and the next
                // call retries.
                this.initializer = null;
            }
        }
        return (T) value;
    }

    @Override
    public final String toString() {
        return this._value != Security.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
