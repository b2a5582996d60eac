/*
 * Sends a request over an Exchange and builds the response from what it reads back. Headers go
 * first, then the body if the method allows one, and the request is finished before response
 * headers are read. An interim 100 response is replaced by the one that follows. The result gets
 * both timestamps, the connection's handshake and a body opened from the exchange. It stops new
 * streams on Connection: close and is rejected when a 204 or 205 carries content.
 */
package app.http;

import conn.Connection;
import conn.StreamAllocation;

import flow.internal.Security;

import io.Buffer;
import io.DelegatingSink;
import io.Sink;

import java.io.IOException;
import java.net.ProtocolException;

import net.Interceptor;
import net.Request;
import net.Response;
import net.ResponseBody;

import util.IoUtil;

public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    /**
     * Writes straight through to the wrapped sink.
     */
    public static final class ForwardingSink extends DelegatingSink {
        public ForwardingSink(Sink sink) {
            super(sink);
        }

        @Override
        public final void write(Buffer buffer, long byteCount) {
            super.write(buffer, byteCount);
        }
    }

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public final Response intercept(InterceptorChain chain) throws IOException {
        Exchange exchange = chain.codec;
        StreamAllocation streamAllocation = chain.streamAllocation;
        Connection connection = chain.connection;
        Request request = chain.request;
        // Taken before any header is written, so sentRequestAtMillis covers the whole send.
        long currentTimeMillis = System.currentTimeMillis();
        chain.eventListener.getClass();
        exchange.writeRequestHeaders(request);
        chain.eventListener.getClass();
        if (Security.permitsRequestBody(request.method) && request.body != null) {
            Buffer body = request.body;
            // The body is held in a Buffer, so its size is the content length; a 10-byte body asks
            // for a 10-byte sink.
            new ForwardingSink(exchange.createRequestBody(request, body.size())).write(body, body.size());
        }
        exchange.finishRequest();
        chain.eventListener.getClass();
        Response.Builder responseBuilder = exchange.readResponseHeaders(false);
        responseBuilder.request = request;
        responseBuilder.handshake = streamAllocation.connection().handshake;
        responseBuilder.sentRequestAtMillis = currentTimeMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
        Response response = responseBuilder.build();
        int code = response.code;
        if (code == 100) {
            // an interim "100 Continue" is followed by the real response headers
            Response.Builder continueBuilder = exchange.readResponseHeaders(false);
            continueBuilder.request = request;
            continueBuilder.handshake = streamAllocation.connection().handshake;
            continueBuilder.sentRequestAtMillis = currentTimeMillis;
            continueBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            response = continueBuilder.build();
            code = response.code;
        }
        chain.eventListener.getClass();
        Response.Builder builder;
        ResponseBody body;
        // A 101 upgrade answer to a WebSocket call gets an empty body instead of one opened from
        // the exchange.
        if (this.forWebSocket && code == 101) {
            builder = new Response.Builder(response);
            body = IoUtil.EMPTY_RESPONSE;
        } else {
            builder = new Response.Builder(response);
            body = exchange.openResponseBody(response);
        }
        builder.body = body;
        Response result = builder.build();
        // A close from either side stops further streams on this allocation.
        if ("close".equalsIgnoreCase(result.request.header("Connection")) || "close".equalsIgnoreCase(result.header("Connection"))) {
            streamAllocation.noNewStreams();
        }
        // 204 and 205 must carry no body, so a 204 with length 12 throws ProtocolException.
        if ((code == 204 || code == 205) && result.body.contentLength() > 0) {
            throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + result.body.contentLength());
        }
        return result;
    }
}
