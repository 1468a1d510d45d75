/*
 * Static helpers that read the display metrics of the given context: screen width, screen height
 * and a dp-to-pixel conversion.
 */
package com.torbeno.onscreen;

import android.content.Context;

public class Multivid_Util {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at
        // density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
