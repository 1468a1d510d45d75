/*
 * Plays four videos side by side on a landscape, full-screen screen. Each pane has its own play
 * button, mute pair, time labels, seek bar and sliding control bar. Every pane N has a matching
 * Handler, hide Runnable, seek listener, Timer and path index. onCreate reads four starting
 * indexes from Multivid_VUtil.pathPos and calls playVideoN, which loads entries of
 * Multivid_SUtil.videoPath; once a clip is prepared, a Timer makes the pane's Handler refresh its
 * labels and seek bar on the UI thread. Horizontal swipes step a pane's index with wraparound,
 * taps toggle its bar, and vertical drags on two brightness strips and two volume strips change
 * screen lightness and the music stream volume through one shared set of motion fields.
 */
package com.torbeno.onscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Multivid_FourVideoActivity extends Activity implements
        View.OnClickListener {
    /**
     * The four video views, one per pane. Fields with suffixes 2 to 4 repeat the pane-1 wiring, so
     * a change to one pane's behaviour normally has to be made in all four places.
     */
    Multivid_FullScreenVideo mVideo, mVideo2, mVideo3, mVideo4;
    /**
     * Pane containers whose click toggles the matching control bar; each playVideoN call attaches
     * that click listener again.
     */
    LinearLayout fvLay, svLay, tvLay, foLay;

    ImageView mPlay, mPlay2, mPlay3, mPlay4;
    /**
     * The visible button of each mute/unmute pair is the pane's mute state: unmute showing means
     * muted. onPrepared reads it to silence a newly loaded clip, so a muted pane stays muted after
     * a swipe.
     */
    ImageView mute_btn, mute_btn2, mute_btn3, mute_btn4;
    ImageView unmute_btn, unmute_btn2, unmute_btn3, unmute_btn4;
    /**
     * Bottom control bars that showOrHide slides in and out; setLayLand gives them their height.
     */
    View mBottomView, mBottomView2, mBottomView3, mBottomView4;

    TextView mPlayTime, mPlayTime2, mPlayTime3, mPlayTime4;
    TextView mDurationTime, mDurationTime2, mDurationTime3, mDurationTime4;
    /**
     * Seek bars work on a 0..100 scale: progress is a percent of the clip's duration and secondary
     * progress is the buffer percentage.
     */
    SeekBar mSeekBar, mSeekBar2, mSeekBar3, mSeekBar4;

    AudioManager mAudioManager;
    /**
     * Milliseconds a shown control bar stays before its hide Runnable runs; also the delay
     * restarted when the user lets go of a seek bar.
     */
    int HIDE_TIME = 5000;

    Multivid_VolumnControl volumnController;
    Multivid_BrightnessControl brightnessController;
    /**
     * Screen height in pixels, set in onCreate; brightness and volume steps divide the drag
     * distance by it, so one full-height drag is the unit of change.
     */
    float height;
    float width;
    /**
     * Anchor of the last consumed drag point, shared by the brightness and volume listeners and
     * reset to 0 when a finger lifts.
     */
    float mLastMotionX, mLastMotionY;
    int startX, startY;
    /**
     * Drag thresholds in pixels: 1 dp for brightness and 10 dp for volume, set in onCreate, so a
     * volume step needs a longer move before it registers.
     */
    int threshold;
    int threshold2;
    LinearLayout brightlay, brightlay2, vollay, vollay2;
    /**
     * Drives both brightness strips. Each move is measured from the last consumed point, not from
     * touch-down, so every accepted step applies only the distance since the previous step.
     */
    private View.OnTouchListener brightListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // total keeps its sign: positive means the finger moved down the screen, which
                    // lowers lightness, and negative raises it.
                    float total = y - mLastMotionY;
                    float absDeltaX = Math.abs(x - mLastMotionX);
                    float absDeltaY = Math.abs(total);
                    // Only track the last position when the movement is mainly along one axis
                    if (absDeltaX <= threshold || absDeltaY <= threshold) {
                        // A mainly vertical move applies the distance and advances the anchor.
                        // Example with threshold 3 px: dx 1 and dy 12 qualify; with dy 2 the
                        // anchor stays put, so small moves add up over several events until one
                        // passes the threshold.
                        if (absDeltaX < threshold && absDeltaY > threshold) {
                            if (total > 0) lightDown(absDeltaY); else lightUp(absDeltaY);
                            mLastMotionX = x;
                            mLastMotionY = y;
                        } else if (absDeltaX > threshold && absDeltaY < threshold) {
                            // A mainly horizontal move advances the anchor without changing
                            // anything, so sideways drift is not carried into a later vertical
                            // step. If both axes pass the threshold, neither branch runs and the
                            // anchor stays.
                            mLastMotionX = x;
                            mLastMotionY = y;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Clearing the shared anchor on lift makes the next gesture, on either strip,
                    // start from its own touch-down point.
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    isClick = true;
                    break;

            }
            // Returning true consumes the gesture, so the strip keeps getting the MOVE and UP
            // events that follow DOWN.
            return true;
        }
    };
    /**
     * Auto-hide for pane 1's bar. The visibility check matters because showOrHide toggles: if the
     * user already hid the bar, calling it would show the bar again.
     */
    Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (mBottomView.getVisibility() == View.VISIBLE)
                showOrHide(mBottomView, mHandler, hideRunnable);
        }
    };
    Runnable hideRunnable2 = new Runnable() {

        @Override
        public void run() {
            if (mBottomView2.getVisibility() == View.VISIBLE)
                showOrHide(mBottomView2, mHandler2, hideRunnable2);
        }
    };
    Runnable hideRunnable3 = new Runnable() {

        @Override
        public void run() {
            if (mBottomView3.getVisibility() == View.VISIBLE)
                showOrHide(mBottomView3, mHandler3, hideRunnable3);
        }
    };
    Runnable hideRunnable4 = new Runnable() {

        @Override
        public void run() {
            if (mBottomView4.getVisibility() == View.VISIBLE)
                showOrHide(mBottomView4, mHandler4, hideRunnable4);
        }
    };
    boolean isClick = true;

    /**
     * Created on the activity's main thread, so the Timer thread reaches the views only through
     * its messages. Message 1 refreshes the time label and seek bar; message 2 toggles the control
     * bar.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The position is read several times per tick; each read can differ slightly
                    // while playing, which only affects the label by a few milliseconds.
                    if (mVideo.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        // Progress as an integer percent: position 30000 ms of a 120000 ms clip
                        // gives 25.
                        mSeekBar.setProgress(mVideo.getCurrentPosition() * 100
                                / mVideo.getDuration());
                        // Within the last 100 ms the display resets to 00:00 and 0, matching what
                        // onCompletion sets, so later ticks do not push the bar back to the end.
                        if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                        mSeekBar.setSecondaryProgress(mVideo
                                .getBufferPercentage());
                    } else {
                        // Position 0 (not started yet, or reset) shows the start of the clip.
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                case 2:
                    showOrHide(mBottomView, mHandler, hideRunnable);
                    break;

            }
        }
    };
    /**
     * Pane-2 counterpart of mHandler, fed by timer2 ticks and used with hideRunnable2.
     */
    Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mVideo2.getCurrentPosition() > 0) {
                        mPlayTime2.setText(formatTime(mVideo2.getCurrentPosition()));
                        mSeekBar2.setProgress(mVideo2.getCurrentPosition() * 100
                                / mVideo2.getDuration());
                        if (mVideo2.getCurrentPosition() > mVideo2.getDuration() - 100) {
                            mPlayTime2.setText("00:00");
                            mSeekBar2.setProgress(0);
                        }
                        mSeekBar2.setSecondaryProgress(mVideo2
                                .getBufferPercentage());
                    } else {
                        mPlayTime2.setText("00:00");
                        mSeekBar2.setProgress(0);
                    }

                    break;
                case 2:
                    showOrHide(mBottomView2, mHandler2, hideRunnable2);
                    break;

            }
        }
    };
    /**
     * Pane-3 counterpart of mHandler, fed by timer3 ticks and used with hideRunnable3.
     */
    Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mVideo3.getCurrentPosition() > 0) {
                        mPlayTime3.setText(formatTime(mVideo3.getCurrentPosition()));
                        mSeekBar3.setProgress(mVideo3.getCurrentPosition() * 100
                                / mVideo3.getDuration());
                        if (mVideo3.getCurrentPosition() > mVideo3.getDuration() - 100) {
                            mPlayTime3.setText("00:00");
                            mSeekBar3.setProgress(0);
                        }
                        mSeekBar3.setSecondaryProgress(mVideo3
                                .getBufferPercentage());
                    } else {
                        mPlayTime3.setText("00:00");
                        mSeekBar3.setProgress(0);
                    }

                    break;
                case 2:
                    showOrHide(mBottomView3, mHandler3, hideRunnable3);
                    break;

            }
        }
    };
    /**
     * Pane-4 counterpart of mHandler, fed by timer4 ticks and used with hideRunnable4.
     */
    Handler mHandler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mVideo4.getCurrentPosition() > 0) {
                        mPlayTime4.setText(formatTime(mVideo4.getCurrentPosition()));
                        mSeekBar4.setProgress(mVideo4.getCurrentPosition() * 100
                                / mVideo4.getDuration());
                        if (mVideo4.getCurrentPosition() > mVideo4.getDuration() - 100) {
                            mPlayTime4.setText("00:00");
                            mSeekBar4.setProgress(0);
                        }
                        mSeekBar4.setSecondaryProgress(mVideo4
                                .getBufferPercentage());
                    } else {
                        mPlayTime4.setText("00:00");
                        mSeekBar4.setProgress(0);
                    }

                    break;
                case 2:
                    showOrHide(mBottomView4, mHandler4, hideRunnable4);
                    break;

            }
        }
    };
    /**
     * Pane 1's seek listener. Touching the bar cancels the pending auto-hide and letting go
     * restarts the full HIDE_TIME, so the bar cannot slide away under the finger.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(
                    hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Progress set by the one-second handler tick also calls this with fromUser false;
            // skipping those calls keeps the tick from seeking the video.
            if (fromUser) {
                // Converts the percent back to milliseconds: 40 on a 200000 ms clip seeks to
                // 80000.
                mVideo.seekTo(progress * mVideo.getDuration() / 100);
            }
        }
    };
    /**
     * Pane-2 copy of the seek listener, bound to mVideo2, mHandler2 and hideRunnable2.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener2 = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler2.postDelayed(
                    hideRunnable2, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler2.removeCallbacks(hideRunnable2);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                mVideo2.seekTo(progress * mVideo2.getDuration() / 100);
            }
        }
    };
    /**
     * Pane-3 copy of the seek listener, bound to mVideo3, mHandler3 and hideRunnable3.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener3 = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler3.postDelayed(
                    hideRunnable3, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler3.removeCallbacks(hideRunnable3);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                mVideo3.seekTo(progress * mVideo3.getDuration() / 100);
            }
        }
    };
    /**
     * Pane-4 copy of the seek listener, bound to mVideo4, mHandler4 and hideRunnable4.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener4 = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler4.postDelayed(
                    hideRunnable4, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler4.removeCallbacks(hideRunnable4);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                mVideo4.seekTo(progress * mVideo4.getDuration() / 100);
            }
        }
    };
    /**
     * Indexes into Multivid_SUtil.videoPath of the clips in panes 2 to 4; pane 1 uses vpos. Swipes
     * change them and pass them to playVideoN.
     */
    int v2pos = 0, v3pos = 0, v4pos = 0;
    /**
     * Drives both volume strips with the same gesture rules as brightListener, but with threshold2
     * and music-volume steps instead of lightness steps.
     */
    private View.OnTouchListener volListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive total means a downward drag, which lowers the volume.
                    float total = y - mLastMotionY;
                    float absDeltaX = Math.abs(x - mLastMotionX);
                    float absDeltaY = Math.abs(total);
                    // Only track the last position when the movement is mainly along one axis
                    if (absDeltaX <= threshold2 || absDeltaY <= threshold2) {
                        if (absDeltaX < threshold2 && absDeltaY > threshold2) {
                            if (total > 0) volumeDown(absDeltaY); else volumeUp(absDeltaY);
                            mLastMotionX = x;
                            mLastMotionY = y;
                        } else if (absDeltaX > threshold2 && absDeltaY < threshold2) {
                            // Sideways drift is dropped by moving the anchor, as on the brightness
                            // strips.
                            mLastMotionX = x;
                            mLastMotionY = y;
                        }
                    }

                    break;
                // Lift clears the anchor shared with brightListener, so a later drag on a
                // brightness strip does not start from this strip's last point.
                case MotionEvent.ACTION_UP:
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    isClick = true;
                    break;

            }
            return true;
        }
    };

    /**
     * Order matters here: every view must be found before playVideoN runs, because onPrepared and
     * the click wiring use the buttons, labels and bars, and height must be set before any drag.
     * Multivid_VUtil.pathPos must hold at least four entries.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.multivid_four_view);

        // Full-screen flags and forced landscape suit four panes sharing one wide screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Volume drags change the STREAM_MUSIC level through this system service.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        width = Multivid_Util.getWidthInPx(this);
        // Brightness reacts after 1 dp of vertical travel and volume after 10 dp; the pixel values
        // depend on screen density.
        threshold = Multivid_Util.dip2px(this, 1);
        threshold2 = Multivid_Util.dip2px(this, 10);
        volumnController = new Multivid_VolumnControl(this);
        brightnessController = new Multivid_BrightnessControl(this);
        // Each control type has two strips that share one listener, so both strips of a pair act
        // the same.
        brightlay = findViewById(R.id.brightlay);
        brightlay.setOnTouchListener(brightListener);
        brightlay2 = findViewById(R.id.brightlay2);
        brightlay2.setOnTouchListener(brightListener);
        vollay = findViewById(R.id.vollay);
        vollay.setOnTouchListener(volListener);
        vollay2 = findViewById(R.id.vollay2);
        vollay2.setOnTouchListener(volListener);

        // Pane containers; their click listeners are set in playVideoN, not here.
        fvLay = findViewById(R.id.fvLay);
        svLay = findViewById(R.id.svLay);
        tvLay = findViewById(R.id.tvLay);
        foLay = findViewById(R.id.foLay);

        // Pane 1: the play and mute buttons all route to this activity's onClick, which switches
        // on the view id.
        mVideo = findViewById(R.id.videoview);
        mPlay = findViewById(R.id.play_btn);
        mPlay.setOnClickListener(this);
        mute_btn = findViewById(R.id.mute_btn);
        mute_btn.setOnClickListener(this);
        unmute_btn = findViewById(R.id.unmute_btn);
        unmute_btn.setOnClickListener(this);

        mPlayTime = findViewById(R.id.play_time);
        mDurationTime = findViewById(R.id.total_time);
        mSeekBar = findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mBottomView = findViewById(R.id.bottom_layout);

        // Drag steps divide by this height, so it has to be set before the first touch reaches a
        // strip.
        height = Multivid_Util.getHeightInPx(this);

        mVideo2 = findViewById(R.id.videoview2);
        mPlay2 = findViewById(R.id.play_btn2);
        mPlay2.setOnClickListener(this);
        mute_btn2 = findViewById(R.id.mute_btn2);
        mute_btn2.setOnClickListener(this);
        unmute_btn2 = findViewById(R.id.unmute_btn2);
        unmute_btn2.setOnClickListener(this);

        mPlayTime2 = findViewById(R.id.play_time2);
        mDurationTime2 = findViewById(R.id.total_time2);
        mSeekBar2 = findViewById(R.id.seekbar2);
        mSeekBar2.setOnSeekBarChangeListener(mSeekBarChangeListener2);
        mBottomView2 = findViewById(R.id.bottom_layout2);

        /**
         * third
         */
        mVideo3 = findViewById(R.id.videoview3);
        mPlay3 = findViewById(R.id.play_btn3);
        mPlay3.setOnClickListener(this);
        mute_btn3 = findViewById(R.id.mute_btn3);
        mute_btn3.setOnClickListener(this);
        unmute_btn3 = findViewById(R.id.unmute_btn3);
        unmute_btn3.setOnClickListener(this);

        mPlayTime3 = findViewById(R.id.play_time3);
        mDurationTime3 = findViewById(R.id.total_time3);
        mSeekBar3 = findViewById(R.id.seekbar3);
        mSeekBar3.setOnSeekBarChangeListener(mSeekBarChangeListener3);
        mBottomView3 = findViewById(R.id.bottom_layout3);

        mVideo4 = findViewById(R.id.videoview4);
        mPlay4 = findViewById(R.id.play_btn4);
        mPlay4.setOnClickListener(this);
        mute_btn4 = findViewById(R.id.mute_btn4);
        mute_btn4.setOnClickListener(this);
        unmute_btn4 = findViewById(R.id.unmute_btn4);
        unmute_btn4.setOnClickListener(this);

        mPlayTime4 = findViewById(R.id.play_time4);
        mDurationTime4 = findViewById(R.id.total_time4);
        mSeekBar4 = findViewById(R.id.seekbar4);
        mSeekBar4.setOnSeekBarChangeListener(mSeekBarChangeListener4);
        mBottomView4 = findViewById(R.id.bottom_layout4);
        // Each pane starts on the index stored in pathPos; every index must be valid for
        // videoPath, since playVideoN reads it with get.
        vpos = Multivid_VUtil.pathPos.get(0);
        playVideo(vpos);

        v2pos = Multivid_VUtil.pathPos.get(1);
        playVideo2(v2pos);
        v3pos = Multivid_VUtil.pathPos.get(2);
        playVideo3(v3pos);
        v4pos = Multivid_VUtil.pathPos.get(3);
        playVideo4(v4pos);
        // Swipe left steps back and wraps from the first path to the last: with 5 paths, vpos 0
        // becomes 5 and is then decremented to 4.
        mVideo.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (vpos == 0) {
                    vpos = Multivid_SUtil.videoPath.size();
                }
                vpos--;
                playVideo(vpos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // Swipe right steps forward and wraps from the last path to the first: with 5
                // paths, vpos 4 is set to -1 and then incremented to 0.
                if (vpos == Multivid_SUtil.videoPath.size() - 1) {
                    vpos = -1;
                }
                vpos++;
                playVideo(vpos);
            }

            // A tap that is not a swipe toggles pane 1's control bar.
            @Override
            public void onTouch() {
                super.onTouch();
                showOrHide(mBottomView, mHandler, hideRunnable);
            }
        });
        // Pane 2 uses the same swipe and tap rules, applied to v2pos and playVideo2.
        mVideo2.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (v2pos == 0) {
                    v2pos = Multivid_SUtil.videoPath.size();
                }
                v2pos--;
                playVideo2(v2pos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();

                if (v2pos == Multivid_SUtil.videoPath.size() - 1) {
                    v2pos = -1;
                }
                v2pos++;

                playVideo2(v2pos);
            }

            @Override
            public void onTouch() {
                super.onTouch();
                showOrHide(mBottomView2, mHandler2, hideRunnable2);
            }
        });
        // Pane 3 uses the same swipe and tap rules, applied to v3pos and playVideo3.
        mVideo3.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (v3pos == 0) {
                    v3pos = Multivid_SUtil.videoPath.size();
                }
                v3pos--;
                playVideo3(v3pos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (v3pos == Multivid_SUtil.videoPath.size() - 1) {
                    v3pos = -1;
                }
                v3pos++;
                playVideo3(v3pos);
            }

            @Override
            public void onTouch() {
                super.onTouch();
                showOrHide(mBottomView3, mHandler3, hideRunnable3);
            }
        });
        // Pane 4 uses the same swipe and tap rules, applied to v4pos and playVideo4.
        mVideo4.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (v4pos == 0) {
                    v4pos = Multivid_SUtil.videoPath.size();
                }
                v4pos--;
                playVideo4(v4pos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();

                if (v4pos == Multivid_SUtil.videoPath.size() - 1) {
                    v4pos = -1;
                }
                v4pos++;
                playVideo4(v4pos);
            }

            @Override
            public void onTouch() {
                super.onTouch();
                showOrHide(mBottomView4, mHandler4, hideRunnable4);
            }
        });
        // Runs after all views are found, because it sets layout params on every bar and button.
        setLayLand();

        // Shown every time the screen is created, after the panes have started loading.
        new Multivid_SwipePopup(this).show();
    }

    /**
     * Sizes controls in proportion to a 1920x1080 reference screen. Each LayoutParams object is
     * shared by a whole group of views, so changing one instance later would resize the whole
     * group.
     */
    public void setLayLand() {
        // Bars are 108/1080 of the screen height, one tenth: 72 px on a 720-pixel-high screen.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (getResources().getDisplayMetrics().heightPixels * 108) / 1080);

        mBottomView.setLayoutParams(layoutParams2);
        mBottomView2.setLayoutParams(layoutParams2);
        mBottomView3.setLayoutParams(layoutParams2);
        mBottomView4.setLayoutParams(layoutParams2);
        // Play buttons are 67/1920 of the width by 68/1080 of the height: 44 x 45 px on a 1280x720
        // screen, after integer division.
        layoutParams2 = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 67) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 68) / 1080);

        mPlay.setLayoutParams(layoutParams2);
        mPlay2.setLayoutParams(layoutParams2);
        mPlay3.setLayoutParams(layoutParams2);
        mPlay4.setLayoutParams(layoutParams2);
        // Mute and unmute buttons are 54/1920 by 44/1080: 36 x 29 px on a 1280x720 screen.
        layoutParams2 = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 54) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 44) / 1080);
        mute_btn.setLayoutParams(layoutParams2);
        unmute_btn.setLayoutParams(layoutParams2);

        mute_btn2.setLayoutParams(layoutParams2);
        unmute_btn2.setLayoutParams(layoutParams2);

        mute_btn3.setLayoutParams(layoutParams2);
        unmute_btn3.setLayoutParams(layoutParams2);

        mute_btn4.setLayoutParams(layoutParams2);
        unmute_btn4.setLayoutParams(layoutParams2);
    }

    /**
     * Lowers lightness in proportion to drag length, so one full-height drag is worth 3 x 255.
     * Example: height 1080 and deltaY 36 give 36 / 1080 x 765 = 25.5, truncated to 25.
     */
    public void lightDown(float deltaY) {
        int lightness = Multivid_LightnessControl.getLightness(this);
        // The result can go below 0; it is passed on as computed, and only the displayed
        // percentage is clamped.
        lightness -= (int) (deltaY / height * 255 * 3);
        Multivid_LightnessControl.setLightness(this, lightness);
        // Percentage of 255 shown by the brightness overlay: lightness 128 shows 50, and any
        // negative value shows 0.
        int per = (Math.max(lightness, 0) * 100) / 255;
        brightnessController.show(per);
    }

    /**
     * Mirror of lightDown: adds the same scaled step and clamps only the displayed percentage at
     * the top.
     */
    public void lightUp(float deltaY) {
        int lightness = Multivid_LightnessControl.getLightness(this);
        lightness += (int) (deltaY / height * 255 * 3);
        Multivid_LightnessControl.setLightness(this, lightness);
        // Values above 255 show 100; for example 300 becomes min(300, 255) = 255, which shows 100.
        int per = (Math.min(lightness, 255) * 100) / 255;
        brightnessController.show(per);
    }

    /**
     * Lowers the music volume by whole steps, so one full-height drag is worth three times the
     * maximum. Example: max 15, height 1080 and deltaY 36 give 36 / 1080 x 45 = 1.5, truncated to
     * 1 step.
     */
    public void volumeDown(float deltaY) {
        int streamMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // Short moves truncate to zero steps: 20 px gives 0.83, so nothing changes, while the
        // listener still moves its anchor.
        index -= (int) (deltaY / height * streamMaxVolume * 3);
        index = Math.max(index, 0);
        // Flags 0 sets the level without the system volume panel; the app's own overlay shows the
        // level instead.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // Volume percentage for the overlay: index 9 of max 15 gives 60.
        int per = (index * 100) / streamMaxVolume;
        volumnController.show(per);
    }

    /**
     * Mirror of volumeDown: raises the music volume by the same truncated step count.
     */
    public void volumeUp(float deltaY) {
        int streamMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        index += (int) (deltaY / height * streamMaxVolume * 3);
        // Clamped to the stream maximum before setting, so the value set and the percentage shown
        // never exceed 100.
        index = Math.min(index, streamMaxVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int per = (index * 100) / streamMaxVolume;
        volumnController.show(per);
    }

    /**
     * Turns milliseconds into mm:ss with integer division: 125000 gives 2 minutes and 5 seconds,
     * shown as "02:05".
     */
    public String formatTime(int time) {
        // Minutes are not split into hours: 3725000 ms gives 62 minutes and 5 seconds, shown as
        // "62:05".
        int minute = time / (1000 * 60);
        int second = (time - minute * 60 * 1000) / 1000;
        // Single digits are zero-padded on both sides; three-digit minutes are shown as they are.
        String ts = minute < 10 ? "0" + minute + ":" : minute + ":";
        ts += second < 10 ? "0" + second : second;
        return ts;
    }

    /**
     * Toggles a control bar. Hiding waits for the leave animation to end before setting GONE, so
     * the bar stays drawn while it slides out. Showing restarts the auto-hide timer for that pane.
     * Hiding leaves any pending hide Runnable in place; the Runnables check visibility before
     * acting.
     */
    public void showOrHide(final View view, Handler handler, Runnable hide) {
        if (view.getVisibility() == View.VISIBLE) {
            // Clearing first drops a slide that is still running, so the new animation starts at
            // once.
            view.clearAnimation();

            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.option_leave_from_bottom);

            // AnimationImp supplies empty callbacks, so only the end callback is written here.
            animation.setAnimationListener(new AnimationImp() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);

        } else {
            // Visibility is set before the entry animation so the view is laid out while it slides
            // in.
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.option_entry_from_bottom));
            // Removing first keeps a single pending hide, so repeated taps do not stack several
            // hides that would hide the bar early.
            handler.removeCallbacks(hide);
            handler.postDelayed(hide, HIDE_TIME);
        }
    }

    /**
     * Resume positions in milliseconds for each pane; onPrepared seeks to a pane's value when it
     * is not 0.
     */
    int playTime, playTime2, playTime3, playTime4;
    /**
     * Players captured in each pane's onPrepared and used by the mute buttons; each is null while
     * its clip is loading.
     */
    MediaPlayer mediaPlayer, mediaPlayer2, mediaPlayer3, mediaPlayer4;
    /**
     * One refresh Timer per pane; onPrepared replaces it and onDestroy cancels it.
     */
    Timer timer, timer2, timer3, timer4;
    /**
     * Index into Multivid_SUtil.videoPath of pane 1's clip, changed by swipes.
     */
    int vpos = 0;

    /**
     * Loads the clip at pathPos into pane 1 and re-registers its listeners; playback starts in
     * onPrepared, not here.
     */
    public void playVideo(int pathPos) {
        // Clearing the stored player first means a mute tap while the new clip loads changes only
        // the buttons, and onPrepared then applies that state.
        mediaPlayer = null;
        // pathPos must be a valid index into videoPath; the swipe wraparound keeps it between 0
        // and size - 1.
        mVideo.setVideoPath(Multivid_SUtil.videoPath.get(pathPos));
        mVideo.requestFocus();
        // Each call replaces the previous prepared listener, so only the newest clip's callback
        // does this setup.
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // The volume is set before start, so a muted pane's new clip plays silently from
                // its first frame.
                if (unmute_btn.getVisibility() == View.VISIBLE)
                    setVolume(0, mp);
                // Passes the clip's pixel size to the view before playback begins.
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
                mPlay.setImageResource(R.drawable.paused);
                // Zero is treated as no saved position, so the clip plays from its start.
                if (playTime != 0)
                    mVideo.seekTo(playTime);

                // A newly started clip shows its bar, then hides it after HIDE_TIME.
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                // The duration is read after preparation; the time label is set once per clip.
                mDurationTime.setText(formatTime(mVideo.getDuration()));
                // TimerTask runs off the main thread, so it only posts message 1. The handler then
                // updates the time text and seek bar on the UI thread once a second, starting
                // immediately. The last clip's Timer is cancelled first, and onDestroy cancels
                // the current one.
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        // When a clip ends, the icon returns to play and the label and seek bar go to the start;
        // the Timer keeps ticking.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlay.setImageResource(R.drawable.playd);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
            }
        });
        // The container tap does the same as a tap on the video; attaching it again on every load
        // replaces the same behaviour.
        fvLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showOrHide(mBottomView, mHandler,
                        hideRunnable);
            }
        });

        // Centers the video view at wrap-content size inside its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo.setLayoutParams(params);
    }

    /**
     * Pane-2 copy of playVideo, using mediaPlayer2, timer2, mHandler2, svLay and the pane-2
     * controls.
     */
    public void playVideo2(int pathPos) {
        mediaPlayer2 = null;
        mVideo2.setVideoPath(Multivid_SUtil.videoPath.get(pathPos));
        mVideo2.requestFocus();
        mVideo2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer2 = mp;
                if (unmute_btn2.getVisibility() == View.VISIBLE)
                    setVolume(0, mp);
                mVideo2.setVideoWidth(mp.getVideoWidth());
                mVideo2.setVideoHeight(mp.getVideoHeight());
                mVideo2.start();
                mPlay2.setImageResource(R.drawable.paused);
                if (playTime2 != 0)
                    mVideo2.seekTo(playTime2);

                mHandler2.removeCallbacks(hideRunnable2);
                mHandler2.postDelayed(hideRunnable2, HIDE_TIME);
                mDurationTime2.setText(formatTime(mVideo2.getDuration()));
                if (timer2 != null)
                    timer2.cancel();
                timer2 = new Timer();
                timer2.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mHandler2.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        mVideo2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlay2.setImageResource(R.drawable.playd);
                mPlayTime2.setText("00:00");
                mSeekBar2.setProgress(0);
            }
        });

        svLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showOrHide(mBottomView2, mHandler2,
                        hideRunnable2);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo2.setLayoutParams(params);
    }

    /**
     * Pane-3 copy of playVideo, using mediaPlayer3, timer3, mHandler3, tvLay and the pane-3
     * controls.
     */
    public void playVideo3(int pathPos) {
        mediaPlayer3 = null;
        mVideo3.setVideoPath(Multivid_SUtil.videoPath.get(pathPos));
        mVideo3.requestFocus();
        mVideo3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer3 = mp;
                if (unmute_btn3.getVisibility() == View.VISIBLE)
                    setVolume(0, mp);
                mVideo3.setVideoWidth(mp.getVideoWidth());
                mVideo3.setVideoHeight(mp.getVideoHeight());
                mVideo3.start();
                mPlay3.setImageResource(R.drawable.paused);
                if (playTime3 != 0)
                    mVideo3.seekTo(playTime3);

                mHandler3.removeCallbacks(hideRunnable3);
                mHandler3.postDelayed(hideRunnable3, HIDE_TIME);
                mDurationTime3.setText(formatTime(mVideo3.getDuration()));
                if (timer3 != null)
                    timer3.cancel();
                timer3 = new Timer();
                timer3.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mHandler3.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        mVideo3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlay3.setImageResource(R.drawable.playd);
                mPlayTime3.setText("00:00");
                mSeekBar3.setProgress(0);
            }
        });

        tvLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showOrHide(mBottomView3, mHandler3,
                        hideRunnable3);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo3.setLayoutParams(params);
    }

    /**
     * Pane-4 copy of playVideo, using mediaPlayer4, timer4, mHandler4, foLay and the pane-4
     * controls.
     */
    public void playVideo4(int pathPos) {
        mediaPlayer4 = null;
        mVideo4.setVideoPath(Multivid_SUtil.videoPath.get(pathPos));
        mVideo4.requestFocus();
        mVideo4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer4 = mp;
                if (unmute_btn4.getVisibility() == View.VISIBLE)
                    setVolume(0, mp);
                mVideo4.setVideoWidth(mp.getVideoWidth());
                mVideo4.setVideoHeight(mp.getVideoHeight());
                mVideo4.start();
                mPlay4.setImageResource(R.drawable.paused);
                if (playTime4 != 0)
                    mVideo4.seekTo(playTime4);

                mHandler4.removeCallbacks(hideRunnable4);
                mHandler4.postDelayed(hideRunnable4, HIDE_TIME);
                mDurationTime4.setText(formatTime(mVideo4.getDuration()));
                if (timer4 != null)
                    timer4.cancel();
                timer4 = new Timer();
                timer4.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mHandler4.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        mVideo4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlay4.setImageResource(R.drawable.playd);
                mPlayTime4.setText("00:00");
                mSeekBar4.setProgress(0);
            }
        });
        foLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showOrHide(mBottomView4, mHandler4,
                        hideRunnable4);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo4.setLayoutParams(params);
    }

    /**
     * Cancels the refresh timers so their threads stop posting messages after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer is null if its pane's clip never finished preparing, so each one is checked
        // before it is cancelled.
        if (timer != null)
            timer.cancel();
        if (timer2 != null)
            timer2.cancel();
        if (timer3 != null)
            timer3.cancel();
        if (timer4 != null)
            timer4.cancel();
    }

    /**
     * Every button of every pane lands here; the view id picks both the pane and the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // The icon shows the action a tap will do next: playd while paused and paused
                // while playing, the same icons onPrepared and onCompletion set.
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    mPlay.setImageResource(R.drawable.playd);
                } else {
                    mVideo.start();
                    mPlay.setImageResource(R.drawable.paused);
                }
                break;
            case R.id.play_btn2:
                if (mVideo2.isPlaying()) {
                    mVideo2.pause();
                    mPlay2.setImageResource(R.drawable.playd);
                } else {
                    mVideo2.start();
                    mPlay2.setImageResource(R.drawable.paused);
                }
                break;
            case R.id.play_btn3:
                if (mVideo3.isPlaying()) {
                    mVideo3.pause();
                    mPlay3.setImageResource(R.drawable.playd);
                } else {
                    mVideo3.start();
                    mPlay3.setImageResource(R.drawable.paused);
                }
                break;
            case R.id.play_btn4:
                if (mVideo4.isPlaying()) {
                    mVideo4.pause();
                    mPlay4.setImageResource(R.drawable.playd);
                } else {
                    mVideo4.start();
                    mPlay4.setImageResource(R.drawable.paused);
                }
                break;

            // Mute sets gain 0 on the stored player and swaps the buttons; onPrepared later reads
            // that swapped state for any clip loaded into the pane.
            case R.id.mute_btn:
                setVolume(0, mediaPlayer);
                mute_btn.setVisibility(View.GONE);
                unmute_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.mute_btn2:
                setVolume(0, mediaPlayer2);
                mute_btn2.setVisibility(View.GONE);
                unmute_btn2.setVisibility(View.VISIBLE);
                break;
            case R.id.mute_btn3:
                setVolume(0, mediaPlayer3);
                mute_btn3.setVisibility(View.GONE);
                unmute_btn3.setVisibility(View.VISIBLE);
                break;
            case R.id.mute_btn4:
                setVolume(0, mediaPlayer4);
                mute_btn4.setVisibility(View.GONE);
                unmute_btn4.setVisibility(View.VISIBLE);
                break;
            // Unmute uses level 100, which setVolume maps to full gain 1.0, and swaps the buttons
            // back.
            case R.id.unmute_btn:
                setVolume(100, mediaPlayer);
                mute_btn.setVisibility(View.VISIBLE);
                unmute_btn.setVisibility(View.GONE);
                break;
            case R.id.unmute_btn2:
                setVolume(100, mediaPlayer2);
                mute_btn2.setVisibility(View.VISIBLE);
                unmute_btn2.setVisibility(View.GONE);
                break;
            case R.id.unmute_btn3:
                setVolume(100, mediaPlayer3);
                mute_btn3.setVisibility(View.VISIBLE);
                unmute_btn3.setVisibility(View.GONE);
                break;
            case R.id.unmute_btn4:
                setVolume(100, mediaPlayer4);
                mute_btn4.setVisibility(View.VISIBLE);
                unmute_btn4.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Maps a 0..100 level onto a logarithmic gain. 0 gives rest 100 and log(100)/log(100) = 1, so
     * gain 0.0. 50 gives 1 - log(50)/log(100) ≈ 1 - 0.85 = 0.15. 100 gives rest 0, which skips the
     * log, so gain 1.0. The player passed in is the one stored by the matching onPrepared
     * callback; before it is ready it is null, and onPrepared applies a mute tapped meanwhile.
     */
    private void setVolume(int volume, MediaPlayer mediaPlayer) {
        final int MAX_VOLUME = 100;

        // Logarithmic volume curve; full volume when nothing is left to attenuate
        int rest = MAX_VOLUME - volume;
        float volumeNum = (float) (1.0 - (rest > 0 ? Math.log(rest) : 0.0) / Math
                .log(MAX_VOLUME));
        if (mediaPlayer != null)
            mediaPlayer.setVolume(volumeNum, volumeNum);
    }

    /**
     * Listener with empty callbacks, so showOrHide overrides only the animation-end callback.
     */
    class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }
}
