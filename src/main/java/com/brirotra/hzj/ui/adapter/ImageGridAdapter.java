/*
 * Backs a photo-picker grid: images held in a list are shown as square SelectImageView cells,
 * optionally preceded by one camera cell at position 0. Selection is a SparseArray keyed by image
 * id, toggled by select and seeded by setDefaultSelected, and getView reads it to tick each cell's
 * checkbox. While the camera cell is shown, every image index is the adapter position minus one,
 * in getCount, getItem and getView alike. setItemSize sets the cell edge, and each setter that
 * changes state calls notifyDataSetChanged so the grid rebinds.
 */
package com.brirotra.hzj.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreImageModel;
import com.brirotra.hzj.ui.widget.SelectImageView;
import com.brirotra.hzj.utils.SecurePreferences;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridAdapter";
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean showCamera = true;
    private ArrayList<CoreImageModel> mCoreImageModels = new ArrayList<CoreImageModel>();
    /**
     * Selected images keyed by id, so a repeated id toggles or overwrites one entry rather than
     * adding a second.
     */
    private SparseArray<CoreImageModel> mSelectedImages = new SparseArray<>();
    /**
     * Params applied to the camera cell; they start as match-parent and are rebuilt as a square
     * whenever setItemSize changes the edge.
     */
    private AbsListView.LayoutParams mItemLayoutParams;
    /**
     * Cell edge in pixels; it stays 0 until setItemSize is called with another value.
     */
    private int mItemSize;
    private SecurePreferences mSecurePreferences;

    public ImageGridAdapter(Context context, boolean showCamera, SecurePreferences preferences) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        mSecurePreferences = preferences;
        mItemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setShowCamera(boolean show) {
        if (showCamera == show) {
            return;
        }
        showCamera = show;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Toggles the image: an id already present is removed and any other is added, so two calls
     * with the same image leave the selection unchanged.
     */
    public void select(CoreImageModel image) {
        if (mSelectedImages.indexOfKey(image.getId()) >= 0) {
            mSelectedImages.remove(image.getId());
        } else {
            mSelectedImages.put(image.getId(), image);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds each non-null image to the current selection without clearing it first; the grid is
     * refreshed only when something ends up selected.
     */
    public void setDefaultSelected(ArrayList<CoreImageModel> resultList) {
        for (CoreImageModel image : resultList) {
            if (image != null) {
                mSelectedImages.put(image.getId(), image);
            }
        }
        Log.d(TAG, "resultList.size() = " + resultList.size());
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first held image whose path matches ignoring case, or null when none matches or
     * the list is empty.
     */
    private CoreImageModel getImageByPath(String path) {
        CoreImageModel image = null;
        if (mCoreImageModels != null && mCoreImageModels.size() > 0) {
            for (CoreImageModel _image : mCoreImageModels) {
                if (_image.getPath().equalsIgnoreCase(path)) {
                    image = _image;
                    break;
                }
            }
        }

        return image;
    }

    /**
     * Clears the selection, then adopts a non-empty list by reference, or empties the held list
     * when given null or an empty one.
     */
    public void setData(ArrayList<CoreImageModel> coreImageModels) {
        mSelectedImages.clear();
        if (coreImageModels != null && coreImageModels.size() > 0) {
            mCoreImageModels = coreImageModels;
        } else {
            mCoreImageModels.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int columnWidth) {
        if (mItemSize == columnWidth) {
            return;
        }
        mItemSize = columnWidth;
        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
        notifyDataSetChanged();
    }

    /**
     * With the camera shown, position 0 is the camera type and every other position is an image;
     * both constants must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return showCamera ? mCoreImageModels.size() + 1 : mCoreImageModels.size();
    }

    /**
     * Example: camera shown and three images gives getCount 4; position 0 returns null and
     * position 2 returns the image at index 1.
     */
    @Override
    public CoreImageModel getItem(int i) {
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            return mCoreImageModels.get(i - 1);
        } else {
            return mCoreImageModels.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            // The camera cell is inflated anew on each call and its tag cleared, so convertView is
            // not reused for it.
            convertView = mInflater.inflate(R.layout.list_item_camera, parent, false);
            convertView.setTag(null);
        } else if (type == TYPE_NORMAL) {
            SelectImageView imageView;
            if (convertView == null) {
                imageView = new SelectImageView(mContext);
            } else {
                imageView = (SelectImageView) convertView;
            }

            // Same shift as getItem: the image index is position minus one while the camera cell
            // occupies position 0, and the checkbox follows whether that image's id is selected.
            if (showCamera) {
                imageView.setImage(mCoreImageModels.get(position - 1).getPath());
                if (mSelectedImages.indexOfKey(mCoreImageModels.get(position - 1).getId()) >= 0) {
                    imageView.setCbxCheck(true);
                } else {
                    imageView.setCbxCheck(false);
                }
            } else {
                imageView.setImage(mCoreImageModels.get(position).getPath());
                if (mSelectedImages.indexOfKey(mCoreImageModels.get(position).getId()) >= 0) {
                    imageView.setCbxCheck(true);
                } else {
                    imageView.setCbxCheck(false);
                }
            }

            // Each cell gets its own params: the grid keeps every cell's view type in them.
            if (imageView.getLayoutParams() == null || imageView.getLayoutParams().height != mItemSize) {
                imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
            }
            return imageView;
        }

        // Only the camera cell reaches this point; the cast relies on the parent being an
        // AbsListView, whose params the inflater attached above.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (layoutParams.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        return convertView;
    }
}
