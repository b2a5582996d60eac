package io;

import java.io.ByteArrayOutputStream;

/**
 * Bytes held in memory.
 */
public final class Buffer extends ByteArrayOutputStream {
}
