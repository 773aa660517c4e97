package com.drateno.advert.platform.mintegral;

/**
 * Static holder for the Mintegral reward video unit ID. It starts empty until assigned.
 */
public final class MintegralConfig {
    public static String rewardUnitId = "";
}
