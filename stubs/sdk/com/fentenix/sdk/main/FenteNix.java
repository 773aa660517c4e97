// Stand-in for the pay SDK's entry point: a payment checks the order, then polls its charge
// result with QueryChargeResult (the pay server stand-in answers unpaid unless a test says otherwise).
package com.fentenix.sdk.main;

import android.app.Activity;
import android.net.Uri;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.callback.QueryResultCallback;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.interfaces.task.QueryChargeResult;

import org.json.JSONObject;

import java.util.UUID;

public class FenteNix {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_ERROR = 2;

    private static String appId;

    public static void init(Activity activity, int screenType, String appId, String extra) {
        FenteNix.appId = appId;
    }

    public static void startPay(final Activity activity, String transdata, final IPayResultCallback callback) {
        final String orderId;
        try {
            Uri args = Uri.parse("?" + transdata);
            JSONObject order = new JSONObject(args.getQueryParameter("transdata"));
            if (appId == null || !appId.equals(order.getString("appid")) || args.getQueryParameter("sign") == null) {
                throw new IllegalArgumentException("order not for this app or unsigned");
            }
            orderId = order.getString("cporderid");
        } catch (Exception e) {
            callback.onPayResult(PAY_ERROR, null, String.valueOf(e.getMessage()));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new QueryChargeResult(activity).queryResult(orderId, UUID.randomUUID().toString(), new QueryResultCallback() {
                    @Override
                    public void onSuccess(QueryRsp rsp) {
                        callback.onPayResult(PAY_SUCCESS, null, rsp.getPayResult());
                    }

                    @Override
                    public void onFail(QueryRsp rsp) {
                        callback.onPayResult(PAY_FAIL, null, rsp == null ? "no answer" : rsp.getPayResult());
                    }
                });
            }
        });
    }
}
