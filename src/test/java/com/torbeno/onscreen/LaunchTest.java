/*
 * Robolectric tests that start the manifest's launcher activity against a MockWebServer acting as
 * the settings server. setUp starts the server, points ApiClient.BASE_URL at it and clears the
 * stored preferences. Each launch must end by opening the home screen. Only a status-200 answer
 * carrying all eight keys stores them, and with no network no request is made at all.
 */
package com.torbeno.onscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torbeno.onscreen.Rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** The splash, started as the launcher starts it, against a local settings server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * SENT[i] is the key in the answer and STORED[i] is the preference it must land in, paired by
     * index; settings(n) sends only the first n keys.
     */
    static final String[] SENT = {"Ad_Nattve_id", "Ad_App_id", "Ad_Banner_id", "Ad_Inter_id", "Ad_Img", "Ad_Link", "Ad_Status", "PrivacyPolicy"};
    static final String[] STORED = {SharedPref.AD_NATIVE_ID, SharedPref.AD_App_ID, SharedPref.AD_BANNER_ID, SharedPref.AD_INTER_ID, SharedPref.Ad_Img, SharedPref.Ad_Link, SharedPref.Ad_Status, SharedPref.PrivacyPolicy};

    final Context app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // getClient reads BASE_URL each time it builds a client, so setting it before the launch
        // sends the splash's request to this server.
        ApiClient.BASE_URL = server.url("/").toString();
        // Settings stored by an earlier test would break the check that a bad answer stores
        // nothing.
        SharedPref.clearlogin(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * settings(2), for example, builds
     * {"status":1,"data":{"Ad_Nattve_id":"value0","Ad_App_id":"value1"}}.
     */
    static String settings(int keys) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < keys; i++) {
            data.append(i == 0 ? "" : ",").append('"').append(SENT[i]).append("\":\"value").append(i).append('"');
        }
        return "{\"status\":1,\"data\":{" + data + "}}";
    }

    /** Starts the manifest's launcher activity and runs it until it opens the next screen. */
    static Intent launch(Context app) throws Exception {
        // The activity is taken from the manifest's launch intent, so the test exercises whatever
        // the launcher would start.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The main looper's clock moves forward by 2400 ms, running every post due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        // The request runs off the main thread, and ApiClient posts Retrofit callbacks to the main
        // looper. The loop therefore sleeps in real time and idles the looper so the callback can
        // run, giving up after 500 tries of 10 ms, about 5 s.
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // When the splash opens the next screen, it must also finish itself.
                assertTrue(splash.isFinishing());
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the splash opened nothing");
    }

    static void assertHome(Intent next) {
        assertEquals(Multivid_HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchStoresTheSettingsAndOpensHome() throws Exception {
        server.enqueue(new MockResponse().setBody(settings(8)));
        assertHome(launch(app));
        HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/adsapi.php", asked.encodedPath());
        assertEquals("multivideo", asked.queryParameter("app"));
        for (int i = 0; i < STORED.length; i++) {
            assertEquals("value" + i, SharedPref.getString(app, STORED[i], null));
        }
    }

    @Test
    public void anAnswerThatIsNotAWhole200OpensHomeAndStoresNothing() throws Exception {
        // The four answers are a 500, a 201, a 200 missing its last key, and a connection dropped
        // at the start. Each must still lead to home and store nothing.
        MockResponse[] answers = {
                new MockResponse().setResponseCode(500).setBody(settings(8)),
                new MockResponse().setResponseCode(201).setBody(settings(8)),
                new MockResponse().setBody(settings(7)),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
        };
        for (MockResponse answer : answers) {
            server.enqueue(answer);
            assertHome(launch(app));
            // getAll must be empty, so even partial data is rejected: the seven-key answer stores
            // none of its seven values.
            assertTrue(SharedPref.getPreferences(app).getAll().isEmpty());
        }
        // One request per launch: none of the bad answers is retried.
        assertEquals(answers.length, server.getRequestCount());
    }

    @Test
    public void offlineOpensHomeWithoutAsking() throws Exception {
        // With no active network, the splash must open home without sending a single request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertHome(launch(app));
        assertEquals(0, server.getRequestCount());
    }
}
