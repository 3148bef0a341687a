/*
 * Renders a video on the inside of a sphere for Rajawali's VR renderer, using the MediaPlayer
 * passed in as the texture source. initScene chooses the source: the bundled "welcome.mp4" asset,
 * looped, when videoType is 2, and otherwise the given path. It then starts asynchronous
 * preparation and builds the sphere. When preparation ends, the listener is told and playback
 * starts and seeks to videoPlayPosition. On each frame, onRender pushes the newest video frame
 * into the texture, and buffering info shows or hides the progress bar.
 */
package com.mineno.cardboardvr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.mineno.cardboardvr.vrinterface.MediaPrepareListener;

import java.io.IOException;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.StreamingTexture;
import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.vr.renderer.RajawaliVRRenderer;

public class PlayRajawaliVRRenderer extends RajawaliVRRenderer implements MediaPlayer.OnInfoListener  {
	private StreamingTexture streamingTexture;
	private Sphere mLookatSphere;
	private Context context;
	private MediaPlayer mediaPlayer;
	/**
	 * 2 selects the bundled asset; any other value plays path.
	 */
	private int videoType=1;
	private ProgressBar mProgressBar;
	private MediaPrepareListener preparelistener;
	private String path;
	/**
	 * Resume point in milliseconds, as seekTo expects; it is applied in onPrepared, and 0 means
	 * the start.
	 */
	private int videoPlayPosition = 0;
	private boolean needResume = false;
    public PlayRajawaliVRRenderer(Context context,String path,MediaPlayer mediaPlayer,int videoType,ProgressBar mProgressBar,int videoPlayPosition, MediaPrepareListener preparelistener) {
            super(context);
            this.context=context;
            this.mediaPlayer=mediaPlayer;
            this.path=path;
            this.videoType=videoType;
            this.preparelistener=preparelistener;
            this.mProgressBar=mProgressBar;
            this.videoPlayPosition=videoPlayPosition;
    }

    @Override
    public void initScene() {
            //准备完成后开始播放
            // Registered before prepareAsync, so that a quick preparation is not missed.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i("--------->","setOnPreparedListener");
                    if (preparelistener != null) {
                        preparelistener.videoPrepareListener();
                    }
                    Log.i("-DDD-->","==:"+ mediaPlayer.getVideoWidth()+"="+mediaPlayer.getVideoHeight());
                    mp.start();
                    mp.seekTo(videoPlayPosition);
                }
            });
            try {
                    if(videoType==2){
                      AssetManager am = context.getAssets();
                      try {
                            AssetFileDescriptor fileDescriptor = am.openFd("welcome.mp4");
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            // The player keeps its own copy of the descriptor.
                            fileDescriptor.close();
                            // Looping is set only for the bundled asset, not for a path.
                            mediaPlayer.setLooping(true);
                      } catch(IOException e) {
                            e.printStackTrace();
                      }
                    }else {
                            Log.i("--DDDDDD->",   path);
                            mediaPlayer.setDataSource(path);
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //使用音乐音频流
                    // prepareAsync returns at once; the onPrepared listener set above runs once
                    // the player is ready.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnInfoListener(this);
                    // The texture draws from the player's frames; it shows new frames only because
                    // onRender calls update each frame.
                    streamingTexture = new StreamingTexture("video", mediaPlayer);
                    Material material = new Material();
                    // A color influence of 0 leaves the pixel color to the video texture alone.
                    material.setColorInfluence(0);
                    material.addTexture(streamingTexture);

                    // Radius 50, with 64 horizontal and 32 vertical segments; the camera views it
                    // from the inside.
                    mLookatSphere = new Sphere(50, 64, 32);
                    // The negative X scale mirrors the sphere so the video is not reversed when
                    // seen from inside.
                    mLookatSphere.setScaleX(-1f);
                    mLookatSphere.setMaterial(material);

                    getCurrentScene().addChild(mLookatSphere);
            } catch (ATexture.TextureException e) {
                    throw new RuntimeException(e);
            }catch (Exception e){
                e.printStackTrace();
                Log.i("--------->","333333"+e);
            }
            Log.i("--------->","start");
            //缓冲进度
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.i("----DD-->","percent:"+percent);
                }
            });
            super.initScene();
    }



    @Override
    public void onRender(final long elapsedTime, final double deltaTime) {
            super.onRender(elapsedTime, deltaTime);
            // The texture is null until initScene creates it; update copies the latest decoded
            // frame into it.
            if (streamingTexture != null) streamingTexture.update();
    }

    //监听缓冲状态
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch(what){
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (null != mProgressBar) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (null != mProgressBar) {
                    mProgressBar.setVisibility(View.GONE);
                }
                break;

        }
        // Returns true for every info code, handled or not.
        return true;
    }
}
