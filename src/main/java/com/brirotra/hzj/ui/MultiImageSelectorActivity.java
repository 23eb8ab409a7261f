/*
 * Shows every MediaStore image in a grid, optionally led by a camera tile, and keeps the chosen
 * images in resultList, which starts from "default_list". In single mode a tap or a new photo
 * returns at once. In multiple mode taps toggle images up to maxCount, and the title button
 * returns the list. A photo is captured into a freshly inserted MediaStore row whose URI survives
 * recreation through the saved state; the row is deleted when capture is cancelled.
 */
package com.brirotra.hzj.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreImageModel;
import com.brirotra.hzj.ui.adapter.ImageGridAdapter;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Picks images from the device's MediaStore. Extras: "show_camera" (camera tile first),
 * "max_select_count", "select_count_mode" (0 single, otherwise multiple) and "default_list" (the
 * current selection). The result "select_result" is the chosen ArrayList<CoreImageModel>, each
 * with its MediaStore id and file path, in the order they were chosen.
 */
public class MultiImageSelectorActivity extends BaseActivity {
    private static final String TAG = "MultiImageSelectorActivity";
    private static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 100;

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
     */
    ButtonTitleView titleView;

    private ImageGridAdapter adapter;
    /**
     * Chosen images in the order they were chosen; membership is checked by MediaStore id, not by
     * object identity.
     */
    private ArrayList<CoreImageModel> resultList = new ArrayList<>();
    private int maxCount;
    private int mode;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        ButterKnife.bind(this);
        // Restoring camera_uri lets a camera result that arrives after recreation still be read
        // and finalised.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }

        Intent intent = getIntent();
        // Defaults are: camera tile shown, at most 9 images, and mode 1. Any mode other than 0
        // counts as multiple.
        boolean showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        mode = intent.getIntExtra("select_count_mode", 1);
        ArrayList<CoreImageModel> defaultList = intent.getParcelableArrayListExtra("default_list");
        if (defaultList != null) {
            resultList.addAll(defaultList);
        }

        titleView.setTitle("选择图片");
        // Only multiple mode gets the done button and its counter, since single mode returns on
        // the first choice.
        if (mode != MODE_SINGLE) {
            titleView.setRightRightTextColor(R.color.btn_color_blue);
            titleView.setRightRightLayoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult();
                }
            });
            updateDoneText();
        }

        GridView gridView = (GridView) findViewById(R.id.gv_image_selector);
        adapter = new ImageGridAdapter(this, showCamera, getSecurePreferences());
        // Each cell is a third of the screen width, e.g. 360 for a width of 1080.
        adapter.setItemSize(screenWidth / 3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera only while the adapter shows the tile; otherwise it is
                // an ordinary image.
                if (adapter.isShowCamera() && position == 0) {
                    openCamera();
                } else {
                    selectImage(adapter.getItem(position));
                }
            }
        });
        // Images are queried synchronously on the main thread, and the default selection is
        // applied after the data is set.
        adapter.setData(loadImages());
        adapter.setDefaultSelected(resultList);
    }

    /**
     * Every image of the device, newest first.
     */
    private ArrayList<CoreImageModel> loadImages() {
        ArrayList<CoreImageModel> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Rows with SIZE 0 are excluded, and rows come newest first by DATE_ADDED. Column 0 is the
        // id and column 1 the file path, following the projection order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CoreImageModel image = new CoreImageModel();
                image.setId(cursor.getInt(0));
                image.setPath(cursor.getString(1));
                images.add(image);
            }
            cursor.close();
        }
        return images;
    }

    private void selectImage(CoreImageModel image) {
        // Single mode replaces any earlier choice and returns immediately, so maxCount is never
        // checked there.
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(image);
            returnResult();
            return;
        }
        int index = indexOf(image.getId());
        // Tapping a chosen image removes it, and a new image is added only below maxCount. E.g.
        // with maxCount 9 and 9 chosen, a tenth tap shows the limit toast and changes nothing.
        if (index >= 0) {
            resultList.remove(index);
        } else {
            if (resultList.size() >= maxCount) {
                makeToast("最多只能选择" + maxCount + "张图片");
                return;
            }
            resultList.add(image);
        }
        // Runs only after resultList changed, so the grid marks match the list; the limit case
        // returns before this.
        adapter.select(image);
        updateDoneText();
    }

    /**
     * Linear scan by id. It returns -1 when the id is absent, which selectImage treats as not yet
     * chosen.
     */
    private int indexOf(int imageId) {
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).getId() == imageId) {
                return i;
            }
        }
        return -1;
    }

    private void updateDoneText() {
        // E.g. three chosen out of nine shows "完成(3/9)".
        titleView.setRightRightTextView("完成(" + resultList.size() + "/" + maxCount + ")");
    }

    /**
     * The photo is written straight into a new MediaStore row, so it needs no file URI of its own.
     */
    private void openCamera() {
        // The limit is checked before the camera opens, so no photo is taken that could not be
        // added. Single mode skips the check because the photo replaces the choice.
        if (mode != MODE_SINGLE && resultList.size() >= maxCount) {
            makeToast("最多只能选择" + maxCount + "张图片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles image capture; returning here avoids
        // inserting an empty MediaStore row.
        if (intent.resolveActivity(getPackageManager()) == null) {
            makeToast("没有可用的相机");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The inserted row is where the camera writes through EXTRA_OUTPUT; cameraUri is kept for
        // onActivityResult and saved in onSaveInstanceState.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a result whose URI was lost.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        // A cancelled or failed capture deletes the placeholder row, so no empty image is left in
        // the MediaStore.
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            return;
        }
        // Reads back the new row's id and path, so the photo enters resultList just like a grid
        // image.
        Cursor cursor = getContentResolver().query(cameraUri,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                CoreImageModel image = new CoreImageModel();
                image.setId(cursor.getInt(0));
                image.setPath(cursor.getString(1));
                if (mode == MODE_SINGLE) {
                    resultList.clear();
                }
                resultList.add(image);
                returnResult();
            }
            cursor.close();
        }
        // Cleared after handling so a later result cannot reuse it.
        cameraUri = null;
    }

    /**
     * Always finishes with RESULT_OK; in multiple mode the list may be empty if done is tapped
     * with nothing chosen.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera URI, possibly null, for onCreate to restore.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
