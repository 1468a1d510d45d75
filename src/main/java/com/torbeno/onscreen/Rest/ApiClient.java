package com.torbeno.onscreen.Rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the settings server. BASE_URL is a setting: it points at this
 * machine by default, and a test points it at its own server.
 */
public class ApiClient {
    public static String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        // Callbacks run on the main thread, where the splash touches its views and activities.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
