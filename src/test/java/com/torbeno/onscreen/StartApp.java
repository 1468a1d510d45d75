package com.torbeno.onscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher activity, through the splash to the
 * home screen. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent next = LaunchTest.launch(app);
        System.out.println("Splash done, opening " + next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.rvVideos);
        System.out.println("Home screen shows " + grid.getAdapter().getItemCount() + " videos");
    }
}
