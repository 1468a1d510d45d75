/*
 * Plays two clips side by side in a full-screen landscape screen, each with its own play button,
 * mute toggle, seek bar, time labels and bottom control bar that slides in and hides itself after
 * five seconds. Each clip has its own set of fields, a Handler, a Timer and a hide Runnable:
 * playVideo or playVideo2 loads a path from Multivid_SUtil.videoPath, and once the player is
 * prepared a Timer posts message 1 every second so the Handler refreshes that clip's seek bar and
 * elapsed time. Swiping a video steps its index through the shared path list with wrap-around, and
 * tapping it toggles its control bar through showOrHide. Vertical drags on two touch areas change
 * screen brightness and music-stream volume in proportion to the drag's share of the screen
 * height. onCreate must find every view before the first playVideo call, because the prepared and
 * completion callbacks write to those views.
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
import android.view.ViewGroup;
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

/**
 * One onClick method serves all six buttons and tells them apart by view id.
 */
public class Multivid_TwoVideoActivity  extends Activity implements View.OnClickListener {

    LinearLayout brightlay,vollay,fvLay,svLay;
    Multivid_VolumnControl volumnController;
    Multivid_BrightnessControl brightnessController;
    AudioManager mAudioManager;
    ImageView mPlay,mPlay2,mute_btn,unmute_btn,mute_btn2,unmute_btn2;
    TextView mPlayTime ,mDurationTime,mPlayTime2 ,mDurationTime2;
    Multivid_FullScreenVideo mVideo,mVideo2;
    SeekBar mSeekBar,mSeekBar2;
    /**
     * Resume positions in milliseconds for each slot; onPrepared seeks to them only when they are
     * nonzero.
     */
    int playTime,playTime2;

    /**
     * Players captured in onPrepared; they are null from the start of playVideo until the new clip
     * is prepared.
     */
    MediaPlayer mediaPlayer,mediaPlayer2;
    Timer timer,timer2;
    View mBottomView,mBottomView2;
    /**
     * Delay in milliseconds before a shown control bar hides itself.
     */
    int HIDE_TIME = 5000;
    /**
     * The visibility check matters because showOrHide toggles, so calling it on a hidden bar would
     * show it again instead of leaving it hidden.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBottomView.getVisibility() == View.VISIBLE) showOrHide(mBottomView, mHandler,hideRunnable);
        }
    };
    Runnable hideRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mBottomView2.getVisibility() == View.VISIBLE) showOrHide(mBottomView2, mHandler2,hideRunnable2);
        }
    };
    /**
     * Anchor of the current drag, shared by both touch listeners; each move is measured from the
     * last anchor, not from the touch-down point.
     */
    float mLastMotionX;
    float mLastMotionY;
    int startX;
    int startY;
    /**
     * Turns vertical drags into brightness changes, one step per movement that clears the 1dp
     * threshold vertically but not horizontally.
     */
    private View.OnTouchListener brightListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float dx = x - mLastMotionX;
                    float dy = y - mLastMotionY;

                    float xDiff = Math.abs(dx);
                    float yDiff = Math.abs(dy);
                    // A diagonal move is ignored and the anchor is kept, so the next move is still
                    // measured from the old point.
                    if (xDiff > threshold && yDiff > threshold) {
                        break;
                    } else if (xDiff < threshold && yDiff > threshold) {
                        // Screen y grows downward, so a positive dy means the finger moved down
                        // and the brightness goes down.
                        if (dy > 0) lightDown(yDiff); else lightUp(yDiff);
                        mLastMotionX = x;
                        mLastMotionY = y;
                    } else if (xDiff > threshold && yDiff < threshold) {
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }


