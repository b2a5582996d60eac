/*
 * Carries the state of a suspended onSubscription call on a SubscribedFlowCollector: a label, the
 * owning collector, the SafeCollector subscriber and the last resumed result.
 */
package flow.internal;

import continuations.ContinuationImpl;
import continuations.DebugMetadata;
import coroutines.Continuation;
import flowcore.SafeCollector;

@DebugMetadata(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {419, 423}, m = "onSubscription")
public final class SubscriptionContinuation extends ContinuationImpl {
    public int label;
    public SubscribedFlowCollector owner;
    public SafeCollector subscriber;
    public Object result;
    public final SubscribedFlowCollector<Object> collector;

    public SubscriptionContinuation(SubscribedFlowCollector<Object> subscribedFlowCollector, Continuation<? super SubscriptionContinuation> continuation) {
        super((Continuation) continuation);
        this.collector = subscribedFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Stores the resumed result and sets the highest bit of label, then calls onSubscription
        // again on the collector fixed at construction, passing this continuation.
        return this.collector.onSubscription(this);
    }
}
