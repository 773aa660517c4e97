/*
 * Bridges the Unity game layer to the Yodo1Advert ad manager on Android. initSDK stores the host
 * activity, installs a listener that forwards to UnityPlayer.UnitySendMessage, and then starts
 * Yodo1Advert. The activity and listener are static fields shared by every call. initSDK or
 * onCreate must therefore run before the lifecycle methods, which dereference the activity and
 * post each matching Yodo1Advert call to its UI thread. Messages for Unity go through
 * unitySendMessage, which logs them and passes them on only once a listener is set.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.util.common.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

public class UnityYodo1SDK {

    static Activity activity;
    private static UnityYodo1MessageListener listener;
    public static void initSDK(Activity activity, String appKey) {

        UnityYodo1SDK.activity = activity;

        // The listener is registered before Yodo1Advert.initSDK runs, so unitySendMessage has a
        // target from that point on.
        onCreate(activity, new UnityYodo1MessageListener() {
            @Override
            public void unitySendMessage(String gameObject, String msg, String parms) {
                UnityPlayer.UnitySendMessage(gameObject, msg, parms);
            }
        });
        Yodo1Advert.initSDK(activity, appKey);
    }

    /**
     * Copies each element as a string in index order. If reading an element throws, the stack
     * trace is printed and the elements copied so far are returned. A null array throws on
     * length() inside the try, so it yields an empty list, never null.
     */
    public static ArrayList<String> getList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                list.add(jsonArray.getString(j));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 设置是否打印日志
     */
    public static void setLogEnable(boolean isDebug) {
        Yodo1Advert.setOnLog(isDebug);
    }

    /**
     * 加载广告开关
     */
    public static void setLoadAdForMobile(boolean loadAdEnable) {
        Yodo1Advert.setLoadAdForMobile(loadAdEnable);
    }

    public static void onRestart() {

    }

    public static void onCreate(Activity activity, UnityYodo1MessageListener listener) {
        UnityYodo1SDK.activity = activity;
        UnityYodo1SDK.listener = listener;
    }

    public static void onDestroy() {
        // runOnUiThread runs the call at once when already on the UI thread; otherwise it queues
        // the call, and it may run after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onDestroy(activity);
            }
        });
    }

    public static void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onResume(activity);
            }
        });
    }

    public static void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onPause(activity);
            }
        });
    }

    public static void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onStart(activity);
            }
        });
    }

    public static void onStop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onStop(activity);
            }
        });
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Logs every outgoing message. If neither initSDK nor onCreate has set a listener, the message
     * is dropped after logging.
     */
    public static void unitySendMessage(String gameObject, String msg, String parms) {

        Logger.error("Yodo1SDK, Android call Unity --- callname ：  " + msg +
                "   sendMsg:  " + parms);
        if (listener != null) {
            listener.unitySendMessage(gameObject, msg, parms);
        }
    }
}
