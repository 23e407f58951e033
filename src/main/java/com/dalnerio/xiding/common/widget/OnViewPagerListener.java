package com.dalnerio.xiding.common.widget;

import android.view.View;

/**
 * Callbacks from a view-based pager. Positions are item indices, and isNext is true when paging
 * upward.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     *
     * @param view view
     */
    void onInitComplete(View view);

    /**
     * 释放的时候
     *
     * @param isNext   上拉为true，下拉为false
     * @param position 索引
     * @param hView    item布局
     */
    void onPageRelease(boolean isNext, int position, View hView);

    /**
     * @param position 索引
     * @param isBottom 是否自动到底
     * @param view     item布局
     */
    void onPageSelected(int position, boolean isBottom, View view);

}
