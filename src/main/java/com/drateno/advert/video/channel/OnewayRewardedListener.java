/*
 * Receives rewarded-ad SDK callbacks for one AdvertAdapteroneway and forwards them. onAdReady sets
 * the adapter's isLoaded flag and reports reload success. Show, click and close become event codes
 * 4, 2 and 0 on the adapter's show callback, and SDK errors become reload failures with code 6.
 * Each forward reads the adapter's callback field at call time and skips it while that field is
 * still null.
 */
package com.drateno.advert.video.channel;

import com.drateno.util.common.Logger;

import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

class OnewayRewardedListener implements OWRewardedAdListener {
    final AdvertAdapteroneway adapter;

    OnewayRewardedListener(AdvertAdapteroneway adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdReady() {
        // This can fire without any reload call. The flag is set regardless, so the next
        // reloadVideoAdvert or videoAdvertIsLoaded sees it.
        adapter.isLoaded = true;
        Logger.debug("AdvertAdapterOnyway.onAdReady");
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadSuccess(adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow(String placementId) {
        Logger.debug("AdvertAdapterOnyway.onAdShow");
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(4,adapter.getAdvertCode());
        }

    }

    @Override
    public void onAdClick(String placementId) {
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(2,adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdClose(String placementId, OnewayAdCloseType onewayAdCloseType) {
        Logger.debug("AdvertAdapterOnyway.onAdClose : " + placementId);
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(0,adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType onewayAdCloseType, String msg) {
        Logger.debug("AdvertAdapterOnyway.onAdFinish : " + placementId + " type : " + onewayAdCloseType.name() + "  " + msg);
        // Code 5 is sent only when the close type is COMPLETED; other finish types are just
        // logged.
        if (adapter.adCallback != null && onewayAdCloseType == OnewayAdCloseType.COMPLETED) {
            adapter.adCallback.onEvent(5,adapter.getAdvertCode());
        }
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String placementId) {
        Logger.error("AdvertAdapterOnyway.onSdkError : " + placementId);
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadFailed(6, 0, "SDKError： " + onewaySdkError.name() +"  "+placementId,adapter.getAdvertCode());
        }
    }


}
