// Stand-in for the Unity player: a plain view that keeps the calls it gets; UnitySendMessage prints.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	/** The messages sent to the game, as "object.method(text)". */
	public static final List<String> messages = new ArrayList<>();
	/** The calls this player got, e.g. "pause", "windowFocusChanged true", "injectEvent KeyEvent". */
	public final List<String> calls = new ArrayList<>();

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Only records and prints; Unity delivers it to that method on the named GameObject.
	 */
	public static void UnitySendMessage(String object, String method, String text) {
		String message = object + "." + method + "(" + text + ")";
		synchronized (messages) {
			messages.add(message);
		}
		System.out.println("UnitySendMessage: " + message);
	}

	public void start() {
		calls.add("start");
	}

	public void resume() {
		calls.add("resume");
	}

	public void pause() {
		calls.add("pause");
	}

	public void stop() {
		calls.add("stop");
	}

	public void destroy() {
		calls.add("destroy");
	}

	public void lowMemory() {
		calls.add("lowMemory");
	}

	public void configurationChanged(Configuration configuration) {
		calls.add("configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus) {
		calls.add("windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		calls.add("injectEvent " + event.getClass().getSimpleName());
		return true;
	}
}
