package net;

import app.http.InterceptorChain;

import java.io.IOException;

/**
 * Step of an HTTP call that turns the chain's request into a response.
 */
public interface Interceptor {
    Response intercept(InterceptorChain chain) throws IOException;
}
