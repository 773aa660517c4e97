package com.drateno.advert.helper;

/**
 * Moves initAdverts onto the UI thread of the helper's activity.
 */
final class UiThreadInitTask implements Runnable {

    final AdvertHelper helper;

    UiThreadInitTask(AdvertHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.activity.runOnUiThread(new UiThreadRunnable(this));
    }
}
