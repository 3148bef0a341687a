/*
 * Checks how TakePhotoHelp turns camera, crop and album results into saved JPEG files. Native
 * graphics mode makes bitmaps real, so test images are truly encoded and the saved files' pixel
 * sizes can be read back. Before each test the helper's static paths are pointed into the emulated
 * external storage. Each test then writes a source image, passes a request code to
 * onActivityResult through result(), and checks the returned path, the file's size or bytes, or
 * the refusal toast.
 */
package com.base.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mineno.cardboardvr.HostRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoHelpTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array so the callback lambda in result() can hand back the saved path; null means
     * nothing has been saved yet.
     */
    private final String[] saved = new String[1];

    /** The helper's folders point into the host's external storage rather than the machine's /sdcard. */
    @Before
    public void folders() {
        String root = Environment.getExternalStorageDirectory().getPath();
        TakePhotoHelp.PHOTO_IMAGE = root + "/temp.jpg";
        TakePhotoHelp.PHOTO_PATH = root + "/Monkey/me/";
        // IMAGE_FILE is set by reflection to the same file croppedPhotoIsCopied writes, so the cut
        // result comes from that file.
        ReflectionHelpers.setStaticField(TakePhotoHelp.class, "IMAGE_FILE", TakePhotoHelp.PHOTO_PATH + "temp.jpg");
    }

    private static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static void writeImage(String path, int width, int height) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            image(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs onActivityResult and waits for the saved path. */
    private void result(int request, Intent data, boolean cut) throws Exception {
        saved[0] = null;
        TakePhotoHelp.onActivityResult(request, Activity.RESULT_OK, data, context, null, s -> saved[0] = s, cut);
        // Polls for up to 10 s, idling the main looper every 10 ms so work the helper posts there
        // can run. The loop stops early on a saved path or on any toast, and a toast is how a
        // refusal ends it.
        long end = System.currentTimeMillis() + 10000;
        while (saved[0] == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight give the size without loading the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    @Test
    public void largePhotoIsScaledAndSaved() throws Exception {
        writeImage(TakePhotoHelp.PHOTO_IMAGE, 1200, 1000);
        result(TakePhotoHelp.TAKE_PHOTO_REQUEST, null, false);
        assertTrue(saved[0], saved[0].startsWith(TakePhotoHelp.PHOTO_PATH));
        // 1200×1000 comes back as 1152×960: both sides are scaled by 0.96, keeping the 6:5 ratio.
        assertEquals("[1152, 960]", Arrays.toString(size(saved[0])));
    }

    @Test
    public void croppedPhotoIsCopied() throws Exception {
        String crop = TakePhotoHelp.PHOTO_PATH + "temp.jpg";
        writeImage(crop, 512, 512);
        result(TakePhotoHelp.PHOTO_REQUEST_CUT, null, true);
        // The copy lands in PHOTO_PATH under a new name, and equal byte lengths show the crop's
        // bytes were copied without re-encoding.
        assertTrue(saved[0], saved[0].startsWith(TakePhotoHelp.PHOTO_PATH) && !saved[0].equals(crop));
        assertEquals(new File(crop).length(), new File(saved[0]).length());

        // Opening the album again with the cut request code deletes the leftover crop file.
        TakePhotoHelp.openAlbum(Robolectric.buildActivity(Activity.class).setup().get(), 512, TakePhotoHelp.PHOTO_REQUEST_CUT, 1);
        assertFalse(new File(crop).exists());
    }

    @Test
    public void albumPickIsFoundThroughTheMediaStore() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        // The image exists only in the media store, so the helper must find the picked image from
        // the returned content Uri alone.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            image(600, 1000).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        result(TakePhotoHelp.PHOTO_REQUEST_CUT, new Intent().setData(uri), false);
        // 600×1000 comes back enlarged to 960×1600, a factor of 1.6 with the 3:5 ratio kept.
        assertEquals("[960, 1600]", Arrays.toString(size(saved[0])));
    }

    @Test
    public void tooSmallPhotoIsRefused() throws Exception {
        writeImage(TakePhotoHelp.PHOTO_IMAGE, 300, 200);
        result(TakePhotoHelp.TAKE_PHOTO_REQUEST, null, false);
        // A 300×200 photo is refused with a toast, and the callback never receives a path.
        assertEquals("亲！尺寸太小啦！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, saved[0]);
    }
}
