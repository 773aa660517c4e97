/*
 * Tells the game when a banner is shown, fails to show, is clicked or is closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface BannerCallback {

    void onBannerShow();

    void onBannerShowFailed(AdErrorCode errorCode);

    void onBannerClicked();

    void onBannerClosed();
}
