/*
 * Declares five lifecycle hooks: one for the application, then create, resume, pause and destroy
 * for an activity.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * The lifecycle calls the ads SDK follows.
 */
public interface AdvertLifecycle {

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
