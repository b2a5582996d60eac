/*
 * Declares a stream that delivers its values to a FlowCollector through a suspending collect.
 */
package flow.internal;

import app.core.Unit;
import coroutines.Continuation;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation);
}
