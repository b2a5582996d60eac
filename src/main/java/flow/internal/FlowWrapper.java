/*
 * Exposes a mutable flow only through its read-only flow types, forwarding collect unchanged to
 * the wrapped flow.
 */
package flow.internal;

import coroutines.Continuation;

public final class FlowWrapper<T> implements ReadOnlyStateFlow<T>, Flow<T> {
    public final ReadOnlyStateFlow<T> delegate;

    public FlowWrapper(MutableFlow mutableFlow) {
        this.delegate = mutableFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        return this.delegate.collect(collector, continuation);
    }
}
