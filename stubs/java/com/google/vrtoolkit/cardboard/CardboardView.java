// Stand-in for CardboardView of Google's Cardboard toolkit (com.google.vrtoolkit.cardboard), a
// device SDK that is not served. Only what the app and CardboardActivity call: the settings button
// and alignment marker switches, the VR mode flag, setRenderer, onResume/onPause and
// surfaceDestroyed.
// It drives its renderer as the device's GL thread would, on the main looper: once the view is
// attached and its activity resumed, the surface is created, then sized (the view's size, or the
// screen's while the view has none), then a frame is drawn every FRAME_MS while resumed. Pausing
// keeps the surface (and the GL state) and stops the frames; surfaceDestroyed shuts the renderer
// down. A tap is turned into the activity's onCardboardTrigger() when it asks for that.
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;

public class CardboardView extends SurfaceView {
    /** About 60 frames a second. */
    static final long FRAME_MS = 16;

    private boolean vrMode = true;
    private StereoRenderer renderer;
    private boolean resumed;
    private boolean surfaceCreated;
    /** The activity that turns taps into triggers (set by CardboardActivity.setCardboardView). */
    CardboardActivity triggerActivity;

    private final Runnable createSurface = new Runnable() {
        @Override
        public void run() {
            if (renderer == null || surfaceCreated || !resumed || !isAttachedToWindow()) return;
            surfaceCreated = true;
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            // The stub passes a null EGLConfig; a real GL surface hands its renderer the config it
            // chose.
            renderer.onSurfaceCreated(null);
            renderer.onSurfaceChanged(width, height);
            postDelayed(drawFrame, FRAME_MS);
        }
    };

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (renderer == null || !surfaceCreated || !resumed) return;
            renderer.onDrawFrame();
            postDelayed(this, FRAME_MS);
        }
    };

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws no settings button, so there is nothing to switch. */
    public void setSettingsButtonEnabled(boolean enabled) {
    }

    /** The stand-in draws no alignment marker, so there is nothing to switch. */
    public void setAlignmentMarkerEnabled(boolean enabled) {
    }

    /**
     * VR mode is the scene once per eye, side by side, for the viewer; off, it is shown once
     * (mono). The stand-in keeps the mode; its renderer draws the scene once either way.
     */
    public void setVRModeEnabled(boolean enabled) {
        vrMode = enabled;
    }

    public boolean getVRMode() {
        return vrMode;
    }

    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
        startSurface();
    }

    /** Called by CardboardActivity.onResume: (re)starts the surface or its frames. */
    public void onResume() {
        resumed = true;
        if (surfaceCreated) {
            renderer.onResume();
            removeCallbacks(drawFrame);
            postDelayed(drawFrame, FRAME_MS);
        } else {
            startSurface();
        }
    }

    /** Called by CardboardActivity.onPause: no frames until resumed. */
    public void onPause() {
        resumed = false;
        removeCallbacks(drawFrame);
        if (surfaceCreated) renderer.onPause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSurface();
    }

    /** The surface is gone: no more frames, and the renderer lets go of its GL resources. */
    public void surfaceDestroyed(SurfaceHolder holder) {
        removeCallbacks(createSurface);
        removeCallbacks(drawFrame);
        if (surfaceCreated) {
            surfaceCreated = false;
            renderer.onRendererShutdown();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && triggerActivity != null && triggerActivity.convertTapIntoTrigger) {
            triggerActivity.onCardboardTrigger();
        }
        return true;
    }

    private void startSurface() {
        if (renderer != null && resumed && !surfaceCreated) {
            removeCallbacks(createSurface);
            post(createSurface);
        }
    }

    /**
     * What the view's GL thread calls on its renderer. A renderer draws through OpenGL ES 2.0.
     */
    public interface StereoRenderer {
        /** A new GL surface (and context). */
        void onSurfaceCreated(EGLConfig config);

        /** The surface's size in pixels. */
        void onSurfaceChanged(int width, int height);

        /** Draws one frame. */
        void onDrawFrame();

        /** Frames stop while the activity is paused; the surface stays. */
        void onPause();

        void onResume();

        /** The surface is gone. */
        void onRendererShutdown();
    }
}
