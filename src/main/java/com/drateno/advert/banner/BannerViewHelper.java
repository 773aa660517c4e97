/*
 * Attaches a banner view to the activity's content frame at a position built from the align bits,
 * and detaches it again. show first takes the view off any parent it has, since a view can only
 * have one parent.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places a banner view in the activity's content. Align bits: 1 left, 2 centre, 4 right, 8 top,
 * 16 middle, 32 bottom (34 is bottom centre).
 */
public final class BannerViewHelper {

    private BannerViewHelper() {
    }

    public static void show(Activity activity, View view, int align) {
        // Each set bit adds its Gravity flag; for example 34 is 2|32, which gives
        // CENTER_HORIZONTAL|BOTTOM.
        int gravity = ((align & 1) != 0 ? Gravity.LEFT : 0) | ((align & 2) != 0 ? Gravity.CENTER_HORIZONTAL : 0)
                | ((align & 4) != 0 ? Gravity.RIGHT : 0) | ((align & 8) != 0 ? Gravity.TOP : 0)
                | ((align & 16) != 0 ? Gravity.CENTER_VERTICAL : 0) | ((align & 32) != 0 ? Gravity.BOTTOM : 0);
        // Without this, addView would throw for a view that is already attached elsewhere.
        hide(view);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * Does nothing for a null view or for a view without a ViewGroup parent.
     */
    public static void hide(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
