/*
 * A StringRequest fixed to the GET method, built from a url alone.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

/**
 * A GET request.
 */
public class GetRequest extends StringRequest {

    public GetRequest(String url) {
        super(url, RequestMethod.GET);
    }
}
