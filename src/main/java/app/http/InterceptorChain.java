package app.http;

import conn.Connection;
import conn.StreamAllocation;

import net.Request;

/**
 * What an interceptor works on: the request, the exchange carrying it, the stream allocation and
 * connection, and the call's event listener.
 */
public final class InterceptorChain {
    public final Request request;
    public final Exchange codec;
    public final StreamAllocation streamAllocation;
    public final Connection connection;
    public final Object eventListener;

    public InterceptorChain(Request request, Exchange codec, StreamAllocation streamAllocation, Connection connection, Object eventListener) {
        this.request = request;
        this.codec = codec;
        this.streamAllocation = streamAllocation;
        this.connection = connection;
        this.eventListener = eventListener;
    }
}
