package com.brirotra.hzj.ui.adapter;

/**
 * Items are indexed from 0 to getItemsCount() - 1. indexOf maps an item back to its index.
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * 获取传递为参数的对象，在列表中的位置
     *
     * @param object the wheel item
     * @return the position of the item in the list
     */
    int indexOf(T object);
}
