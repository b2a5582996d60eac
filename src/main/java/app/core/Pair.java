/*
 * Immutable, serializable holder of two values of any types, equal to another pair only when both
 * components match in the same positions.
 */
package app.core;

import java.io.Serializable;

import runtime.Intrinsics;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    /**
     * Null components equal only null; both positions must match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    /**
     * Hash is 31 * hash(first) + hash(second), with null counting as 0, so swapped pairs usually
     * hash differently.
     */
    @Override
    public final int hashCode() {
        int secondHash = 0;
        // For example, a first value hashing to 2 and a second hashing to 5 give 2 * 31 + 5 = 67;
        // swapped, they give 5 * 31 + 2 = 157.
        int firstHash = (this.first == null ? 0 : this.first.hashCode()) * 31;
        if (this.second != null) {
            secondHash = this.second.hashCode();
        }
        return firstHash + secondHash;
    }

    @Override
    public final String toString() {
        // Components go through string concatenation, so a null one prints as null, e.g. (1,
        // null).
        return "(" + this.first + ", " + this.second + ")";
    }
}
