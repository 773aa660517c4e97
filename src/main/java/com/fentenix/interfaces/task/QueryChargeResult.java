/*
 * Polls the charge status of an order and reports the outcome to a QueryResultCallback.
 * queryResult stores the order and callback, resets the retry budget, shows a loading dialog,
 * builds a fresh listener and sends the first request. The listener either ends the run through
 * dismissPD and the callback, or calls retryOrFail. retryOrFail posts a delayed QUERY_ORDER
 * message so the handler resends the same request. When the budget is spent, a dialog lets the
 * user restart the run or stop it, and the shared cancelled flag stops further sends.
 */
package com.fentenix.interfaces.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.callback.QueryResultCallback;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.request.QueryReq;
import com.fentenix.interfaces.network.protocol.response.ErrorRsp;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.network.IHttpReqTaskListener;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.IpayCommonDialog;

import org.json.JSONObject;

/**
 * 轮询查询充值结果
 */
public class QueryChargeResult {

    /**
     * 最大查询次数
     */
    int maxRetries = 3;
    /**
     * Set to maxRetries by each queryResult and counted down, so one polling run sends at most
     * 1 + 3 = 4 requests before the continue dialog appears.
     */
    volatile int retriesLeft = maxRetries;

    /**
     * 间隔时间(s)
     */
    private int intervalSeconds = 5;
    /**
     * Computed once from intervalSeconds when the object is built, giving 5 * 1000 = 5000 ms
     * between resends; changing intervalSeconds afterwards does not change it.
     */
    int intervalMillis = intervalSeconds * 1000;

