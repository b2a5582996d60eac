package flow.internal;

import app.core.Unit;
import channels.ChannelIterator;
import channels.ReceiveChannel;
import coroutines.Continuation;

public final class FlowSupport {
    /** State of an allocated slot. */
    public static final Object ALLOCATED = new Object();

    private FlowSupport() {
    }

    /**
     * Emits every element of channel to collector, then cancels the channel when consume is set. A
     * null collector means a resumption: the state is read back from the EmitAllContinuation.
     */
    public static Object emitAllImpl(FlowCollector collector, ReceiveChannel channel, boolean consume, Continuation continuation) {
        ChannelIterator iterator;
        if (collector == null) {
            EmitAllContinuation state = (EmitAllContinuation) continuation;
            collector = state.collector;
            channel = state.channel;
            consume = state.isDone;
            iterator = state.iterator;
        } else {
            iterator = channel.iterator();
        }
        try {
            while (iterator.hasNext()) {
                collector.emit(iterator.next(), continuation);
            }
        } finally {
            if (consume) {
                channel.cancel();
            }
        }
        return Unit.INSTANCE;
    }
}
