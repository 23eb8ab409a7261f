package com.brirotra.hzj.ui.widget.refreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a list row shows when it is swiped to the left, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * The sum of the item widths, in pixels: how far the row slides open.
     */
    public int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : mItems) {
            width += item.getWidth();
        }
        return width;
    }
}
