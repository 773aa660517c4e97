/*
 * Runnable that asks each non-null ad adapter of every AdvertType to validate itself against the
 * helper's activity.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.registry.AdapterRegistry;

import java.util.Map;

final class ValidateAdaptersTask implements Runnable {

    private AdvertHelper helper;

    ValidateAdaptersTask(AdvertHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Read once before the loops, so all adapters see the same activity; if it is null, no
        // adapter is validated.
        Activity activity = this.helper.activity;
        for (AdvertType type : AdvertType.values()) {
            for (Map.Entry<String, AdvertAdapter> advertAdapterEntry : AdapterRegistry.getInstance().getAdapters(type).entrySet()) {
                if ((advertAdapterEntry.getValue() != null) && (activity != null)) {
                    advertAdapterEntry.getValue().validateAdsAdapter(activity);
                }
            }
        }
    }
}
