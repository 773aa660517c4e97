package com.drateno.advert;

/**
 * What a channel reports when a preload ends.
 */
public interface ReloadAdCallback {

    void onReloadSuccess(String advertCode);

    /**
     * errorCode is this SDK's, channelErrorCode the network's; gdt passes 0 when it fails before
     * asking.
     */
    void onReloadFailed(int errorCode, int channelErrorCode, String message, String advertCode);
}
