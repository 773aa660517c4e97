// Stand-in for the Oneway ad SDK's interstitial (one per app).
package mobi.oneway.sdk;

import android.app.Activity;

public final class OWInterstitialAd {
    private static final OWPlacement PLACEMENT = new OWPlacement("interstitial");

    public static void init(OWInterstitialAdListener listener) {
        PLACEMENT.init(listener);
    }

    public static boolean isReady() {
        return PLACEMENT.isReady();
    }

    public static void show(Activity activity) {
        PLACEMENT.show(activity);
    }
}
