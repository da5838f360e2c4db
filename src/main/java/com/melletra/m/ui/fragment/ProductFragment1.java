/*
 * Product list fragment fixed to product type 3: it sets the inherited productType to 3 before
 * each inherited load or reload, and reloads on every resume and whenever it is shown again. It
 * also scrolls to the top, estimating the scrolled distance to decide whether to jump first.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;

public class ProductFragment1 extends ProductFragmentBase {
    private static final String TAG = ProductFragment1.class.getSimpleName();

    @Override
    public void loadLicaiPage() {
        productType = 3;
        super.loadLicaiPage();
    }

    /**
     * 重写父类页面刷新
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        //如果此时fragment可见
        Logger.d(TAG, "onHiddenChanged:refrehListData");
        if (!isHidden) {
            productType = 3;
            //重新加载数据
            super.reloadData();
        }
    }

    /**
     * 重写父类启动刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume:refrehListData");
        productType = 3;
        super.reloadData();
    }
    /**
     * Estimates pixels scrolled, assuming equal item heights: (first visible position + 1) × first
     * child height − that child's decorated bottom. For example, position 2, height 300 and bottom
     * 100 give 800. Returns 0 when there is no RecyclerView or it has no children.
     */
    private int getScrollOffset(){
        int itemCount = 0;
        if (mRecyclerView == null || mRecyclerView.getChildCount() == 0) {
            itemCount = 0;
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            View view = mRecyclerView.getChildAt(0);
            int bottom = layoutManager.getDecoratedBottom(view);
            itemCount = (layoutManager.findFirstVisibleItemPosition() + 1) * view.getHeight() - bottom;
        }
        return itemCount;
    }

    /**
     * 滑动到列表顶部,距离较远时先跳到第8项再平滑滚动
     */
    public void scrollToTop() {
            int itemCount = getScrollOffset();
            Log.d(TAG, String.format("滑动距离:%s", itemCount));

            if (displayProducts.size() > 0) {
                if (displayProducts.size() > 8) {
                    // Only past 2420 estimated pixels does the list first jump to item 8, which
                    // keeps the smooth scroll to 0 short.
                    if (itemCount > 2420) {
                        mRecyclerView.scrollToPosition(8);
                    }
                }
                mRecyclerView.smoothScrollToPosition(0);
            }

    }

}
