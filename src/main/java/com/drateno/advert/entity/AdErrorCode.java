package com.drateno.advert.entity;

/**
 * Why a show call did not show an ad.
 */
public enum AdErrorCode {
    /** no network */
    ADVERT_ERROR_NETWORK,
    /** no channel of this type in the app */
    ADVERT_ERROR_NO_SUPPORT,
    /** the online switch is off */
    ADVERT_ERROR_SWITCHCLOSE,
    /** the interval since the last show has not passed */
    ADVERT_ERROR_MISS_INTERVAL,
    /** the playlist is empty */
    ADVERT_ERROR_NO_ADLIST,
    /** every channel of the playlist failed */
    ADVERT_ERROR_LOADED_FAILED
}
