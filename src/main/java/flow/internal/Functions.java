/*
 * Supplies two shared function objects: an identity mapper that returns its argument and an
 * equality comparer that calls Intrinsics.areEqual on its two arguments.
 */
package flow.internal;

import function.Function1;
import function.Function2;
import runtime.Intrinsics;
import runtime.Lambda;

public final class Functions {
    public static final IdentityFunction identityMapper = IdentityFunction.INSTANCE;
    public static final EqualsFunction equalityComparer = EqualsFunction.INSTANCE;

    public static final class EqualsFunction extends Lambda implements Function2 {
        public static final EqualsFunction INSTANCE = new EqualsFunction();

        public EqualsFunction() {
            // Passes 2 to Lambda, the number of parameters invoke takes.
            super(2);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            // Returns the result of Intrinsics.areEqual, so the comparison is whatever that method
            // defines.
            return Intrinsics.areEqual(p1, p2);
        }
    }

    public static final class IdentityFunction extends Lambda<Object> implements Function1<Object, Object> {
        public static final IdentityFunction INSTANCE = new IdentityFunction();

        public IdentityFunction() {
            // Passes 1 to Lambda, matching the single parameter.
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            return obj;
        }
    }
}
