package net;

import io.Buffer;

import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP request: method, headers (names match ignoring case) and body (null when none).
 */
public final class Request {
    public final String method;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public final Buffer body;

    public Request(String method, Map<String, String> headers) {
        this(method, headers, null);
    }

    public Request(String method, Map<String, String> headers, Buffer body) {
        this.method = method;
        this.headers.putAll(headers);
        this.body = body;
    }

    /** The header's value, or null. */
    public String header(String name) {
        return this.headers.get(name);
    }
}
