/*
 * Reads and writes one HTTP exchange. CallServerInterceptor calls writeRequestHeaders,
 * createRequestBody, finishRequest, readResponseHeaders and openResponseBody in that order.
 */
package app.http;

import io.Sink;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import net.Request;
import net.Response;

import stream.StreamException;

public interface Exchange {
    void finishRequest();

    Sink createRequestBody(Request request, long contentLength);

    /**
     * The flag says whether a 100 Continue is awaited; the interceptor passes false.
     */
    Response.Builder readResponseHeaders(boolean expectContinue) throws StreamException, InterruptedIOException, ProtocolException;

    void flushRequest();

    HttpResponseBody openResponseBody(Response response);

    void writeRequestHeaders(Request request) throws IOException;
}
