// Stand-in for the Oneway ad SDK's rewarded video (one per app).
package mobi.oneway.sdk;

import android.app.Activity;

public final class OWRewardedAd {
    private static final OWPlacement PLACEMENT = new OWPlacement("rewarded");

    public static void init(OWRewardedAdListener listener) {
        PLACEMENT.init(listener);
    }

    public static boolean isReady() {
        return PLACEMENT.isReady();
    }

    public static void show(Activity activity) {
        PLACEMENT.show(activity);
    }
}
