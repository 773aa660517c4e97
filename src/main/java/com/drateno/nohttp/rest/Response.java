package com.drateno.nohttp.rest;

/**
 * A response: its body, null when the request failed.
 */
public final class h<T> {

    private final T body;

    public h(T body) {
        this.body = body;
    }

    public T b() {
        return body;
    }
}
