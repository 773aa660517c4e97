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
        adapter.isLoaded = true;
        Logger.debug("AdvertAdapterOnyway.onAdReady");
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadSuccess(adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow(String s) {
        Logger.debug("AdvertAdapterOnyway.onAdShow");
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(4,adapter.getAdvertCode());
        }

    }

    @Override
    public void onAdClick(String s) {
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(2,adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
        Logger.debug("AdvertAdapterOnyway.onAdClose : " + s);
        if (adapter.adCallback != null) {
            adapter.adCallback.onEvent(0,adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String msg) {
        Logger.debug("AdvertAdapterOnyway.onAdFinish : " + s + " type : " + onewayAdCloseType.name() + "  " + msg);
        if (adapter.adCallback != null && onewayAdCloseType == OnewayAdCloseType.COMPLETED) {
            adapter.adCallback.onEvent(5,adapter.getAdvertCode());
        }
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String s) {
        Logger.error("AdvertAdapterOnyway.onSdkError : " + s);
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadFailed(6, 0, "SDKError： " + onewaySdkError.name() +"  "+s,adapter.getAdvertCode());
        }
    }


}
