/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection; the method is looked up once, when SuppressedMethodHolder is first used. When that
 * lookup finds nothing, the call does nothing. Any throwable raised on the way, from the null
 * checks or from invoke, is rethrown unchecked. The class also returns a ThreadLocalRandomSource
 * as the default random source.
 */
package app.throwable;

import java.lang.reflect.Method;

import random.RandomSource;
import random.ThreadLocalRandomSource;

import runtime.Intrinsics;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // The first read of this field runs SuppressedMethodHolder's static initializer; later
            // reads reuse its result.
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and the throw only satisfies Java's return rules; an
            // InvocationTargetException from invoke is rethrown as it is, not unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public RandomSource defaultPlatformRandom() {
        return new ThreadLocalRandomSource();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged
        // although the signature declares only RuntimeException.
        throw (T) thrown;
    }

    public static final class SuppressedMethodHolder {
        // Throwable.addSuppressed(Throwable) looked up reflectively; null where it is not available.
        public static final Method addSuppressedMethod;

        static {
            Object next;
            Object suppressedGetter;
            // getMethods lists public methods, inherited ones included, in no guaranteed order.
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    next = null;
                    break;
                }
                next = methods[i];
                Method method = (Method) next;
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only a one-parameter overload whose parameter type is exactly Throwable
                    // counts as a match.
                    Class<?> cls = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    if (Intrinsics.areEqual(cls, Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            // Stays null when the scan reaches the end without a match, which makes addSuppressed
            // a no-op.
            addSuppressedMethod = (Method) next;
            // getSuppressed is searched for as well, but the result is not kept
            int j = 0;
            while (true) {
                if (j >= length) {
                    suppressedGetter = null;
                    break;
                }
                suppressedGetter = methods[j];
                // The match is by name alone, and the first hit ends the scan.
                if (Intrinsics.areEqual(((Method) suppressedGetter).getName(), "getSuppressed")) {
                    break;
                } else {
                    j++;
                }
            }
        }
    }
}
