/*
 * Encodes bitmaps as JPEG or PNG bytes and writes them to files or Base64 strings, downsamples
 * large images on disk, and downloads a bitmap over HTTP. Each method stands alone and shares only
 * the log tag. IO failures are printed and swallowed rather than thrown, so callers cannot tell
 * whether a write succeeded.
 */
package com.brirotra.hzj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PhotoUtils {

    private static String TAG = "PhotoUtils";

    /**
     * Encodes the whole bitmap as full-quality JPEG in memory, then writes it to path in one call,
     * replacing any existing file.
     */
    public static void saveBitmap2File(Bitmap bitmap, String path) {
        ByteArrayOutputStream baos = null;
        FileOutputStream stream = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            stream = new FileOutputStream(path);
            stream.write(baos.toByteArray(), 0, baos.size());
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                    // The in-memory buffer is closed only when the file stream was opened; closing
                    // a ByteArrayOutputStream has no effect anyway.
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites srcPath in place as a downsampled JPEG at quality 80; a missing or undecodable file
     * is left as it was.
     */
    public static void compressImage(String srcPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // reset so the second decode returns real pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;
        float ww = 600f;
        int be = 1;
        // The factor is the integer quotient of the longer side over 600 (landscape) or 800
        // (portrait). For example, a 3000x2000 image gives 3000 / 600 = 5. Square images keep a
        // factor of 1, and the decoder may round the factor down to a power of two.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap scaleBitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (scaleBitmap == null) {
            Log.d(TAG, "srcPath file can not decode to bitmap srcPath=" + srcPath);
            return;
        }
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // The original is deleted before the new bytes are written, so an IO failure below leaves
        // no file at srcPath.
        srcFile.delete();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(srcPath);
            stream.write(baos.toByteArray(), 0, baos.size());
            stream.flush();
            stream.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same downsampling and quality-80 JPEG as the one-argument overload, but writes to distPath
     * and leaves the source file untouched.
     */
    public static void compressImage(String srcPath, String distPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;
        float ww = 600f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap scaleBitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (scaleBitmap == null) {
            Log.d(TAG, "srcPath file can not decode to bitmap srcPath=" + srcPath);
            return;
        }

        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(distPath);
            stream.write(baos.toByteArray(), 0, baos.size());
            stream.flush();
            stream.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file at full size, re-encodes it as quality-100 JPEG and returns Base64. If
     * decoding fails twice, an empty byte array is encoded.
     */
    public static String compressBase64Image(String path) {
        Log.d(TAG, "path = " + path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            Log.d(TAG, "bitmap is null ");
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        byte[] byteArray = stream.toByteArray();
        if (bitmap != null) {
            // Frees the pixel memory once the bytes are captured; the bitmap cannot be drawn after
            // this.
            bitmap.recycle();
        }
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * PNG is lossless, so the quality argument is ignored. Output matches Utils.bitmap2Base64.
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * A blocking HTTP request, so on Android it must run off the main thread. It returns null on a
     * malformed URL, an IO error, or a body that does not decode as an image.
     */
    public static Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
