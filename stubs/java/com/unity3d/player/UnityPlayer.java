/*
 * Stand-in for the Unity engine's UnityPlayer (the engine itself can't run here). It keeps each
 * message the SDK sends to the game, in order, and prints it, so a reader sees what the game would
 * receive.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent so far, as "gameObject|method|message". */
    public static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "|" + method + "|" + message;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
