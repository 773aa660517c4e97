package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface VideoCallback {

    void onVideoShow();

    /**
     * @param finish whether the video played to the end
     */
    void onVideoClosed(boolean finish);

    /**
     * errorCode says why no video was shown; see AdErrorCode.
     */
    void onVideoShowFailed(AdErrorCode errorCode);

    void onVideoClicked();
}
