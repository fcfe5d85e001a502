package com.alvaza.base.net;

/**
 * Result of an asynchronous request: the HTTP status (0 when it never got one) and the body or
 * error text.
 */
public interface HttpResHandler {
    /**
     * A status of 0 means the body carries the error text rather than a server reply.
     */
    void onResult(int status, String body);
}
