// Stand-in for the pay SDK's HTTP task and its pay server: answers each charge query on the
// main looper, unpaid unless a test set another answer.
package com.fentenix.interfaces.network;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.network.protocol.request.QueryReq;
import com.fentenix.network.IHttpReqTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReqTask {

    private static final HttpReqTask INSTANCE = new HttpReqTask();

    /** The server's answer; only a test's own call sets another (errorMsg not null: the request fails). */
    public static int retCode;
    public static String payResult;
    public static String errorMsg;
    /** Charge queries received. */
    public static int queries;

    static {
        unpaid();
    }

    public static void unpaid() {
        retCode = 0;
        payResult = "UNPAID";
        errorMsg = null;
        queries = 0;
    }

    public static HttpReqTask getInstance() {
        return INSTANCE;
    }

    public void queryCharge(QueryReq req, final IHttpReqTaskListener listener) {
        queries++;
        listener.onPreExecute();
        final JSONObject reply = new JSONObject();
        try {
            reply.put("header", new JSONObject().put("RetCode", retCode));
            reply.put("body", new JSONObject().put("OrderId", req.orderId).put("TransId", req.transactionId)
                    .put(errorMsg == null ? "PayResult" : "ErrorMsg", errorMsg == null ? payResult : errorMsg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final boolean failed = errorMsg != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    listener.onError(reply);
                } else {
                    listener.onPostExecute(reply);
                }
            }
        });
    }
}
