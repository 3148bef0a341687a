/*
 * Launches the camera, the gallery picker or the system crop screen, then turns the returned image
 * into a JPEG saved under PHOTO_PATH and hands that path back through IResponseStringData. The
 * camera writes to tempFile, the crop screen reads tempFile and writes to imageUri (the same file
 * as IMAGE_FILE), and onActivityResult picks one of three outcomes: start a crop, copy the cropped
 * file, or rescale the chosen image. All state is static and shared: the file paths and
 * REQUEST_ID. Callers must first run a take or open method, which clears old files, then forward
 * their own onActivityResult here.
 */
package com.base.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.base.com.base.cutomInterface.IResponseStringData;
import com.base.netUtil.ToastUtil;

import java.io.File;

/**
 * 调用拍照工具类
 *
 */
public class TakePhotoHelp {

    public static final int TAKE_PHOTO_REQUEST = 4;// 拍照
    public static final int PHOTO_REQUEST_CUT = 5;// 结果
    /**
     * Set by the Activity overload of takePohto and by the four-argument openAlbum so the caller
     * can tell which source started the request; the other launch methods leave the previous value
     * in place.
     */
    public static int REQUEST_ID = 0;// 请求来源 id
    /**
     * Camera output target, and also the input the crop screen is given.
     */
    private static File tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");// 临时文件全局

    private static String mainName = "Monkey";
    /**
     * IMAGE_FILE_LOCATION and IMAGE_FILE name the same cropped file, once as a URI passed as
     * EXTRA_OUTPUT and once as a path read back after the crop.
     */
    private static String IMAGE_FILE_LOCATION = "file:///sdcard/" + mainName + "/me/temp.jpg";    //剪裁图的缓存
    private static String IMAGE_FILE = "/sdcard/" + mainName + "/me/temp.jpg";    //剪裁图的缓存
    public static String PHOTO_IMAGE = "/sdcard/temp.jpg";    //拍照图
    /**
     * Final images are written here under timestamp names, so each result gets its own file.
     */
    public static String PHOTO_PATH = "/sdcard/" + mainName + "/me/";
    public static String UP_PHOTO = "/sdcard/" + mainName + "/me/up.jpg";
    private static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    //初始化目录
    static {
        // Creates the folder at class load so the crop output and the saved results have somewhere
        // to go; the mkdirs result is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mainName + "/me/");
        if (!file.exists()) {
            file.mkdirs();
        }
        imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    }

    /**
     * Each launch method calls this first, so a file left by an earlier run is not taken for a new
     * result.
     */
    public static void deleteAll() {
        if (tempFile.exists())
            tempFile.delete();
        File photo = new File(PHOTO_IMAGE);
        if (photo.exists())
            photo.delete();
        File up_photo = new File(UP_PHOTO);
        if (up_photo.exists())
            up_photo.delete();
        File cut_photo = new File(IMAGE_FILE);
        if (cut_photo.exists())
            cut_photo.delete();
    }

