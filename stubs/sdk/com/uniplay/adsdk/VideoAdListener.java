// Stand-in for the Uniplay ad SDK's video listener.
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdProgress(int currentPosition, int duration);

    void onVideoAdStart();

    void onVideoAdFailed(String error);

    void onVideoAdComplete();

    void onVideoAdClose();
}
