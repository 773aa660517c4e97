package com.drateno.advert.platform.oneway;

/**
 * Shared static publish ID, written by the Oneway adapter's initialisation lookup.
 */
public final class OnewayConfig {
    public static String publishId = "";
}
