// Stand-in for the pay SDK's charge-query request.
package com.fentenix.interfaces.network.protocol.request;

public class QueryReq {

    public final String orderId;
    public final String transactionId;

    public QueryReq(String orderId, String transactionId) {
        this.orderId = orderId;
        this.transactionId = transactionId;
    }
}
