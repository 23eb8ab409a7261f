/*
 * Collects unrelated helpers: PNG-to-Base64 encoding, date string reformatting, reading the app's
 * version name and code, a connectivity check, and drawing white text onto a bitmap. For the text,
 * the font size is found by growing it until the glyph bounds reach a target height.
 */
package com.brirotra.hzj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    private static String TAG = "Utils";

    /**
     * Same output as PhotoUtils.bitmap2Base64: lossless PNG encoded as Base64 with line breaks.
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String formatDate(String datetime) {

        // Lowercase mm and ss read minute and second fields after the date. parse accepts trailing
        // text beyond the pattern. Output is year, month and unpadded day with Chinese unit
        // characters. Unparseable input returns "".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd mm:ss");
        try {
            Date date = format.parse(datetime);
            format = new SimpleDateFormat("yyyy年MM月d日");
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads versionName for this app's own package. Any failure is logged and yields "".
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            String packageName = context.getPackageName();
            verName = context.getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
            Log.d(TAG, verName);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return verName;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVerCode(Context context) {
        // Any failure to read the package info returns 0.
        int verCode = 0;
        try {
            String packageName = context.getPackageName();
            verCode = context.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
        return verCode;
    }

    /*
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service counts as no network.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // True only when an active network exists and reports the CONNECTED state.
                return info.getState() == NetworkInfo.State.CONNECTED;
            } else {
                Log.d("", "not  network please open wifi or gprs ");
                return false;
            }
        }
    }

    /**
     * Draws on an ARGB_8888 mutable copy, so the input bitmap is left untouched. Positions are
     * fixed fractions of the size; for a 120x110 bitmap, text is 24 px tall, starts at x 88 and
     * sits on baseline 36 + 24 = 60. Multiplying before dividing keeps integer precision.
     */
    public static Bitmap addTextOnBitmap(Bitmap bitmap, String text) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int baseLineHeight  = mutableBitmap.getHeight() * 36/110;//距离容器顶部距离
        int baseLinewidth  = mutableBitmap.getWidth() * 88/120;//距离容器左边距距离
        int textHeight = mutableBitmap.getHeight() * 24/110;
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSizeByHeight(paint,text,textHeight));
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawText(text, baseLinewidth, baseLineHeight+textHeight, paint);
        return mutableBitmap;
    }

    /**
     * Increases the text size one unit at a time from 0 and returns the first size whose bounds
     * are at least height tall. A height of 0 or less returns 0. The text must produce non-empty
     * bounds, because an empty string keeps the bounds height at 0 and the loop would not end.
     */
    private static float getTextSizeByHeight(Paint paint, String text, int height) {
        Rect bounds = new Rect();
        float target = 0;
        paint.setTextSize(target);
        paint.getTextBounds(text, 0, text.length(), bounds);
        while (bounds.height()<height){
            target+=1;
            paint.setTextSize(target);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return target;
    }
}
