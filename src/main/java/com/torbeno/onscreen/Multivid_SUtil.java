package com.torbeno.onscreen;

import java.util.ArrayList;

/**
 * The device's video paths, filled by the home screen and read by both players.
 */
public class Multivid_SUtil {
    public static ArrayList<String> videoPath = new ArrayList<>();
}
