package com.brirotra.hzj.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.brirotra.hzj.CoreApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and intents for taking a photo with the camera and cropping it. A photo is kept under the
 * app's own pictures folder by its file name, so the camera, the crop and the upload all work on
 * the same file. The camera and crop apps get the file as a content URI of the FileProvider with
 * authority "<package>.fileprovider" (paths in res/xml/photo_selection_tools_paths.xml).
 */
public class PhotoSelectionTools {
    private static final int CROP_SIZE = 300;

    /**
     * @return a new file name for a photo, from the current time, e.g. IMG_20240101_120000.jpg
     */
    public static String generateTempPhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return "IMG_" + format.format(new Date()) + ".jpg";
    }

    /**
     * @return the full path of the photo with this file name (its folder is made if missing)
     */
    public static String generatePhotoPath(CoreApplication app, String fileName) {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * @return an intent for the camera to write a photo to the file of this name
     */
    public static Intent getTakePhotoIntent(CoreApplication app, String fileName) {
        Uri uri = getPhotoUri(app, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * @return an intent to crop the photo of this name to a square, written back over the same file
     */
    public static Intent getCropPhotoIntent(CoreApplication app, String fileName) {
        Uri uri = getPhotoUri(app, fileName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Uri getPhotoUri(CoreApplication app, String fileName) {
        File file = new File(generatePhotoPath(app, fileName));
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }

    private PhotoSelectionTools() {
    }
}
