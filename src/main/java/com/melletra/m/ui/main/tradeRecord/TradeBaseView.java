/*
 * Abstract base for the pages shown in the trade record screen's content area. It keeps the
 * creating context for subclasses and a visible flag that callers set by hand. View setup, event
 * binding, data loading and visibility handling are left to subclasses.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Description: 基础view类
 */

public abstract class TradeBaseView extends LinearLayout {
    protected Context context;
    /**
     * Changed only through setIsVisible; it is separate from the view's own Android visibility
     * state.
     */
    protected boolean visible;

    public TradeBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public TradeBaseView(Context context, AttributeSet archamtSet, int defStyleAttr) {
        super(context, archamtSet, defStyleAttr);
        this.context = context;
    }

    public TradeBaseView(Context context, AttributeSet archamtSet) {
        super(context, archamtSet);
        this.context = context;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 初始化
     */
    protected abstract void initView();

    /**
     * 事件绑定
     */
    protected abstract void bindEvents();


    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * 控制可见
     */
    protected abstract void getVisible();
}