                    break;
                }

                case MotionEvent.ACTION_UP: {
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    isClick = true;
                }
            }
            // Returning true keeps the gesture with this view, so the MOVE and UP events keep
            // arriving after DOWN.
            return true;
        }
    };
    boolean isClick = true;
    float height;
    float width;
    /**
     * Drag thresholds in pixels: 1dp for the brightness area and 10dp for the volume area,
     * converted by Multivid_Util.dip2px in onCreate.
     */
    int threshold;
    int threshold2;

    /**
     * Works like brightListener but uses the 10dp threshold, so volume needs larger vertical moves
     * before a step is taken.
     */
    private View.OnTouchListener volListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float dx = x - mLastMotionX;
                    float dy = y - mLastMotionY;

                    float xDiff = Math.abs(dx);
                    float yDiff = Math.abs(dy);
                    if (xDiff > threshold2 && yDiff > threshold2) {
                        break;
                    } else if (xDiff < threshold2 && yDiff > threshold2) {
                        // A downward move lowers the volume and an upward move raises it, with the
                        // step size taken from yDiff.
                        if (dy > 0) volumeDown(yDiff); else volumeUp(yDiff);
                        mLastMotionX = x;
                        mLastMotionY = y;
                    } else if (xDiff > threshold2 && yDiff < threshold2) {
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }


                    break;
                }

                case MotionEvent.ACTION_UP: {
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    isClick = true;
                }
            }
            return true;
        }
    };
    /**
     * The order matters: views are looked up before playVideo and playVideo2 register callbacks
     * that use them, and setLayLand runs only after both bottom bars and all buttons are found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.multivid_double_video);

        // Hides the status bar and locks the screen to landscape so the two videos share the full
        // width.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // height is the denominator of every brightness and volume step, so it has to be set
        // before any drag arrives.
        width=Multivid_Util.getWidthInPx(this);
        threshold=Multivid_Util.dip2px(this,1);
        threshold2=Multivid_Util.dip2px(this,10);
        volumnController = new Multivid_VolumnControl(this);
        brightnessController = new Multivid_BrightnessControl(this);
        brightlay = findViewById(R.id.brightlay);
        brightlay.setOnTouchListener(brightListener);
        vollay = findViewById(R.id.vollay);
        vollay.setOnTouchListener(volListener);


        fvLay=findViewById(R.id.fvLay);
        svLay=findViewById(R.id.svLay);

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

        height=Multivid_Util.getHeightInPx(this);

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

        // The first two entries of pathPos are used as indices into videoPath for the left and
        // right players.
        vpos=Multivid_VUtil.pathPos.get(0);
        playVideo(vpos);
        v2pos=Multivid_VUtil.pathPos.get(1);
        playVideo2(v2pos);

        mVideo.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // Wraps around on a left swipe: with three paths, vpos 0 becomes 3 and then 2, the
                // last clip.
                if (vpos == 0) {
                    vpos = Multivid_SUtil.videoPath.size();
                }

                vpos=vpos-1;
                playVideo(vpos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                // Wraps around on a right swipe: at the last index vpos becomes -1, so the
                // increment lands on 0.
                if (vpos == Multivid_SUtil.videoPath.size() - 1) {
                    vpos = -1;
                }

                vpos=vpos+1;
                playVideo(vpos);
            }


            @Override
            public void onTouch() {
                super.onTouch();

                // A plain tap on the video toggles its control bar and, when showing it, restarts
                // that bar's hide countdown.
                showOrHide(mBottomView, mHandler, hideRunnable);

            }

        });
        mVideo2.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (v2pos == 0) {
                    v2pos = Multivid_SUtil.videoPath.size();
                }

                v2pos=v2pos-1;
                playVideo2(v2pos);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (v2pos == Multivid_SUtil.videoPath.size() - 1) {
                    v2pos = -1;
                }

                v2pos=v2pos+1;
                playVideo2(v2pos);
            }


            @Override
            public void onTouch() {
                super.onTouch();

                showOrHide(mBottomView2, mHandler2, hideRunnable2);

            }

        });
        setLayLand();

        new Multivid_SwipePopup(this).show();
    }
    /**
     * Scales controls from a 1920x1080 reference: on a 1280x720 display the bars are 72px high,
     * the play buttons 44x45px and the mute buttons 36x29px, each truncated by integer division.
     */
    public void setLayLand(){
        int a = getResources().getDisplayMetrics().heightPixels*108/1080;
        // A single params object is shared by both bottom bars, so they always get the same
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,a);
        mBottomView.setLayoutParams(params);
        mBottomView2.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*67/1920,getResources().getDisplayMetrics().heightPixels*68/1080);
        mPlay.setLayoutParams(params2);
        mPlay2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*54/1920,getResources().getDisplayMetrics().heightPixels*44/1080);
        mute_btn.setLayoutParams(params3);
        unmute_btn.setLayoutParams(params3);
        mute_btn2.setLayoutParams(params3);
        unmute_btn2.setLayoutParams(params3);

    }

    /**
     * The change is three times the drag's share of the height in 0..255 units: a 36px drag on a
     * 1080px screen gives 36/1080*765 = 25.5, truncated to 25.
     */
    public  void lightDown(float distance) {
        int value =  Multivid_LightnessControl.getLightness(this);
        int current = value - (int) (distance / height * 255 * 3);

        Multivid_LightnessControl.setLightness(this, current);

        // The value shown is floored at 0 before being turned into a percent, so the indicator
        // stays within 0..100 even when current goes below 0.
        brightnessController.show(Math.max(current, 0) * 100 / 255);
    }
    public void lightUp(float distance) {

        int value =  Multivid_LightnessControl.getLightness(this);
        int current = value + (int) (distance / height * 255 * 3);

        Multivid_LightnessControl.setLightness(this, current);


        // The value shown is capped at 255, so the percent shown never goes past 100.
        brightnessController.show(Math.min(current, 255) * 100 / 255);

    }

    /**
     * The step is three times the drag's share of the height in stream volume units: with a
     * maximum of 15, a 36px drag on 1080px gives 1.5, truncated to 1.
     */
    public void volumeDown(float distance) {
        int streamMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates, so a step worth less than one volume unit changes nothing, and the
        // result is floored at 0.
        int current = Math.max(currentVolume - (int) (distance / height
                * streamMaxVolume * 3), 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        // Shown as a percent of the stream maximum, for example 7 of 15 gives 46.
        volumnController.show(current * 100 / streamMaxVolume);
    }

    public void volumeUp(float distance) {
        int streamMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // The result is capped at the stream maximum, so repeated upward drags stop at full
        // volume.
        int current = Math.min(currentVolume + (int) (distance / height
                * streamMaxVolume * 3), streamMaxVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        volumnController.show(current * 100 / streamMaxVolume);
    }

    /**
     * Runs on the thread that created it: message 1 refreshes the left clip's progress from the
     * Timer tick, and message 2 toggles its bar.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage (Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mVideo.getCurrentPosition()>0){
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        // Progress is kept as a percent of the duration: 30000ms into a 120000ms
                        // clip gives 25.
                        mSeekBar.setProgress(mVideo.getCurrentPosition() * 100 / mVideo.getDuration());
                        // Within the last 100ms the display resets to the start, as onCompletion
                        // does, so the bar does not sit at the end.
                        if(mVideo.getCurrentPosition()>mVideo.getDuration()-100){
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                        // The secondary progress shows how much of the clip has buffered, as a
                        // percent.
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    }
                    else{
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }

                    break;
                case 2:
                    showOrHide(mBottomView, mHandler,hideRunnable);
                    break;
            }
        }
    };
    /**
     * Same as mHandler, but for the right clip's views.
     */
    Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage (Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mVideo2.getCurrentPosition()>0){
                        mPlayTime2.setText(formatTime(mVideo2.getCurrentPosition()));
                        mSeekBar2.setProgress(mVideo2.getCurrentPosition() * 100 / mVideo2.getDuration());
                        if(mVideo2.getCurrentPosition()>mVideo2.getDuration()-100){
                            mPlayTime2.setText("00:00");
                            mSeekBar2.setProgress(0);
                        }
                        mSeekBar2.setSecondaryProgress(mVideo2.getBufferPercentage());
                    }
                    else{
                        mPlayTime2.setText("00:00");
                        mSeekBar2.setProgress(0);
                    }

                    break;
                case 2:
                    showOrHide(mBottomView2, mHandler2,hideRunnable2);

                    break;
            }
        }
    };

    /**
     * The seek bar is read as a percent of the clip; only user drags seek, so the Timer's own
     * setProgress calls do not move playback.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser){
                // Turns the percent back into milliseconds: progress 40 on a 120000ms clip seeks
                // to 48000.
                mVideo.seekTo(progress * mVideo.getDuration() / 100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Holding the seek bar cancels the pending hide so the bar stays up while it is
            // dragged.
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Releasing the seek bar starts a new full five-second countdown.
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    };
    /**
     * Same as mSeekBarChangeListener, but for the right clip and its handler.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener2
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser){
                mVideo2.seekTo(progress * mVideo2.getDuration() / 100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler2.removeCallbacks(hideRunnable2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler2.postDelayed(hideRunnable2, HIDE_TIME);

        }
    };
    /**
     * Builds mm:ss with zero padding: 125000ms gives 2 minutes and 5 seconds, so "02:05"; minutes
     * do not roll over into hours, so 100 minutes gives "100:00".
     */
    public String formatTime(int millisecond) {
        int minute = millisecond / 60000;
        millisecond -= minute * 60 * 1000;
        int second = millisecond / 1000;
        String result = "";
        if (minute < 10) {
            result += "0";
        }
        result += minute + ":";
        if (second < 10) {
            result += "0";
        }
        result += second;
        return result;
    }
    /**
     * Hiding plays the leave animation and sets GONE only when it ends; showing makes the view
     * visible first so the entry animation can be seen.
     */
    public void showOrHide(final View view,Handler h,Runnable runnable) {
        // The same call both hides and shows: taps and message 2 toggle the bar's current state,
        // and hideRunnable calls it only while the bar is visible.
        if (view.getVisibility() == View.VISIBLE) {
            // Any running animation is stopped first, so the leave animation starts from a clean
            // state.
            view.clearAnimation();
            Animation a = AnimationUtils.loadAnimation(this,
                    R.anim.option_leave_from_bottom);
            a.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(a);
        } else {
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.option_entry_from_bottom));
            // Removing before posting keeps only one pending hide, so repeated taps push the
            // deadline back instead of stacking hides.
            h.removeCallbacks(runnable);
            h.postDelayed(runnable, HIDE_TIME);
        }
    }
    /**
     * Index of the left clip in videoPath; the swipe handlers update it before calling playVideo,
     * whose parameter has the same name.
     */
    int vpos=0;
    public void playVideo(final int vpos) {
        // The old clip's player is released with it; a mute tapped before the new one is ready
        // is applied in onPrepared.
        mediaPlayer=null;
        // vpos must be a valid index into videoPath; the swipe handlers keep it within 0..size-1.
        mVideo.setVideoPath(Multivid_SUtil.videoPath.get(vpos));
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer=mp;
                // A visible unmute button means this slot is muted, so the new player starts
                // silent.
                if (unmute_btn.getVisibility() == View.VISIBLE) setVolume(0,mp);
                // Passes the clip's own dimensions to the video view before playback starts.
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
                mPlay.setImageResource(R.drawable.paused);
                // A nonzero playTime resumes the new clip at that position in milliseconds.
                if (playTime!=0){
                    mVideo.seekTo(playTime);
                }
                // The bar is treated as shown when a clip starts, so its hide countdown is
                // restarted here.
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);

                mDurationTime.setText(formatTime(mVideo.getDuration()));
                // The Timer thread does not touch views itself. It posts message 1 once per
                // second, and mHandler updates the views on the thread that created it. The last
                // clip's Timer is cancelled first, and onDestroy cancels the current one.
                if (timer!=null) timer.cancel();
                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        // Completion only resets the play icon and progress; the Timer keeps sending message 1
        // afterwards.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlay.setImageResource(R.drawable.playd);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
            }
        });
        // Each call sets this listener again, replacing the one from the previous clip.
        fvLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHide(mBottomView, mHandler,hideRunnable);
            }
        });
        // A wrap-content view centred in its RelativeLayout parent lets the video view take its
        // size from the clip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo.setLayoutParams(params);
    }
    int v2pos=0;
    /**
     * Same steps as playVideo, but for the right slot, using its own player, Timer, handler, views
     * and tap area.
     */
    public void playVideo2(final int v2pos) {
        mediaPlayer2=null;
        mVideo2.setVideoPath(Multivid_SUtil.videoPath.get(v2pos));
        mVideo2.requestFocus();
        mVideo2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer2=mp;
                if (unmute_btn2.getVisibility() == View.VISIBLE) setVolume(0,mp);
                mVideo2.setVideoWidth(mp.getVideoWidth());
                mVideo2.setVideoHeight(mp.getVideoHeight());
                mVideo2.start();
                mPlay2.setImageResource(R.drawable.paused);
                if (playTime2!=0){
                    mVideo2.seekTo(playTime2);
                }
                mHandler2.removeCallbacks(hideRunnable2);
                mHandler2.postDelayed(hideRunnable2, HIDE_TIME);

                mDurationTime2.setText(formatTime(mVideo2.getDuration()));
                if (timer2!=null) timer2.cancel();
                timer2=new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler2.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        mVideo2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlay2.setImageResource(R.drawable.playd);
                mPlayTime2.setText("00:00");
                mSeekBar2.setProgress(0);
            }
        });

        svLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHide(mBottomView2, mHandler2,hideRunnable2);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideo2.setLayoutParams(params);
    }
    /**
     * Cancelling both Timers stops the once-per-second messages after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null) timer.cancel();
        if (timer2!=null) timer2.cancel();
    }
    /**
     * The play icons follow the state: playd is shown while paused and paused while playing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play_btn:
                if (mVideo.isPlaying()){
                    mVideo.pause();
                    mPlay.setImageResource(R.drawable.playd);
                }else{
                    mVideo.start();
                    mPlay.setImageResource(R.drawable.paused);
                }
                break;
            case R.id.play_btn2:
                if (mVideo2.isPlaying()){
                    mVideo2.pause();
                    mPlay2.setImageResource(R.drawable.playd);
                }else{
                    mVideo2.start();
                    mPlay2.setImageResource(R.drawable.paused);
                }
                break;
            case R.id.mute_btn:
                // If the clip is not prepared yet, mediaPlayer is null and setVolume changes
                // nothing, but the swapped buttons record the mute for onPrepared.
                setVolume(0,mediaPlayer);
                mute_btn.setVisibility(View.GONE);
                unmute_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.mute_btn2:
                setVolume(0,mediaPlayer2);
                mute_btn2.setVisibility(View.GONE);
                unmute_btn2.setVisibility(View.VISIBLE);
                break;
            case R.id.unmute_btn:
                setVolume(100,mediaPlayer);
                mute_btn.setVisibility(View.VISIBLE);
                unmute_btn.setVisibility(View.GONE);
                break;
            case R.id.unmute_btn2:
                setVolume(100,mediaPlayer2);
                mute_btn2.setVisibility(View.VISIBLE);
                unmute_btn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty listener, so showOrHide needs to override only onAnimationEnd.
     */
    class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {}
    }
    // Maps a 0..100 volume onto a logarithmic player volume (0 mutes, 100 is full)
    private void setVolume(int volume,MediaPlayer player){
        // Example: volume 50 gives currentVolume 50, log 50 / log 100 is about 0.85, so the level
        // is about 0.15.
        final int maxVolume = 100;
        final int currentVolume = maxVolume-volume;

        final float level=(float)(1 - (currentVolume > 0 ? Math.log(currentVolume) : 0)/Math.log(maxVolume));
        if (player!=null) player.setVolume(level, level);



    }
}
