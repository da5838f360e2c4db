/*
 * Abstract base for income panels. It keeps the Context for subclasses to inflate with and holds
 * an isVisible flag that they read. Each subclass supplies data loading, view lookup, visibility
 * handling and teardown.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class IncomeBaseView extends LinearLayout {

    protected Context context;
    
    /**
     * Set only through setIsVisible and acted on only by subclasses, for example to decide whether
     * a loading dialog is shown.
     */
    protected boolean isVisible;
    
    public IncomeBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public IncomeBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IncomeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * 在该方法中实现数据请求
     */
    public abstract void getData();
    
    /**
     * 该方法控制view的显示
     */
    protected abstract void getVisible();
    
    /**
     * findViewById
     */
    protected abstract void findView();
    
    protected abstract void onDestroyView();
    
    /**
     * 返回View的用于控制view显示的参数isVisible
     */
    public boolean isVisible() {
        return isVisible;
    }
    
    /**
     * 设置View的用于控制view显示的参数isVisible
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
