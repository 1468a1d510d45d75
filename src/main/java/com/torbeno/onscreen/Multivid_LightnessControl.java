/*
 * Static helpers that read and write the system screen brightness and brightness mode through the
 * activity's content resolver. isAutoBrightness and setLightness swallow any exception. The two
 * mode-toggling methods let write failures, such as a missing permission, reach the caller.
 */
package com.torbeno.onscreen;

import android.app.Activity;
import android.provider.Settings;

public class Multivid_LightnessControl {

    public static boolean isAutoBrightness(Activity aty) {
        // If the mode setting cannot be read, the method returns false, so the screen is treated
        // as manual.
        boolean automaticBrightness = false;
        try {
            automaticBrightness = Settings.System.getInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
        }
        return automaticBrightness;
    }

    public static void setLightness(Activity aty, int brightness) {
        try {
            // The manual mode is written first so the manual brightness value takes effect.
            // Writing system settings can throw without write-settings permission, and that
            // error is silently ignored.
            Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
        }
    }

    public static int getLightness(Activity aty) {
        // The default argument makes an absent setting return -1 instead of throwing.
        return Settings.System.getInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static void stopAutoBrightness(Activity aty) {
        Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void startAutoBrightness(Activity aty) {
        Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

}
