// Stand-in for the pay SDK's charge-query callback.
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.protocol.response.QueryRsp;

public interface QueryResultCallback {

    void onSuccess(QueryRsp rsp);

    /** rsp is null when the reply could not be read. */
    void onFail(QueryRsp rsp);
}
