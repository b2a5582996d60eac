package io;

/**
 * Receives bytes.
 */
public interface Sink {
    /** Moves byteCount bytes from source into this sink. */
    void write(Buffer source, long byteCount);
}
