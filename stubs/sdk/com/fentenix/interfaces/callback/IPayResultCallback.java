// Stand-in for the pay SDK's payment result callback.
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {

    /** resultCode 0: paid. */
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
