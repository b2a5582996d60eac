/*
 * Puts a buffer with BufferedInputStream's default size in front of any input stream.
 */
package stream;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Buffers reads from a source.
 */
public final class BufferedSourceWrapper extends BufferedInputStream {
    public BufferedSourceWrapper(InputStream source) {
        super(source);
    }
}
