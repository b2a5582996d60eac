/*
 * Carries the state of a suspended emitAllImpl call between resumptions: the collector, the
 * channel, its iterator, a done flag, a label and the last resumed result.
 */
package flow.internal;

import channels.ChannelIterator;
import channels.ReceiveChannel;
import continuations.ContinuationImpl;
import continuations.DebugMetadata;
import coroutines.Continuation;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {36, 37}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {
    public FlowCollector collector;
    public ReceiveChannel channel;
    public ChannelIterator iterator;
    public boolean isDone;
    public int label;
    public Object result;

    public EmitAllContinuation(Continuation<? super EmitAllContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed result and sets the highest bit of label before calling
        // FlowSupport.emitAllImpl again with null, null, false and this continuation.
        this.label |= Integer.MIN_VALUE;
        return FlowSupport.emitAllImpl(null, null, false, this);
    }
}
