/*
 * Static helpers that read and write typed values in one private SharedPreferences file named
 * PREF_NAME, opened through the given Context on each call. Setters write with commit, which
 * stores the change before returning. Getters return the caller's default when the key is absent.
 * The string constants are key names that callers pass in, and clearlogin removes every key in the
 * file.
 */
package com.torbeno.onscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String PREF_NAME = "PREF_PROFILE";
    public static final int MODE = Context.MODE_PRIVATE;

    public static final String PrivacyPolicy = "PrivacyPolicy";

    public static final String Ad_Status = "Ad_Status";
    public static final String AD_INTER_ID = "AD_INTER_ID";
    public static final String AD_BANNER_ID = "AD_BANNER_ID";
    public static final String AD_NATIVE_ID = "AD_NATIVE_ID";

    public static final String AD_App_ID = "AD_App_ID";
    public static final String Ad_Link = "Ad_Link";
    public static final String Ad_Img = "Ad_Img";


    public static void setBoolean(Context context, String key, boolean value) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // ignored here.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // A key stored under a different type makes this throw ClassCastException instead of
        // returning the default.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void clearlogin(Context context) {
        // Also wipes the privacy and ad keys kept in the same file.
        getPreferences(context).edit().clear().commit();
    }
}
