/*
 * Robolectric tests of both players, with the shared state set up the way the home screen leaves
 * it. setUp fills videoPath with HomeTest.PATHS, and start fills pathPos with the picks and
 * chooses the player class by their count. Views are found by resource name, so one test body
 * covers every pane through the id suffixes in TWO and FOUR. prepare calls the prepared listener
 * that the player set on a VideoView with a new MediaPlayer, as the media host would when a clip
 * is ready. The tests cover the picked paths, play and pause, keeping mute, stopping timers,
 * seeking, the control bar, swipes, brightness, volume, the hint dialog and fitting the aspect
 * ratio.
 */
package com.torbeno.onscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Both players as the home opens them, with Robolectric playing the device. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Suffixes for pane ids in order: the first pane uses the bare name, such as videoview, and
     * the second uses videoview2; FOUR adds 3 and 4.
     */
    static final String[] TWO = {"", "2"};
    static final String[] FOUR = {"", "2", "3", "4"};

    @Before
    public void setUp() {
        // videoPath is static, so whatever an earlier test left is replaced by the five known
        // paths, letting the picks index into PATHS.
        Multivid_SUtil.videoPath.clear();
        Multivid_SUtil.videoPath.addAll(Arrays.asList(HomeTest.PATHS));
    }

    /** Marks the given videos as the home does and opens the player for that many. */
    static Activity open(Integer... picks) {
        return start(picks).get();
    }

    static ActivityController<? extends Activity> start(Integer... picks) {
        Multivid_VUtil.pathPos.clear();
        Multivid_VUtil.pathPos.addAll(Arrays.asList(picks));
        // This follows the home screen's rule: two picks open the two-pane player and any other
        // count opens the four-pane one.
        Class<? extends Activity> player = picks.length == 2 ? Multivid_TwoVideoActivity.class : Multivid_FourVideoActivity.class;
        return Robolectric.buildActivity(player).setup();
    }

    static <T extends View> T view(Activity player, String name) {
        // getIdentifier resolves an id from its name at run time, which lets tests build names
        // such as play_btn2; an unknown name gives 0, and findViewById then returns null.
        return player.findViewById(player.getResources().getIdentifier(name, "id", player.getPackageName()));
    }

    static VideoView video(Activity player, String pane) {
        return view(player, "videoview" + pane);
    }

    /** The host's part: the clip is ready, handed to the listener that the player set. */
    static MediaPlayer prepare(Activity player, String pane) {
        MediaPlayer mp = new MediaPlayer();
        // The shadow holds the listener that the player registered. Calling it imitates the clip
        // becoming ready, and the returned MediaPlayer lets tests read the volume the player set.
        shadowOf(video(player, pane)).getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    static int icon(Activity player, String pane) {
        // Returns the drawable resource the play button currently shows, for comparison with
        // R.drawable.paused or R.drawable.playd.
        return shadowOf(((ImageView) view(player, "play_btn" + pane)).getDrawable()).getCreatedFromResId();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down at (x, y), moved to each further point in turn, and lifted there. */
    static void touch(View view, float x, float y, float... moves) {
        // All events share one down time and are spaced 20 ms apart. touch(v, 50, 100, 250, 100)
        // sends a move at +20 ms and the up at +80 ms, a 200 px rightward drag. With no moves, the
        // up comes at +40 ms at the same point, which is a tap.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moves.length; i += 2) {
            x = moves[i];
            y = moves[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last point it moved to.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * (moves.length + 2), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bothPlayersPlayThePickedVideos() {
        // The picks are out of order, so the test shows that pane i plays PATHS[picks[i]] rather
        // than a sorted list.
        for (Integer[] picks : new Integer[][]{{3, 1}, {4, 0, 2, 1}}) {
            Activity player = open(picks);
            String[] panes = picks.length == 2 ? TWO : FOUR;
            for (int i = 0; i < panes.length; i++) {
                assertEquals(HomeTest.PATHS[picks[i]], shadowOf(video(player, panes[i])).getVideoPath());
                prepare(player, panes[i]);
                assertTrue(video(player, panes[i]).isPlaying());
                // Once its clip is ready, each pane plays and shows the paused icon.
                assertEquals(R.drawable.paused, icon(player, panes[i]));
            }
        }
    }

    @Test
    public void playPauseAndMuteWorkOnEveryPane() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            Activity player = open(picks);
            for (String pane : picks.length == 2 ? TWO : FOUR) {
                MediaPlayer mp = prepare(player, pane);
                // The first click pauses the pane and shows playd; the second resumes it and shows
                // paused again.
                view(player, "play_btn" + pane).performClick();
                assertFalse(video(player, pane).isPlaying());
                assertEquals(R.drawable.playd, icon(player, pane));
                view(player, "play_btn" + pane).performClick();
                assertTrue(video(player, pane).isPlaying());
                assertEquals(R.drawable.paused, icon(player, pane));

                // Muting sets the pane's MediaPlayer volume to 0 and swaps the mute button for
                // unmute; unmuting restores 1 and shows mute again.
                view(player, "mute_btn" + pane).performClick();
                assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
                assertEquals(View.GONE, view(player, "mute_btn" + pane).getVisibility());
                view(player, "unmute_btn" + pane).performClick();
                assertEquals(1f, shadowOf(mp).getRightVolume(), 0f);
                assertEquals(View.VISIBLE, view(player, "mute_btn" + pane).getVisibility());
            }
        }
    }

    @Test
    public void aPaneMutedBeforeItsClipIsReadyOrBeforeASwipeStaysMuted() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            Activity player = open(picks);
            // The first pane is muted before its clip is ready, so this passes only if the player
            // applies the mute state when the clip becomes ready.
            view(player, "mute_btn").performClick();
            assertEquals(0f, shadowOf(prepare(player, "")).getLeftVolume(), 0f);
            // A rightward drag switches the first pane's clip. The new MediaPlayer from the next
            // prepare must still be muted, and the unmute button must stay visible.
            touch(video(player, ""), 50, 100, 250, 100);
            assertEquals(0f, shadowOf(prepare(player, "")).getLeftVolume(), 0f);
            assertEquals(View.VISIBLE, view(player, "unmute_btn").getVisibility());
        }
    }

    @Test
    public void aPlayerLeftStopsItsReadoutTimers() throws InterruptedException {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            // The controller is kept so the test can drive the player through pause, stop and
            // destroy.
            ActivityController<? extends Activity> controller = start(picks);
            Activity player = controller.get();
            prepare(player, "");
            // A swipe and a second prepare run the ready path twice before the player is
            // destroyed.
            touch(video(player, ""), 50, 100, 250, 100);
            prepare(player, "");
            controller.pause().stop().destroy();
            Handler readout = player instanceof Multivid_TwoVideoActivity
                    ? ((Multivid_TwoVideoActivity) player).mHandler : ((Multivid_FourVideoActivity) player).mHandler;
            // Messages already queued are removed first. The main looper is not advanced during
            // the real-time sleep, so message 1 could be queued again only by a sender running
            // outside the looper, such as a timer thread left running after destroy.
            readout.removeMessages(1);
            Thread.sleep(1500);
            assertFalse(readout.hasMessages(1));
        }
    }

    @Test
    public void seekingMovesThePlayAndTheReadoutShowsMinutesAndSeconds() {
        Multivid_TwoVideoActivity player = (Multivid_TwoVideoActivity) open(0, 1);
        // A duration of 200000 ms is 3 min 20 s, so the total reads 03:20.
        shadowOf(player.mVideo).setDuration(200000);
        MediaPlayer mp = prepare(player, "");
        assertEquals("03:20", ((TextView) view(player, "total_time")).getText().toString());

        SeekBar bar = view(player, "seekbar");
        // With fromUser true, progress 50 seeks to 100000 ms, half of 200000, which shows the bar
        // working as a 0 to 100 scale.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals(100000, player.mVideo.getCurrentPosition());
        // With fromUser false, as when the player moves the bar itself, no seek happens.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, false);
        assertEquals(100000, player.mVideo.getCurrentPosition());
        // Message 1 is the readout tick, and idle(0) runs it: position 100000 ms shows 01:40 and
        // puts the bar back at 50.
        player.mHandler.sendEmptyMessage(1);
        idle(0);
        assertEquals("01:40", ((TextView) view(player, "play_time")).getText().toString());
        assertEquals(50, bar.getProgress());

        // On completion, the pane shows the play icon again and the readout and bar reset to zero.
        shadowOf(player.mVideo).getOnCompletionListener().onCompletion(mp);
        assertEquals(R.drawable.playd, icon(player, ""));
        assertEquals("00:00", ((TextView) view(player, "play_time")).getText().toString());
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void theBarHidesByItselfAndATapTogglesIt() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            Activity player = open(picks);
            prepare(player, "2");
            View bar = view(player, "bottom_layout2");
            // After 5 s plus a 1 s margin, the bar of the second pane has hidden itself.
            idle(5000 + 1000);
            assertEquals(View.GONE, bar.getVisibility());
            // One tap shows the bar and a second tap hides it; 5 s later it is still hidden, so
            // the auto-hide timer does not bring it back.
            touch(video(player, "2"), 50, 50);
            assertEquals(View.VISIBLE, bar.getVisibility());
            touch(video(player, "2"), 50, 50);
            idle(1000);
            assertEquals(View.GONE, bar.getVisibility());
            idle(5000);
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void swipesMoveThroughTheListAndWrapAtBothEnds() {
        // The picks 0 and 4 are the first and last of the five paths, and the four-pane case
        // repeats them so every pane wraps.
        for (Integer[] picks : new Integer[][]{{0, 4}, {0, 4, 0, 4}}) {
            Activity player = open(picks);
            String[] panes = picks.length == 2 ? TWO : FOUR;
            for (int i = 0; i < panes.length; i++) {
                VideoView video = video(player, panes[i]);
                int at = picks[i];
                // From 0 the steps go back to 4, then forward to 0 and 1; from 4 they go forward
                // to 0, then back to 4 and 3. A rightward drag steps forward.
                int[] steps = at == 0 ? new int[]{-1, +1, +1} : new int[]{+1, -1, -1};
                for (int step : steps) {
                    touch(video, step > 0 ? 50 : 250, 100, step > 0 ? 250 : 50, 100);
                    // Adding the list length before the modulo keeps the index non-negative: (0 -
                    // 1 + 5) % 5 is 4.
                    at = (at + step + HomeTest.PATHS.length) % HomeTest.PATHS.length;
                    assertEquals(HomeTest.PATHS[at], shadowOf(video).getVideoPath());
                }
            }
        }
    }

    @Test
    public void brightnessStripsFollowAVerticalDrag() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            Activity player = open(picks);
            // The two-pane player has a single strip, brightlay; the four-pane player has
            // brightlay and brightlay2, so TWO is reused here as their suffixes.
            for (String strip : picks.length == 2 ? new String[]{""} : TWO) {
                // Starting from 128 leaves room both ways: a 20 px drag down must lower the value
                // and the drag back up must raise it.
                Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
                touch(view(player, "brightlay" + strip), 10, 100, 10, 120);
                int lowered = Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                assertTrue(lowered < 128);
                // The toast shows the level out of 255 as a percentage with integer division: 120
                // gives 12000 / 255, which shows as 47%.
                assertEquals(lowered * 100 / 255 + "%", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.bri)).getText().toString());
                touch(view(player, "brightlay" + strip), 10, 120, 10, 100);
                assertTrue(Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) > lowered);
            }
        }
    }

    @Test
    public void volumeStripsFollowAVerticalDrag() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            Activity player = open(picks);
            AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            for (String strip : picks.length == 2 ? new String[]{""} : TWO) {
                // Starting at half the maximum, a 60 px drag down must lower the music volume. The
                // toast shows lowered * 100 / max with integer division, so 5 of 15 would show
                // 33%.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
                touch(view(player, "vollay" + strip), 10, 100, 10, 160);
                int lowered = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                assertTrue(lowered < max / 2);
                assertEquals(lowered * 100 / max + "%", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vol)).getText().toString());
                touch(view(player, "vollay" + strip), 10, 160, 10, 100);
                assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > lowered);
            }
        }
    }

    @Test
    public void theSwipeHintShowsInBothPlayersAndIsDismissed() {
        for (Integer[] picks : new Integer[][]{{0, 1}, {0, 1, 2, 3}}) {
            open(picks);
            // The hint is the latest dialog, the one shown when the player opened.
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint instanceof Multivid_SwipePopup);
            assertTrue(hint.isShowing());
            hint.findViewById(R.id.btnOk).performClick();
            assertFalse(hint.isShowing());
        }
    }

    @Test
    public void theVideoFitsItsPaneAtTheClipsAspectRatio() {
        Multivid_FullScreenVideo video = view(open(0, 1), "videoview");
        // Each case gives the clip's width and height and the expected measured size in a 1080 by
        // 1080 pane. 1920 by 1080 scales to 1080 by 1080 * 1080 / 1920 = 607.5, shown as 607,
        // while a zero size or a square clip fills the pane.
        int[][] cases = {{0, 0, 1080, 1080}, {1920, 1080, 1080, 607}, {1080, 1920, 607, 1080}, {640, 640, 1080, 1080}};
        for (int[] c : cases) {
            video.setVideoWidth(c[0]);
            video.setVideoHeight(c[1]);
            // forceLayout makes the next measure run again instead of reusing the previous result,
            // which used the old clip size.
            video.forceLayout();
            int exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
            video.measure(exactly, exactly);
            assertEquals(c[2], video.getMeasuredWidth());
            assertEquals(c[3], video.getMeasuredHeight());
        }
    }
}
