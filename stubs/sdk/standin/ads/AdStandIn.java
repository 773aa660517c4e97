// Stand-in helper shared by the ad-network stand-ins (no network's own class): answers on the main
// looper, the per-network no-fill switches, and the "AD" placeholder a show plays through in.
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class AdStandIn {
    /** Networks that answer no-fill: "gdt", "bytedance", "mintegral", "oneway", "uniplay". */
    public static final Set<String> noFill = new HashSet<>();
    /** How long a shown ad stays up before it has played through (main-looper time). */
    public static final long PLAY_MILLIS = 1000;

    /** What a network does at each step of a show. */
    public interface Play {
        void shown();

        void clicked();

        void ended(boolean playedThrough);
    }

    private static AdStandIn showing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final Play play;
    private final boolean ownView;
    private final Runnable end = () -> end(true);

    private AdStandIn(View view, Play play, boolean ownView) {
        this.view = view;
        this.play = play;
        this.ownView = ownView;
    }

    /** True when the network's switch says no-fill, or the request names no slot. */
    public static boolean noFill(String network, String... ids) {
        for (String id : ids) {
            if (id == null || id.isEmpty()) return true;
        }
        return noFill.contains(network);
    }

    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain solid-coloured view with the word "AD". */
    public static TextView placeholder(Context context) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.DKGRAY);
        v.setTextColor(Color.WHITE);
        return v;
    }

    /** Shows a full-screen placeholder over the activity's content and plays it through. */
    public static AdStandIn show(Activity activity, Play play) {
        View v = placeholder(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return start(v, play, true);
    }

    /** Plays an ad in a view its owner has put on screen. */
    public static AdStandIn play(View view, Play play) {
        return start(view, play, false);
    }

    private static AdStandIn start(View view, Play play, boolean ownView) {
        AdStandIn s = new AdStandIn(view, play, ownView);
        showing = s;
        view.setOnClickListener(v -> play.clicked());
        s.handler.post(play::shown);
        s.handler.postDelayed(s.end, PLAY_MILLIS);
        return s;
    }

    /** The ad on screen now, null when none. */
    public static AdStandIn showing() {
        return showing;
    }

    /** The user taps the ad. */
    public void click() {
        view.performClick();
    }

    /** The user closes the ad before it has played through. */
    public void close() {
        handler.removeCallbacks(end);
        end(false);
    }

    /** Stops the show without telling the network (its view was destroyed). */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if (showing == this) showing = null;
    }

    private void end(boolean playedThrough) {
        if (showing == this) showing = null;
        if (ownView && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        play.ended(playedThrough);
    }
}
