/*
 * Callback contract through which a caller fills a given SwipeMenu.
 */
package com.brirotra.hzj.ui.widget.refreshLayout;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
