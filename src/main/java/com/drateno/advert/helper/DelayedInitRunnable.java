/*
 * Posted by InitBroadcastReceiver after it starts config loading; when run, it resumes adverts on
 * the helper's activity and then reports that activity to AdvertStatsReporter.
 */
package com.drateno.advert.helper;

import com.drateno.analytics.core.event.report.AdvertStatsReporter;

final class DelayedInitRunnable implements Runnable {

    private InitBroadcastReceiver receiver;

    DelayedInitRunnable(InitBroadcastReceiver initBroadcastReceiver) {
        this.receiver = initBroadcastReceiver;
    }

    @Override
    public final void run() {
        receiver.helper.resumeAdvert(receiver.helper.activity);

        AdvertStatsReporter.reportActivity(receiver.helper.activity);
    }
}
