/*
 * Runs helper.initAdverts on the UI thread after UiThreadInitTask posts it through runOnUiThread.
 */
package com.drateno.advert.helper;

final class UiThreadRunnable implements Runnable {
    private UiThreadInitTask task;

    UiThreadRunnable(UiThreadInitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.helper.initAdverts();
    }
}
