/*
 * Product list fragment fixed to product type 2: it sets productType to 2 before each inherited
 * load, and before the reload that runs on every resume and whenever the fragment is shown again.
 */
package com.melletra.m.ui.fragment;

import com.orhanobut.logger.Logger;

public class ProductFragment2 extends ProductFragmentBase {
    private static final String TAG = ProductFragment2.class.getSimpleName();

    @Override
    public void loadLicaiPage() {
        Logger.d(TAG, "设置Repayway为" + productType);
        productType = 2;
        super.loadLicaiPage();
    }

    /**
     * 重写父类页面刷新
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        //如果此时fragment可见
        Logger.d(TAG, "onHiddenChanged");
        // Reloads only when the fragment becomes visible, so hiding it starts no fetch.
        if (!isHidden) {
            productType = 2;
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
        Logger.d(TAG, "onResume");
        productType = 2;
        super.reloadData();
    }

}