    /**
     * Kept in fields so the handler can resend the same request later; each queryResult call
     * replaces them.
     */
    QueryReq queryReq;
    IHttpReqTaskListener taskListener;
    Activity activity;
    /**
     * Set by dismissPD and read by sendQuery, so a resend that was already posted sends nothing
     * once the run has ended.
     */
    volatile boolean cancelled = false ;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper; delayed messages are handled on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_ORDER:
                    // Runs after the delay posted by retryOrFail and resends the stored request
                    // with the current listener.
                    sendQuery(queryReq, taskListener);
                    break;
                case QUERY_ORDER_CONTINUE:
                    // Restarts a full run with the stored order values, as the continue button
                    // does.
                    queryResult(orderId, transactionId, resultCallback);
                    break;
                default:
                    break;
            }
        }
    };
    String orderId;
    String transactionId;
    QueryResultCallback resultCallback;

    public QueryChargeResult(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载查询dialog
     *
     * @param callback
     */
    private void showQueryDialog(final QueryResultCallback callback) {
        String rechargeResultQuery = activity.getString(ResourceUtil.getStringId(activity, "ipay_query_recharge_result"));
        IPayLoadingDialog.showDialog(activity, rechargeResultQuery);
        // query result listener
        taskListener = new IHttpReqTaskListener() {

            @Override
            public void onPreExecute() {
                Logger.debug("QueryChargeResult", "onPreExecute");
            }

            @Override
            public void onError(JSONObject resp) {
                // If the body does not decode or has a blank message, tips stays empty and
                // showContinueDialog falls back to the default text.
                ErrorRsp rsp = (ErrorRsp) Response.decodeJson(ErrorRsp.class, resp);
                String tips = "";
                if (rsp != null && !TextUtils.isEmpty(rsp.getErrorMsg())) {
                    tips = rsp.getErrorMsg();
                }
                retryOrFail(tips);
            }

            // Example with maxRetries 3: the first three failures each post a resend 5000 ms later
            // and bring retriesLeft down to 0; the fourth failure shows the continue dialog.
            private void retryOrFail(String tips){
                if (retriesLeft > 0) {
                    retriesLeft--;
                    if (handler != null){
                        handler.sendEmptyMessageDelayed(QUERY_ORDER, intervalMillis);
                    }
                } else {
                    showContinueDialog(tips);
                }
            }
            /**
             * 以默认提示信息重试查询，次数用完后弹出提示
             */
            private void showTips(){
                String tips = activity.getString(ResourceUtil.getStringId(activity, "ipay_query_recharge_result_dialog_tips"));
                retryOrFail(tips);
            }

            /**
             *
             * 弹出是否继续查询的对话框，确定，取消
             *
             * @param tips
             */
            private void showContinueDialog(String tips) {

                if (TextUtils.isEmpty(tips)) {
                    tips = activity.getString(ResourceUtil.getStringId(activity, "ipay_query_recharge_result_dialog_tips"));
                }

                // 隐藏loading条
                IPayLoadingDialog.dismissDialog();

                String ensureText = activity.getString(ResourceUtil.getStringId(activity, "ipay_continue_query"));
                String cancelText = activity.getString(ResourceUtil.getStringId(activity, "ipay_cancel_query"));
                new IpayCommonDialog.Builder(activity)
                        .setMessageCenter(true)
                        .setMessage(tips)
                        .setPositiveButton(ensureText, new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts a new run, which resets retriesLeft to maxRetries and
                                // replaces this listener with a new one.
                                queryResult(orderId, transactionId, resultCallback);
                            }
                        })
                        .setNegativeButton(cancelText, new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissPD();
                            }
                        })
                        .show();
            }

            @Override
            public void dismissPD() {
                IPayLoadingDialog.dismissDialog();
                cancelled = true ;
                if (handler != null) {
                    handler.removeMessages(QUERY_ORDER);
                }
            }

            @Override
            public void onPostExecute(JSONObject resp) {

                final int success = 0;
                final int failing = -1;
                final int failing_last = -2;

                QueryRsp rsp = (QueryRsp) Response.decodeJson(QueryRsp.class, resp);
                // A body that decodes to null keeps ret at -1, which takes the retry branch below.
                int ret = -1;
                if (rsp != null) {
                    ret = rsp.getmHeader().RetCode;
                }

                Logger.info("QueryChargeResult", "QueryChargeResult:", resp.toString());

                switch (ret) {
                // 表示请求成功
                case success:
                    // ret can be 0 only when rsp was decoded, so rsp is non-null here.
                    final String result = rsp.getPayResult();
                    // 支付成功
                    if ("PAY_OK".equals(result)) {
                        dismissPD();
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    } else if ("PAY_ING".equals(result) || "WAIT".equals(result)) {
                        // The payment is still in progress, so the query retries with the default
                        // tips text.
                        showTips();
                    } else {
                        // 支付失败
                        dismissPD();
                        if (callback == null) {
                            return;
                        }
                        callback.onFail(rsp);
                    }

                    break;
                // 需要重新请求
                case failing_last:
                // The return codes -1 and -2 are both treated as retryable.
                case failing: {
                    showTips();
                    break;
                }
                // 收到报文返回码异常
                default: {
                    // Any other return code ends the run and passes the decoded response to
                    // onFail.
                    dismissPD();
                    if (callback != null) {
                        callback.onFail(rsp);
                    }
                    break;
                }
                }
            }

        };

    }

    final void sendQuery(QueryReq req, IHttpReqTaskListener listener) {
        if ( !cancelled ) {
            HttpReqTask.getInstance().queryCharge(req, listener);
        }
    }

    public void queryResult(String orderId, String transactionId, QueryResultCallback resultCallback) {
        Logger.debug("PayActivity", "queryPayResult() start query payResult");

        this.orderId = orderId;
        this.transactionId = transactionId;
        this.resultCallback = resultCallback;
        // Resetting the budget here gives every run the full set of retries, including a run
        // restarted from the continue dialog.
        retriesLeft = maxRetries;

        queryReq = new QueryReq(orderId, transactionId);
        // Must come before sendQuery, because it creates the taskListener that the request reports
        // to.
        showQueryDialog(resultCallback);
        sendQuery(queryReq, taskListener);
    }

    static final int QUERY_ORDER = 2;
    /**
     * 重新开始查询
     */
    static final int QUERY_ORDER_CONTINUE = 3;
}
