package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

/**
 * A GET request.
 */
public class l extends e {

    public l(String url) {
        super(url, RequestMethod.GET);
    }
}
