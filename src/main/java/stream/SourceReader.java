/*
 * Turns a gzip stream into its decompressed bytes, and fails unchecked when the header cannot be
 * read.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Reads gzip data as its uncompressed bytes.
 */
public final class SourceReader {
    private SourceReader() {
    }

    public static InputStream source(InputStream in) {
        try {
            // GZIPInputStream reads the gzip header in its constructor.
            return new GZIPInputStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
