package app.http;

import net.ResponseBody;

/**
 * Body of a response read from the exchange, of the length its headers give (-1 when unknown).
 */
public final class HttpResponseBody extends ResponseBody {
    private final long contentLength;

    public HttpResponseBody(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }
}
