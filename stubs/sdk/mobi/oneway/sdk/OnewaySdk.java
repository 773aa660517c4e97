// Stand-in for the Oneway ad SDK's entry point: configure keeps the app context and the publish id.
package mobi.oneway.sdk;

import android.app.Activity;
import android.content.Context;

public final class OnewaySdk {

    static Context context;
    static String publishId;

    private OnewaySdk() {
    }

    public static void configure(Activity activity, String publishId) {
        OnewaySdk.context = activity.getApplicationContext();
        OnewaySdk.publishId = publishId;
    }
}
