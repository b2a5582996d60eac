package stream;

import java.io.IOException;

/**
 * A stream of the exchange failed.
 */
public final class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }
}
