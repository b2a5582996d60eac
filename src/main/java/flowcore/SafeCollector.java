package flowcore;

import app.core.Unit;
import coroutines.Continuation;
import flow.internal.FlowCollector;

/**
 * Collector handed to user code; its values go to the wrapped collector.
 */
public final class SafeCollector<T> implements FlowCollector<T> {
    public final FlowCollector<T> collector;

    public SafeCollector(FlowCollector<T> collector) {
        this.collector = collector;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> continuation) {
        return this.collector.emit(value, continuation);
    }
}
