/*
 * Receives a flow's values one at a time through a suspending emit call.
 */
package flow.internal;

import app.core.Unit;
import coroutines.Continuation;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
