// Stand-in for Rajawali's VR renderer (org.rajawali3d.vr.renderer.RajawaliVRRenderer), which is
// not served. On top of the real RajawaliRenderer, only what the app uses: it is the renderer a
// CardboardView drives, and it hands the view's surface lifecycle to RajawaliRenderer's
// (surface created, size changed, which runs initScene, then a frame each time, which runs
// onRender; shutdown destroys the scene). A subclass builds its scene in initScene and may add
// to each frame in onRender. Head tracking and the per-eye cameras are not part of it.
package org.rajawali3d.vr.renderer;

import android.content.Context;
import android.view.MotionEvent;

import com.google.vrtoolkit.cardboard.CardboardView;

import org.rajawali3d.renderer.RajawaliRenderer;

import javax.microedition.khronos.egl.EGLConfig;

public class RajawaliVRRenderer extends RajawaliRenderer implements CardboardView.StereoRenderer {
    public RajawaliVRRenderer(Context context) {
        super(context);
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        onRenderSurfaceCreated(config, null, -1, -1);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        onRenderSurfaceSizeChanged(null, width, height);
    }

    @Override
    public void onDrawFrame() {
        onRenderFrame(null);
    }

    @Override
    public void onRendererShutdown() {
        onRenderSurfaceDestroyed(null);
    }

    /** The scene starts empty, seen from the default camera at its centre. */
    @Override
    public void initScene() {
    }

    /** Wallpaper offsets: a VR view has none. */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    /** Taps reach the activity (CardboardActivity.onCardboardTrigger), not the scene. */
    @Override
    public void onTouchEvent(MotionEvent event) {
    }
}
