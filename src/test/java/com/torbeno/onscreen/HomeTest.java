/*
 * Robolectric tests of the home screen, where a ContentProvider is registered under the MediaStore
 * authority so that the activity's video query returns the five PATHS entries. setUp registers the
 * provider and resets the shared count. openHome grants the permission and builds a visible
 * activity so the grid lays out its cells. tap clicks a cell's image, and play clicks the play
 * button. The tests check loading after the permission is granted, the cap on marks, unmarking and
 * which player starts for each count.
 */
package com.torbeno.onscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home screen over the videos that a test-registered MediaStore provider holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Five paths, so the grid positions run from 0 to 4; PlayerTest reuses these paths as the
     * device list.
     */
    static final String[] PATHS = {"/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/c.mp4", "/sdcard/d.mp4", "/sdcard/e.mp4"};

    /** Serves PATHS as the device's video table. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns follow the requested projection, so the activity's one-column
            // DATA query gets one-column rows. Any other uri gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : PATHS) {
                    cursor.addRow(new Object[]{path});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Multivid_HomeActivity home;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        // Registering under the MediaStore authority makes the content resolver send
        // EXTERNAL_CONTENT_URI queries to Videos.
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Videos.class).create(info);
        // videos is static, and a test that presses btnFour leaves it at 4, so each test starts
        // back at 2.
        Multivid_VUtil.videos = 2;
    }

    void openHome() {
        // Granting before the build makes onCreate load at once instead of asking. The first
        // test's check that READ_MEDIA_VIDEO is requested shows the tests run on the branch for
        // SDK 33 and above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // visible() attaches the window, so the RecyclerView lays out and creates holders; the
        // idle then runs any pending layout and posts.
        home = Robolectric.buildActivity(Multivid_HomeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Multivid_VidAdapter.FileHolder cell(int position) {
        RecyclerView grid = home.findViewById(R.id.rvVideos);
        // The holder is cast to the adapter's type so tests can reach imageView and ivSelect; a
        // position that is not laid out gives null.
        return (Multivid_VidAdapter.FileHolder) grid.findViewHolderForAdapterPosition(position);
    }

    void tap(int... positions) {
        for (int position : positions) {
            cell(position).imageView.performClick();
        }
    }

    void play() {
        home.findViewById(R.id.btnPlay).performClick();
    }

    @Test
    public void listsTheDeviceVideosOnceReadingIsAllowed() {
        // No permission is granted here, so onCreate only requests it and the list stays empty.
        home = Robolectric.buildActivity(Multivid_HomeActivity.class).setup().get();
        assertEquals(0, Multivid_SUtil.videoPath.size());
        String asked = Manifest.permission.READ_MEDIA_VIDEO;
        assertEquals(asked, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // A denial loads nothing; only the grant loads all five paths, in provider order, and the
        // adapter's count matches.
        home.onRequestPermissionsResult(1, new String[]{asked}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, Multivid_SUtil.videoPath.size());
        home.onRequestPermissionsResult(1, new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(PATHS), Multivid_SUtil.videoPath);
        assertEquals(PATHS.length, ((RecyclerView) home.findViewById(R.id.rvVideos)).getAdapter().getItemCount());
    }

    @Test
    public void marksAreCappedAndPlayWaitsForTheRightCount() {
        openHome();
        // With the count at 2, the third tap is refused: a toast appears, no overlay is shown and
        // pathPos keeps the first two positions in tap order.
        tap(0, 1, 2);
        assertEquals("Select only 2 Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cell(2).ivSelect.getVisibility());
        assertEquals(Arrays.asList(0, 1), Multivid_VUtil.pathPos);

        // Tapping a marked cell unmarks it and removes that position, leaving [1].
        tap(0);
        assertEquals(View.GONE, cell(0).ivSelect.getVisibility());
        assertEquals(Arrays.asList(1), Multivid_VUtil.pathPos);
        // One mark of the two required means play only shows a toast and starts nothing.
        play();
        assertEquals("Select 2 Videos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Marking 3 brings the count back to two, so play opens the two-video player.
        tap(3);
        assertEquals(View.VISIBLE, cell(3).ivSelect.getVisibility());
        play();
        assertEquals(Multivid_TwoVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourVideosOpenTheFourPlayer() {
        openHome();
        tap(0, 1);
        // Pressing btnFour clears the marks made under the count of 2, and after the idle the
        // redraw hides their overlays.
        home.findViewById(R.id.btnFour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Multivid_VUtil.pathPos.size());
        assertEquals(View.GONE, cell(0).ivSelect.getVisibility());

        // Four marks in any order meet the count of four.
        tap(4, 3, 2, 1);
        play();
        assertEquals(Multivid_FourVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
