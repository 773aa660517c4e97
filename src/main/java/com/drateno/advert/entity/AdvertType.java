package com.drateno.advert.entity;

/**
 * The ad types, in the order the online config lists them.
 */
public enum AdvertType {
    /**
     * AdapterRegistry maps each type by ordinal to its folder and config type; keep this order.
     */
    Interstitial, Video, Banner, Native, Splash
}
