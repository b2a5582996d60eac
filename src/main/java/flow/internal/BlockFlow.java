/*
 * Keeps a producer block that receives a ProducerScope and continuation, and passes the context,
 * buffer capacity and overflow mode on to ChannelFlow.
 */
package flow.internal;

import app.core.Unit;
import channels.ProducerScope;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import flowcore.ChannelFlow;
import function.Function2;

public class BlockFlow<T> extends ChannelFlow<T> {
    public final Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

    public BlockFlow(Function2 function2, CoroutineContext coroutineContext, int capacity, int onBufferOverflow) {
        super(coroutineContext, capacity, onBufferOverflow);
        // The unchecked cast fixes the raw Function2 to the producer-scope signature the field
        // declares.
        this.block = (Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object>) function2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("block[");
        // Gives "block[" + block + "] -> " followed by the ChannelFlow description.
        sb.append(this.block).append("] -> ");
        sb.append(super.toString());
        return sb.toString();
    }
}
