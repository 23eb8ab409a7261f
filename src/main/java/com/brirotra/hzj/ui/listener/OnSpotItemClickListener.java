package com.brirotra.hzj.ui.listener;

/**
 * Told by SpotRecyclerAdapter which spot was clicked.
 */
public interface OnSpotItemClickListener {
    void spotItemClick(int position);
}
