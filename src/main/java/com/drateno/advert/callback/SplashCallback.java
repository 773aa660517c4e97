/*
 * Tells the game when a splash ad is shown, fails to show, is clicked or is closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface SplashCallback {

    void onSplashShow();

    void onSplashShowFailed(AdErrorCode errorCode);

    void onSplashClicked();

    void onSplashClosed();
}
