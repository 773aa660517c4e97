/*
 * Holds what one HTTP request needs: a fixed url and method, headers in the order they were added,
 * and a body whose content type stays JSON in UTF-8 unless the two-argument setBody replaces it.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A string request: url, method, headers and body.
 */
public class StringRequest {

    private final String url;
    private final RequestMethod method;
    /**
     * Adding a header name again replaces its value but keeps its first position in the order.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private String contentType = "application/json;charset=UTF-8";

    public StringRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a header. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Sets the body. */
    public void setBody(String body) {
        // Leaves the content type as it was.
        this.body = body;
    }

    /** Sets the body with its content type. */
    public void setBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
