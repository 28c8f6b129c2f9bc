// Stand-in for the Unity engine, which is not here: it prints each message sent to the game's
// scripts and keeps it, as "object|method|message", for a test to read.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    /**
     * Only prints and records here, where Unity's UnitySendMessage calls the named method on the
     * named scene object's scripts, with the message as its argument.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        messages.add(gameObject + "|" + method + "|" + message);
    }
}
