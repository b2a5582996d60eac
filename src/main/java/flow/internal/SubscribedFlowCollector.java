package flow.internal;

import app.core.Unit;
import coroutines.Continuation;
import flowcore.SafeCollector;
import function.Function2;

/**
 * Runs action once when the subscription starts, then passes values on to collector; a nested
 * subscribed collector runs its own action after this one.
 */
public final class SubscribedFlowCollector<T> implements FlowCollector<T> {
    public final FlowCollector<T> collector;
    public final Function2<? super FlowCollector<T>, ? super Continuation<? super Unit>, Object> action;

    public SubscribedFlowCollector(FlowCollector<T> collector, Function2<? super FlowCollector<T>, ? super Continuation<? super Unit>, Object> action) {
        this.collector = collector;
        this.action = action;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> continuation) {
        return this.collector.emit(value, continuation);
    }

    public Object onSubscription(Continuation<? super Unit> continuation) {
        this.action.invoke(new SafeCollector<>(this.collector), continuation);
        if (this.collector instanceof SubscribedFlowCollector) {
            return ((SubscribedFlowCollector<T>) this.collector).onSubscription(continuation);
        }
        return Unit.INSTANCE;
    }
}
