package net;

import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP request: method and headers (names match ignoring case).
 */
public final class Request {
    public final String method;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Request(String method, Map<String, String> headers) {
        this.method = method;
        this.headers.putAll(headers);
    }

    /** The header's value, or null. */
    public String header(String name) {
        return this.headers.get(name);
    }
}
