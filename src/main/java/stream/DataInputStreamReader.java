/*
 * Reads through a DataInputStream so that a short read reaches callers as the checked
 * EOFException, while every other IOException is rethrown unchecked.
 */
package stream;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads big-endian ints and byte blocks; data ending early gives EOFException, any other read
 * failure UncheckedIOException.
 */
public final class DataInputStreamReader implements Closeable {
    private final DataInputStream in;

    public DataInputStreamReader(InputStream source) {
        this.in = new DataInputStream(source);
    }

    public int readInt() throws EOFException {
        try {
            // DataInputStream.readInt reads four bytes, high byte first, and throws EOFException
            // when fewer remain.
            return this.in.readInt();
        } catch (EOFException e) {
            // EOFException is caught first because it is itself an IOException; otherwise the next
            // clause would wrap it.
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Blocks until the whole array is filled; a zero-length array reads nothing.
     */
    public void readFully(byte[] bytes) throws EOFException {
        try {
            this.in.readFully(bytes);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        this.in.close();
    }
}
