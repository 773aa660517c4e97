// Stand-in for the Mintegral ad SDK's interstitial video listener.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String error);

    void onShowFail(String error);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);

    void onVideoAdClicked(String unitId);
}
