/*
 * Re-declares Flow's collect so read-only flows share the same collect signature.
 */
package flow.internal;

import app.core.Unit;
import coroutines.Continuation;

public interface ReadOnlyFlow<T> extends Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation);
}
