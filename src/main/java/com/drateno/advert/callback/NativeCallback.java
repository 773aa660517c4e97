/*
 * Tells the game when a native ad is shown, fails to show, is clicked or is closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {

    void onNativeShow();

    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeClicked();

    void onNativeClosed();
}
