package flowcore;

import coroutines.CoroutineContext;

/**
 * Flow whose values pass through a channel of the given capacity and buffer overflow policy.
 */
public abstract class ChannelFlow<T> {
    public final CoroutineContext context;
    public final int capacity;
    public final int onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, int onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[context=" + this.context + ", capacity=" + this.capacity
                + ", onBufferOverflow=" + this.onBufferOverflow + "]";
    }
}
