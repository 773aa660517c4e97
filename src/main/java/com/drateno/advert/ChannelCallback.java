package com.drateno.advert;

/**
 * What a channel reports while it shows an ad: events (0 closed, 2 clicked, 4 shown, 5 finished) and errors.
 */
public interface ChannelCallback {

    void onEvent(int event, String advertCode);

    /**
     * errorCode is the channel's own; gdt sends 2 when nothing was preloaded.
     */
    void onError(int errorCode, String message, String advertCode);
}
