/*
 * A TextView styled through the platform button attribute and reported to accessibility services
 * under its own class name, with one optional preset background.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.melletra.m.R;

public class EaCustomButton extends TextView {

    public static final int TOMATO =0;

    public EaCustomButton(Context context, AttributeSet attrs) {
        // Uses android.R.attr.buttonStyle as the default style, so instances inflated from XML
        // take the theme's button look.
        this(context, attrs, android.R.attr.buttonStyle);
    };


    public EaCustomButton(Context context) {
        this(context, null);
        // Only this constructor centres the text and sets the label "Button"; inflation from XML
        // skips init.
        init();
    }

    public EaCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(EaCustomButton.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(EaCustomButton.class.getName());
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText("Button");
    }

    public void setButtonStyle(int tomato) {
        // Only TOMATO (0) selects a background; other values leave the current background
        // unchanged.
        switch (tomato) {
            case TOMATO:
                setBackgroundResource(R.drawable.bg_selector_tomato);
                break;
        }

    }
}
