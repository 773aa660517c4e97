// Stand-in for the pay SDK's error reply.
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;

public class ErrorRsp extends Response {

    public String getErrorMsg() {
        return body.optString("ErrorMsg");
    }
}
