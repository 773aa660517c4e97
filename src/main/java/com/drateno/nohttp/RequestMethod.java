/*
 * The two HTTP methods a StringRequest can carry: GET and POST.
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
