/*
 * Callback that reports which view was clicked and at which position.
 */
package com.belmedor.charger_zz.adapter;

/**
 * Item条目点击监听器
 */

public interface ItemClickListener {
    void itemClick(int viewId, int position);
}
