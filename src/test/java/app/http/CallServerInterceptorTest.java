/*
 * Tests CallServerInterceptor against a fake Exchange that records each call as a string in calls
 * and hands back queued response builders in order. respond queues a builder with a status code
 * and at most one header. call wraps a request in an InterceptorChain, with a StreamAllocation on
 * the shared Connection, and runs the interceptor once. The shared response body has a content
 * length of 3, which the 204 case relies on.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import conn.Connection;
import conn.StreamAllocation;
import io.Buffer;
import io.Sink;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.Request;
import net.Response;

import org.junit.Test;

import util.IoUtil;

public class CallServerInterceptorTest {
    /**
     * Exchange calls in the order they happened; tests compare the whole list.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Builders are taken from the front, so the first one queued is the first one read; reading
     * from an empty queue throws NoSuchElementException.
     */
    final LinkedList<Response.Builder> responses = new LinkedList<>();
    final HttpResponseBody body = new HttpResponseBody(3);
    final Connection connection = new Connection(null);

    final Exchange exchange = new Exchange() {
        public void writeRequestHeaders(Request request) { calls.add("headers " + request.method); }
        public Sink createRequestBody(Request request, long contentLength) {
            // The sink records the declared length and the first n characters of the source's
            // string form, for example "body 3 a=1" for the three-byte POST body.
            return (source, n) -> calls.add("body " + contentLength + " " + source.toString().substring(0, (int) n));
        }
        public void flushRequest() { calls.add("flush"); }
        public void finishRequest() { calls.add("finish"); }
        public Response.Builder readResponseHeaders(boolean expectContinue) { calls.add("read"); return responses.removeFirst(); }
        public HttpResponseBody openResponseBody(Response response) { calls.add("open " + response.code); return body; }
    };

    void respond(int code, String... headerPair) {
        Response.Builder b = new Response.Builder();
        b.code = code;
        // A header is added only when exactly one name and value are given; any other count adds
        // none.
        if (headerPair.length == 2) b.headers.put(headerPair[0], headerPair[1]);
        responses.add(b);
    }

    Response call(boolean webSocket, Map<String, String> requestHeaders) throws Exception {
        return call(webSocket, new Request("GET", requestHeaders));
    }

    Response call(boolean webSocket, Request request) throws Exception {
        return new CallServerInterceptor(webSocket).intercept(
                new InterceptorChain(request, exchange, new StreamAllocation(connection), connection, new Object()));
    }

    @Test
    public void continueIsSkippedAndBodyKept() throws Exception {
        // The 100 Continue is read and dropped, so there are two reads and only the 200 has its
        // body opened.
        respond(100);
        respond(200);
        Response response = call(false, Collections.emptyMap());
        // A GET writes no body and causes no flush: only headers and finish, then the reads.
        assertEquals(List.of("headers GET", "finish", "read", "read", "open 200"), calls);
        assertEquals(200, response.code);
        assertSame(body, response.body);
        assertEquals("GET", response.request.method);
        // The send time is taken before the response arrives, so it is never later than the
        // receive time.
        assertTrue(response.sentRequestAtMillis <= response.receivedResponseAtMillis);
        assertFalse(connection.noNewStreams);
    }

    @Test
    public void postWritesItsBodyBeforeFinishing() throws Exception {
        respond(200);
        Buffer content = new Buffer();
        content.writeBytes("a=1".getBytes());
        call(false, new Request("POST", Collections.emptyMap(), content));
        // The request body is written after the headers and before finishRequest.
        assertEquals(List.of("headers POST", "body 3 a=1", "finish", "read", "open 200"), calls);
    }

    @Test
    public void connectionCloseStopsNewStreams() throws Exception {
        respond(200);
        // Connection: close on either the request (lowercase name, capitalised value) or the
        // response marks the connection for no new streams; the flag is reset between the two
        // halves.
        call(false, Map.of("connection", "Close"));
        assertTrue(connection.noNewStreams);
        connection.noNewStreams = false;
        respond(200, "Connection", "close");
        call(false, Collections.emptyMap());
        assertTrue(connection.noNewStreams);
    }

    @Test
    public void webSocketUpgradeGetsEmptyBody() throws Exception {
        respond(101);
        Response response = call(true, Collections.emptyMap());
        // A 101 on a web-socket call gets the shared empty body, and the exchange is never asked
        // to open a response body.
        assertSame(IoUtil.EMPTY_RESPONSE, response.body);
        assertEquals(0, response.body.contentLength());
        assertFalse(calls.contains("open 101"));
    }

    @Test
    public void noContentWithBodyIsRejected() throws Exception {
        // A 204 with a body of length 3 raises ProtocolException with that length in its message.
        respond(204);
        try {
            call(false, Collections.emptyMap());
            fail();
        } catch (ProtocolException expected) {
            assertEquals("HTTP 204 had non-zero Content-Length: 3", expected.getMessage());
        }
    }
}
