package com.torbeno.onscreen;

import java.util.ArrayList;

/**
 * The marked positions in Multivid_SUtil.videoPath and how many of them the chosen player takes.
 */
public class Multivid_VUtil {
    public static ArrayList<Integer> pathPos = new ArrayList<>();
    public static int videos = 2;
}