    /**
     * activity
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context, ImageView imageView, IResponseStringData responseData, boolean isNeedCut) {

        // Only the constant codes 4 and 5 are matched, so a launch that passed a different request
        // code ends up in default and does nothing.
        switch (requestCode) {

            // 拍照
            case TAKE_PHOTO_REQUEST:
                Log.e("照片-->", "拍照1");
                // The 512 crop size is above the 510 limit in resetImageSize, so a cropped square
                // always passes the size check.
                if (resultCode == Activity.RESULT_OK) {
                    // 切割
                    if (isNeedCut)
                        startPhotoZoomWithSize(context, 512, PHOTO_REQUEST_CUT);
                    else
                        resetImageSize(isNeedCut, context, imageView, PHOTO_IMAGE, responseData);
                }
                break;
            // 结果
            case PHOTO_REQUEST_CUT:
                Log.e("照片-->", "拍照2:" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // If the crop screen wrote nothing to IMAGE_FILE, the method returns silently
                    // and the callback never fires.
                    if (isNeedCut) {
                        File file = new File(IMAGE_FILE);
                        if (file.exists()) {
                            resetImageSize(isNeedCut, context, imageView, IMAGE_FILE, responseData);
                        }
                    } else {
                        // This branch expects the plain gallery pick from the two-argument
                        // openAlbum, so the image arrives as a content URI that UriUtils turns
                        // into a file path.
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = UriUtils.getPath(context, uri);
                            resetImageSize(isNeedCut, context, imageView, path, responseData);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 缩写图片
     *
     * @param imageView_openPhoto
     */
    private static void resetImageSize(boolean isNeedCut, Context context, final ImageView imageView_openPhoto, final String photoImage, IResponseStringData responseData) {
        // Decoding and saving run on a new thread; every ImageView update is posted back to the
        // view's UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(photoImage);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the dimensions, without allocating pixels, so the size check
                    // costs almost no memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoImage, options);
                    int width = options.outWidth;
                    int height = options.outHeight;

                    // The image is rejected only when both sides are under 510; for example
                    // 500x800 passes. A rejected image gets a toast and no callback.
                    if (width < 510 && height < 510) {
                        // The toast is shown from the main thread, and this worker thread ends.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toastShortShow(context, "亲！尺寸太小啦！");
                            }
                        });
                    } else {
                        // 直接保存原图
                        if (isNeedCut) {
                            final String name = System.currentTimeMillis() + ".jpg";
                            SDkSavaHelper.copyfile(photoImage, PHOTO_PATH + name, true);
                            // With no ImageView, the callback runs on the worker thread; with one,
                            // both the view update and the callback run on the UI thread.
                            if (imageView_openPhoto == null) {
                                responseData.getStringResponse(PHOTO_PATH + name);
                            } else if (imageView_openPhoto != null) {
                                imageView_openPhoto.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView_openPhoto.setImageBitmap(BitmapFactory.decodeFile(PHOTO_PATH + name));
                                        responseData.getStringResponse(PHOTO_PATH + name);
                                    }
                                });
                            }

                        } else {
                            // Scales the shorter side to 960 and keeps the aspect ratio. For
                            // 4000x3000, width > height, so widthTemp = 4000/3000*960 = 1280 and
                            // the target is 1280x960. For 3000x4000, heightTemp = 4000*960/3000 =
                            // 1280. A square image goes to the else branch and becomes 960x960. An
                            // image smaller than that is scaled up, for example 600x800 becomes
                            // 960x1280.
                            int heightTemp = 960;
                            int widthTemp = 960;
                            if (width > height) {
                                widthTemp = (int) (width / (height * 1.0) * heightTemp);
                            } else {
                                heightTemp = (int) (height * 1.0 * widthTemp / width);
                            }
                            Log.e("image--->", widthTemp + ":" + heightTemp);
                            Bitmap bitmap = BitMapUtil.createThumbnail(photoImage, widthTemp, heightTemp);
                            final Bitmap bmpp = BitMapUtil.PicZoomExact(bitmap, widthTemp, heightTemp);
                            final String name = System.currentTimeMillis() + ".jpg";
                            // The rescaled bitmap is saved as a new file under PHOTO_PATH, and
                            // only that path is reported, never the source path.
                            SDkSavaHelper.savaAsMypicture(bmpp, name, PHOTO_PATH);
                            if (imageView_openPhoto == null) {
                                responseData.getStringResponse(PHOTO_PATH + name);
                            } else if (imageView_openPhoto != null) {
                                imageView_openPhoto.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView_openPhoto.setImageBitmap(bmpp);
                                        responseData.getStringResponse(PHOTO_PATH + name);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param size
     */
    public static void startPhotoZoomWithSize(Context context, int size, int PHOTO_REQUEST_CUT) {
        // The crop always takes the camera capture in tempFile, whatever image was chosen before.
        Uri uri = Uri.fromFile(tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (size != 0) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        // return-data false asks for the crop to be written to EXTRA_OUTPUT rather than returned
        // in the intent, which is why the handler reads IMAGE_FILE.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        ((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 拍照
     *
     * @param context
     */
    public static void takePohto(Fragment context, int TAKE_PHOTO_REQUEST) {
        // Unlike the Activity overload, this one does not update REQUEST_ID, and the result goes
        // to the fragment's onActivityResult.
        deleteAll();
        // 拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo goes to tempFile, so the result handler reads files rather than the
        // returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        context.startActivityForResult(intent, TAKE_PHOTO_REQUEST);
    }

    /**
     * 拍照
     *
     * @param context
     */
    public static void takePohto(Activity context, int TAKE_PHOTO_REQUEST, int reqsourceid) {
        deleteAll();
        // 拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        REQUEST_ID = reqsourceid;
        context.startActivityForResult(intent, TAKE_PHOTO_REQUEST);
    }

    /**
     * 相册
     *
     * @param context
     */
    public static void openAlbum(Context context, int size, int PHOTO_REQUEST_CUT, int reqsourceid) {
        deleteAll();
        Intent intent;
        // Below KitKat it uses GET_CONTENT with an image type; from KitKat on it uses PICK over
        // external images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        REQUEST_ID = reqsourceid;
        // These crop extras ask the picker to crop and write to imageUri, mirroring
        // startPhotoZoomWithSize, so the result is expected under the crop request code with
        // isNeedCut set.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (size != 0) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        ((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 相册
     *
     * @param context
     */
    public static void openAlbum(Activity context, int PHOTO_REQUEST_CUT) {
        deleteAll();
        // A plain pick with no crop extras; its result is read from data.getData() in the non-crop
        // branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 相册
     *
     * @param context
     */
    public static void openAlbum(Fragment context, int PHOTO_REQUEST_CUT) {
        // Same as the Activity version, but the pick result is delivered to the fragment.
        deleteAll();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
