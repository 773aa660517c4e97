package com.drateno.advert.platform.ids;

/**
 * Mutable static holders for four advert identifiers, each empty until assigned.
 */
public final class PlatformIds {
    public static String gdtInterstitialId = "";
    public static String gdtSplashId = "";
    public static String gdtBannerId = "";
    public static String gdtAppId = "";
}
