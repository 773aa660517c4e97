/*
 * Runnable that passes the activity's resume on to the ad adapters. For every AdvertType it walks
 * the registry's adapters for that type and calls onResume on each non-null one, so an adapter
 * listed under several types is resumed once per type.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.registry.AdapterRegistry;

import java.util.Map;

final class ResumeAdaptersTask implements Runnable {
    private AdvertHelper helper;
    private Activity activity;

    ResumeAdaptersTask(AdvertHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (AdvertType type : AdvertType.values()) {
            for (Map.Entry<String, AdvertAdapter> advertAdapterEntry : AdapterRegistry.getInstance().getAdapters(type).entrySet()) {
                if (advertAdapterEntry.getValue() != null) {
                    advertAdapterEntry.getValue().onResume(activity);
                }
            }
        }
    }
}
