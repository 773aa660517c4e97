package com.drateno.advert.platform.ids;

/**
 * Shared static ID holders. They start empty, and anything reading them sees "" until a value is
 * assigned.
 */
public final class PlatformIds {
    public static String appId = "";
    public static String secret = "";
    public static String appKey = "";
    public static String publishId = "";
}
