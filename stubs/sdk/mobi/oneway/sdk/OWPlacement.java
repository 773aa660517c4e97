// Stand-in for one placement of the Oneway ad SDK: once the SDK is configured it loads by itself,
// at init and again after each show, and shows the "AD" placeholder until it has played through.
package mobi.oneway.sdk;

import android.app.Activity;

import standin.ads.AdStandIn;

final class OWPlacement {
    private final String placementId;
    private OWAdListener listener;
    private boolean ready;

    OWPlacement(String placementId) {
        this.placementId = placementId;
    }

    void init(OWAdListener listener) {
        this.listener = listener;
        load();
    }

    private void load() {
        ready = false;
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("oneway", OnewaySdk.publishId)) {
                listener.onSdkError(OnewaySdkError.NO_FILL, placementId);
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    boolean isReady() {
        return ready;
    }

    void show(Activity activity) {
        if (!ready) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, placementId);
            return;
        }
        ready = false;
        AdStandIn.show(activity, new AdStandIn.Play() {
            public void shown() {
                listener.onAdShow(placementId);
            }

            public void clicked() {
                listener.onAdClick(placementId);
            }

            public void ended(boolean playedThrough) {
                OnewayAdCloseType type = playedThrough ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED;
                listener.onAdFinish(placementId, type, playedThrough ? "reward" : "");
                listener.onAdClose(placementId, type);
                load();
            }
        });
    }
}
