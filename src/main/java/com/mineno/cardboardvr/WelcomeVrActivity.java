/*
 * Plays a welcome scene on a Cardboard view that is twice as wide as the screen is tall. The first
 * time the window gains focus, it opens a popup whose click opens MainActivity and closes this
 * screen. The player and renderer are set up as in the video screen, but with an empty URL, mode
 * value 2, and no progress bar or prepare callback. The player is started on resume, paused on
 * pause and released on destroy.
 */
package com.mineno.cardboardvr;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.mineno.cardboardvr.utils.ScreenUtils;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import org.rajawali3d.util.RajLog;
import org.rajawali3d.vr.renderer.RajawaliVRRenderer;

/**播放欢迎视屏
 */
public class WelcomeVrActivity extends CardboardActivity {
    private PlayRajawaliVRRenderer mRenderer;
    public CardboardView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private boolean isPaused = false;
    private boolean isChanging = false;
    /**
     * The popup must open once only, because onWindowFocusChanged fires again each time focus
     * comes back.
     */
    public boolean isFirst=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        isFirst=true;
        setContentView(R.layout.activity_welcome_vr);
        initView();
        initData();
        mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    public void initView() {
        mSurfaceView = (CardboardView) findViewById(R.id.mSurfaceView);
        // Width is twice the screen height, for example 2160 by 1080 on a 1080-pixel-high screen,
        // centred vertically in the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getHeight(this) * 2, ScreenUtils.getHeight(this));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup waits for the first focus gain instead of being opened in onCreate, and
        // isFirst blocks later focus changes from opening it again.
        if(hasFocus&&isFirst) {
            isFirst=false;
            VrPopuWindow.welcome(this, R.id.mSurfaceView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MainActivity is started before this screen finishes, and the popup is
                    // dismissed last.
                    Intent intent = new Intent(WelcomeVrActivity.this, MainActivity.class);
                    startActivity(intent);
                    WelcomeVrActivity.this.finish();
                    VrPopuWindow.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the popup together with the screen. Returning true consumes the key so
            // the default handling does not run as well.
            case KeyEvent.KEYCODE_BACK:
                Log.i("--keyCode->","keyCode");
                VrPopuWindow.dismiss();
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initData() {
        mSurfaceView.setSettingsButtonEnabled(false);
        mSurfaceView.setAlignmentMarkerEnabled(false);
        mSurfaceView.setVRModeEnabled(false);
        setCardboardView(mSurfaceView);
        mMediaPlayer = new MediaPlayer();
        mRenderer = new PlayRajawaliVRRenderer(this, "", mMediaPlayer, 2, null,0,null);
        setRenderer(mRenderer);
        setConvertTapIntoTrigger(true);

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

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            // Playback starts on every resume and pauses in onPause, so it runs only while the
            // screen is in front.
            mMediaPlayer.start();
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
        // The player is stopped and released, then nulled, so the lifecycle null checks skip it
        // afterwards.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mSurfaceView.surfaceDestroyed(mSurfaceView.getHolder());
    }
}
