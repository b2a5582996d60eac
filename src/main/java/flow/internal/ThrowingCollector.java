/*
 * Gives a collector whose emit never returns normally, because throw null raises
 * NullPointerException for any value.
 */
package flow.internal;

import app.core.Unit;
import coroutines.Continuation;

public final class ThrowingCollector implements FlowCollector<Object> {
    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        throw null;
    }
}
