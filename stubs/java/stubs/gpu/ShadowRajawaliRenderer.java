// Stand-in for the device's EGL (the GPU's window-system side), which the host (Robolectric) does
// not have, for the start and the tests (registered in robolectric.properties). Rajawali asks EGL
// whether a GL context is current only in RajawaliRenderer.hasGLContext(); the host cannot answer
// that (javax.microedition.khronos.egl is loaded outside Robolectric's sandbox, and its EGLImpl
// has no natives), so this shadow answers it. All GL calls go to the stand-in GPU (ShadowGLES20)
// from the main thread, on which CardboardView drives its renderer; that thread holds the GPU's
// one context, so the answer is yes.
package stubs.gpu;

import org.rajawali3d.renderer.RajawaliRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RajawaliRenderer.class, isInAndroidSdk = false)
public class ShadowRajawaliRenderer {
    @Implementation
    protected static boolean hasGLContext() {
        // This answers yes on any thread, where the real EGL check finds no current context off
        // the GL thread.
        return true;
    }
}
