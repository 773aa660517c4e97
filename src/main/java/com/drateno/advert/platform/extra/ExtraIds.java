package com.drateno.advert.platform.extra;

/**
 * Mutable static slots for two advert unit IDs, each empty until assigned.
 */
public final class ExtraIds {
    public static String uniplayInterstitialId = "";
    public static String uniplayVideoId = "";
}
