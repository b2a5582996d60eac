/*
 * Passes each write, with its byte count, unchanged to the wrapped sink; only subclasses are
 * instantiated.
 */
package io;

/**
 * Sink passing its writes to delegate.
 */
public abstract class DelegatingSink implements Sink {
    public final Sink delegate;

    public DelegatingSink(Sink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        this.delegate.write(source, byteCount);
    }
}
