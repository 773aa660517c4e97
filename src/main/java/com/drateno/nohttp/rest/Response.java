package com.drateno.nohttp.rest;

/**
 * A response: its body, null when the request failed.
 */
public final class Response<T> {

    private final T body;

    /**
     * The body is null when the request failed, so callers check get() before using it.
     */
    public Response(T body) {
        this.body = body;
    }

    public T get() {
        return body;
    }
}
