package com.drateno.nohttp;

import com.drateno.nohttp.rest.e;

/**
 * Makes requests.
 */
public final class m {

    private m() {
    }

    public static e a(String url, RequestMethod method) {
        return new e(url, method);
    }
}
