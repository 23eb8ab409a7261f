package com.brirotra.hzj.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The image pager of a ticket or spot introduction: the same pager of image URLs as
 * ImagesPagerAdapter (replace() redraws from the list the caller keeps).
 */
public class ResourceImageAdapter extends ImagesPagerAdapter {

    public ResourceImageAdapter(Context context, ArrayList<String> imgUrls) {
        super(context, imgUrls);
    }
}
