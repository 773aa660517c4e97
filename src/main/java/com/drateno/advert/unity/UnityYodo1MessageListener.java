/*
 * Hands a message and its parameters to a game object named by the caller.
 */
package com.drateno.advert.unity;

public interface UnityYodo1MessageListener {

    void unitySendMessage(String gameObject, String msg, String parms);
}
