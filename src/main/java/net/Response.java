/*
 * An immutable HTTP response is assembled through its mutable Builder: set the fields, then call
 * build, which copies them into the final fields. Builder(Response) starts a builder from an
 * existing response so a variant can be made with some fields changed.
 */
package net;

import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSession;

/**
 * An HTTP response with the request it answers, the TLS handshake (null without TLS) and the send
 * and receive times.
 */
public final class Response {
    public final Request request;
    public final SSLSession handshake;
    public final int code;
    public final Map<String, String> headers;
    public final ResponseBody body;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    /**
     * Copies the fields as they stand at build time; nothing is checked, so an unset code stays 0
     * and an unset request stays null.
     */
    Response(Builder builder) {
        this.request = builder.request;
        this.handshake = builder.handshake;
        this.code = builder.code;
        // The map itself is shared rather than copied, so later changes to builder.headers show up
        // in this response.
        this.headers = builder.headers;
        this.body = builder.body;
        this.sentRequestAtMillis = builder.sentRequestAtMillis;
        this.receivedResponseAtMillis = builder.receivedResponseAtMillis;
    }

    /** The header's value, or null; names match ignoring case. */
    public String header(String name) {
        // Lookup relies on the map being ordered by CASE_INSENSITIVE_ORDER; a builder given a
        // different map loses that matching.
        return this.headers.get(name);
    }

    public static final class Builder {
        public Request request;
        public SSLSession handshake;
        public int code;
        /**
         * The default TreeMap makes "content-type" and "Content-Type" the same key, and a repeated
         * name keeps only the last value.
         */
        public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public ResponseBody body;
        public long sentRequestAtMillis;
        public long receivedResponseAtMillis;

        public Builder() {
        }

        public Builder(Response response) {
            this.request = response.request;
            this.handshake = response.handshake;
            this.code = response.code;
            // This shares the source response's header map, so editing this builder's headers also
            // alters that response.
            this.headers = response.headers;
            this.body = response.body;
            this.sentRequestAtMillis = response.sentRequestAtMillis;
            this.receivedResponseAtMillis = response.receivedResponseAtMillis;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
