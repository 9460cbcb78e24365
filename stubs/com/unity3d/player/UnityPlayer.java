/*
 * Stand-in for Unity's UnityPlayer (the engine is not part of this project): it keeps the current
 * activity and prints each message sent to the game's C# scripts as one line.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only prints the message, unlike Unity, which invokes that method on the named
        // GameObject.
        System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}
