/*
 * Plays a video, whose URL comes from the intent or from saved state, on a Cardboard view with a
 * control overlay that hides itself. initView reads the inputs, binds the views and starts a
 * 5-second countdown to the first auto-hide. initData builds the fade animations, the MediaPlayer
 * and the renderer. It also starts DelayThread, which wakes the UI-thread handler once a second to
 * refresh the time label and seek bar and to record the position that onSaveInstanceState stores.
 * Taps on the surface toggle the overlay and restart the hide countdown. onDestroy stops the
 * ticker and the timers, then releases the player.
 */
package com.mineno.cardboardvr;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.umeng.socialize.UMShareAPI;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.utils.ShareVideoOnClickListener;
import com.mineno.cardboardvr.vrinterface.MediaPrepareListener;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.rajawali3d.util.RajLog;
import org.rajawali3d.vr.renderer.RajawaliVRRenderer;

/**
 * Cardboard播放视频
 */
public class PlayVrVideoActivity extends CardboardActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private PlayRajawaliVRRenderer mRenderer;
    public CardboardView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private boolean isPaused = false;
    /**
     * True only while the user drags the seek bar, so the once-a-second refresh does not pull the
     * thumb back under their finger.
     */
    private boolean isChanging = false;
    private TextView tv_playTime, tv_allTime;
    private SeekBar sb_progress;
    private ImageView iv_changeVideoStatus, iv_playVideo, iv_videoBack, iv_share;
    private RelativeLayout rel_mediaPlayerControl;
    /**
     * timerFirst hides the overlay once after launch; timer is the per-tap countdown that replaces
     * it after the first tap.
     */
    private Timer timerFirst;
    private Timer timer;
    /**
     * mFormatter writes into mFormatBuilder, so both are reused by stringForTime for every label
     * instead of allocating each second.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private Handler handler;
    private boolean isRun = true;
    private DelayThread delaythread;
    private String videoUrl;
    private AlphaAnimation animationShow;
    private AlphaAnimation animationHide;
    private ProgressBar mProgressBar;
    /**
     * Refreshed on every tick, saved across recreation and passed to the renderer as the position
     * to start from.
     */
    private int videoPlayPosition = 0;
    private ShareInfo shareInfo;
    private ShareVideoOnClickListener shareVideoOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the flags
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycardboard);
        initView(savedInstanceState);
        initData();
        mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("videoUrl", videoUrl);
        outState.putInt("videoPlayPosition", videoPlayPosition);
        outState.putSerializable("shareInfo", shareInfo);
        super.onSaveInstanceState(outState);
    }

    public void initView(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("videoUrl");
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        Log.i("ggggg", "videoUrl:" + videoUrl);
        // Saved state overrides the intent's URL and supplies the last recorded position; on a
        // first launch the position stays 0.
        if (savedInstanceState != null) {
            Log.i("ggggg", "4444444");
            videoUrl = savedInstanceState.getString("videoUrl");
            videoPlayPosition = savedInstanceState.getInt("videoPlayPosition");
            shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");

        }
        mSurfaceView = (CardboardView) findViewById(R.id.mSurfaceView);
        tv_playTime = (TextView) findViewById(R.id.tv_playTime);
        tv_allTime = (TextView) findViewById(R.id.tv_allTime);
        iv_changeVideoStatus = (ImageView) findViewById(R.id.iv_changeVideoStatus);
        iv_playVideo = (ImageView) findViewById(R.id.iv_playVideo);
        iv_videoBack = (ImageView) findViewById(R.id.iv_videoBack);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        rel_mediaPlayerControl = (RelativeLayout) findViewById(R.id.rel_mediaPlayerControl);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        iv_changeVideoStatus.setOnClickListener(this);
        iv_videoBack.setOnClickListener(this);
        iv_playVideo.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        //设置点击监听
        mSurfaceView.setOnTouchListener(this);
        //设置滚动条监听
        sb_progress.setOnSeekBarChangeListener(this);

        // Timer tasks run on a background thread, so the view changes are posted with
        // runOnUiThread. Closing the share popup along with the overlay keeps it from lingering.
        timerFirst = new Timer();
        timerFirst.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rel_mediaPlayerControl.getVisibility() == View.VISIBLE) {
                            rel_mediaPlayerControl.setAnimation(animationHide);
                            animationHide.start();
                            rel_mediaPlayerControl.setVisibility(View.INVISIBLE);
                            if (VrPopuWindow.isShowing()) {
                                VrPopuWindow.dismiss();
                            }
                        }
                    }
                });
            }
        }, 5 * 1000);
    }

    public void initData() {
        shareVideoOnClickListener = new ShareVideoOnClickListener(this);
        //设置可见动画
        animationShow = new AlphaAnimation(0.0f, 1.0f);
        animationShow.setDuration(600);
        //设置渐变效果
        animationHide = new AlphaAnimation(1.0f, 0.0f);
        animationHide.setDuration(600);
        // The view starts in single-screen mode with the settings button and alignment marker off;
        // the VR toggle in onClick switches modes later.
        mSurfaceView.setSettingsButtonEnabled(false);
        mSurfaceView.setAlignmentMarkerEnabled(false);
        mSurfaceView.setVRModeEnabled(false);
        setCardboardView(mSurfaceView);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mMediaPlayer = new MediaPlayer();
        // The prepare callback posts to the UI thread because it touches views. Duration and
        // progress are both in milliseconds, so the seek bar max, getCurrentPosition and seekTo
        // all share one scale.
        mRenderer = new PlayRajawaliVRRenderer(this, videoUrl, mMediaPlayer, 1, mProgressBar, videoPlayPosition, new MediaPrepareListener() {
            @Override
            public void videoPrepareListener() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        tv_allTime.setText(stringForTime(mMediaPlayer.getDuration()));
                        sb_progress.setMax(mMediaPlayer.getDuration());
                    }
                });
            }
        });
        setRenderer(mRenderer);
        // Screen taps are delivered as Cardboard triggers, which onCardboardTrigger only logs.
        setConvertTapIntoTrigger(true);

        // Runs on the UI thread once per DelayThread tick. It refreshes the time label and, unless
        // the user is dragging it, the seek bar, and records the position that onSaveInstanceState
        // stores.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mMediaPlayer != null) {
                    tv_playTime.setText(stringForTime(mMediaPlayer.getCurrentPosition()));
                    videoPlayPosition = mMediaPlayer.getCurrentPosition();
                    if (!isChanging) {
                        sb_progress.setProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }
        };
        // The no-argument Handler binds to the thread that creates it, the UI thread here, so
        // DelayThread can post from its own thread.
        delaythread = new DelayThread(1000);
        delaythread.start();

    }

    /**
     * 设置播放的渲染器
     */
    protected void setRenderer(RajawaliVRRenderer renderer) {
        mSurfaceView.setRenderer(renderer);
    }

    /**
     * 返回自定义播放视图
     */
    public CardboardView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public void onCardboardTrigger() {
        RajLog.i("onCardboardTrigger");
    }

    /**
     * Builds the label from whole seconds. For example, 3725000 ms gives 3725 s, then 5 s, 2 min
     * and 1 h, which prints "1:02:05". 65000 ms has no hours and prints "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The formatter appends to the shared builder, so it is cleared first; otherwise each
        // label would contain all earlier ones.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_videoBack:
                this.finish();
                break;
            case R.id.iv_changeVideoStatus:
                if (mSurfaceView != null) {
                    // Toggles between stereo and single-screen rendering and swaps the icon to
                    // show the mode a second tap would switch to.
                    if (mSurfaceView.getVRMode()) {
                        mSurfaceView.setVRModeEnabled(false);
                        iv_changeVideoStatus.setImageResource(R.drawable.icon_change_cardborad);
                    } else {
                        mSurfaceView.setVRModeEnabled(true);
                        iv_changeVideoStatus.setImageResource(R.drawable.icon_close_cardboard);
                    }
                }
                break;
            case R.id.iv_share:
                shareVideoOnClickListener.setShareData(shareInfo);
                // The listener is given the current share data before the popup is opened next to
                // the share icon.
                VrPopuWindow.playVideoShare(PlayVrVideoActivity.this, R.id.iv_share, shareVideoOnClickListener.getOnClickListener());
                break;
            case R.id.iv_playVideo:

                if (mMediaPlayer != null) {
                    // The player's own state decides the action, so the icon always shows the
                    // opposite of what is happening now.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        iv_playVideo.setImageResource(R.drawable.icon_play);
                    } else {
                        mMediaPlayer.start();
                        iv_playVideo.setImageResource(R.drawable.icon_pause);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // The first tap ends the launch countdown so it cannot hide an overlay the user
                // just opened.
                timerFirst.cancel();
                if (rel_mediaPlayerControl.getVisibility() == View.VISIBLE) {
                    rel_mediaPlayerControl.setAnimation(animationHide);
                    animationHide.start();
                    rel_mediaPlayerControl.setVisibility(View.INVISIBLE);
                } else {
                    rel_mediaPlayerControl.setVisibility(View.VISIBLE);
                    // The play button stays hidden while the loading spinner is visible.
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        iv_playVideo.setVisibility(View.INVISIBLE);
                    } else {
                        iv_playVideo.setVisibility(View.VISIBLE);
                    }
                    rel_mediaPlayerControl.setAnimation(animationShow);
                    animationShow.start();
                }
                // Each tap starts a new Timer, because a cancelled java.util.Timer cannot be
                // scheduled again; this restarts the 5-second hide countdown from zero.
                if (timer == null) {
                    timer = new Timer();
                } else {
                    timer.cancel();
                    timer = null;
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The visibility check runs on the timer thread; the hide itself is posted
                        // to the UI thread.
                        if (rel_mediaPlayerControl.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling here ends the timer's background thread once its
                                    // single task has run.
                                    timer.cancel();
                                    rel_mediaPlayerControl.setAnimation(animationHide);
                                    animationHide.start();
                                    rel_mediaPlayerControl.setVisibility(View.INVISIBLE);
                                    if (VrPopuWindow.isShowing()) {
                                        VrPopuWindow.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }, 5 * 1000);
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isChanging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Only seek video once the user has released the seek bar
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(seekBar.getProgress());
        }
        // Clearing the flag lets the next tick move the thumb again.
        isChanging = false;
    }

    /**
     * Posts an empty message to handler every milliseconds ms until isRun turns false.
     */
    class DelayThread extends Thread {
        int milliseconds;

        public DelayThread(int milliseconds) {
            this.milliseconds = milliseconds;
        }

        public void run() {
            while (isRun) {
                try {
                    // An interrupt is only printed and the loop carries on, so isRun is the only
                    // way to stop it.
                    sleep(milliseconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("=DDD==>", "isRun:" + isRun + "mMediaPlayer:" + mMediaPlayer + "mSurfaceView:" + mSurfaceView);
        // The ticker exits after its current sleep; at most one more message reaches handler,
        // whose null check skips it once the player is released below.
        isRun = false;
        // The pending hide countdowns would otherwise touch the views of the closed screen.
        timerFirst.cancel();
        if (timer != null) {
            timer.cancel();
        }
        // The player is nulled after release so the handler and other null checks leave it alone.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mSurfaceView.surfaceDestroyed(mSurfaceView.getHolder());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to UMShareAPI so that share flows started from the popup can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.i("result", "onActivityResult");

    }
}
