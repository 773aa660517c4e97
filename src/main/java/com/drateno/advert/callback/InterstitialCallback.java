/*
 * Tells the game when an interstitial is shown, fails to show, is clicked or is closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {

    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(AdErrorCode errorCode);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
