package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). It holds the current
 * activity, and UnitySendMessage prints each message as
 * "UnitySendMessage <object> <method> <message>" and keeps it for a run to read.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    private static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + " " + method + " " + message;
        System.out.println(line);
        synchronized (messages) {
            messages.add(line);
        }
    }

    /**
     * The messages sent so far, oldest first.
     */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }
}
