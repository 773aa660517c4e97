package com.drateno.advert.platform.mintegral;

/**
 * Static holder for the Mintegral app ID. It starts empty until assigned.
 */
public final class MintegralConfig {
    public static String appId = "";
}
