// Stand-in for the pay SDK's charge-query reply.
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;

public class QueryRsp extends Response {

    /** PAY_OK, PAY_ING, WAIT or a failure. */
    public String getPayResult() {
        return body.optString("PayResult");
    }
}
