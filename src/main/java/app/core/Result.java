/*
 * Holds results where a failure is boxed in Failure and a success is the raw value, so
 * exceptionOrNull tells them apart by type.
 */
package app.core;

import java.io.Serializable;

import runtime.Intrinsics;

public final class Result<T> implements Serializable {

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable th) {
            Intrinsics.checkNotNullParameter(th, "exception");
            this.exception = th;
        }

        @Override
        public final boolean equals(Object obj) {
            // Two failures are equal when their exceptions are equal.
            return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder r = new StringBuilder("Failure(");
            r.append(this.exception);
            r.append(')');
            return r.toString();
        }
    }

    /**
     * Returns the wrapped exception for a Failure and null for any other object, including a null
     * success value.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
