// Stand-in for what the Oneway ad SDK's interstitial and rewarded listeners share.
package mobi.oneway.sdk;

interface OWAdListener {
    void onAdReady();

    void onAdShow(String placementId);

    void onAdClick(String placementId);

    void onAdFinish(String placementId, OnewayAdCloseType closeType, String reward);

    void onAdClose(String placementId, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String placementId);
}
