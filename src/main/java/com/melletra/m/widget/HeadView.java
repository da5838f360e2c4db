/*
 * A title bar built from an inflated layout with left, center and right slot containers, a title
 * text and a right-hand text. Construction inflates and binds the children, then applies texts,
 * colors and sizes from layout attributes. Afterwards the setters change texts and styles, swap
 * slot contents or hide slots. Clicks on the three slots reach the @OnClick methods, which forward
 * to whichever listener is registered, if any.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

public class HeadView extends RelativeLayout {
    
    private Context context;
    private View convertView;
    
    @InjectView(R.id.llCenter)
    LinearLayout llCenter;
    @InjectView(R.id.llLeft)
    LinearLayout llLeft;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    @InjectView(R.id.rightTextTextView)
    TextView rightTextTextView;
    @InjectView(R.id.llRight)
    LinearLayout llRight;
    
    private String title; // 标题
    private String rightText;
    
    private int titleColor;
    private int rightTextColor;
    private float rightTextSize;
    private float titleTextSize;
    
    /**
     * These are fallbacks for getAttrs, filled in initView from resources: the white color and the
     * sp_16 dimension in pixels.
     */
    private int DEFAULT_COLOR;
    private float DEFAULT_TEXT_SIZE;
    
    private OnCenterClickListener centerClickListener;
    private OnLeftClickListener leftClickListener;
    private OnRightClickListener rightClickListener;
    
    public HeadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must come first, because it inflates and binds titleTextView and
        // rightTextTextView and sets the defaults that getAttrs reads.
        initView();
        this.getAttrs(attrs);
    }
    
    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        this.getAttrs(attrs);
    }
    
    public void getAttrs(AttributeSet attrs) {
        // Indices follow the HeadView styleable array: 0 title, 1 right text, 2 title size, 3
        // right text size, 4 title color, 5 right text color. Missing strings come back null, and
        // missing colors and sizes fall back to the defaults.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        title = typeArray.getString(0);
        rightText = typeArray.getString(1);
        titleColor = typeArray.getColor(4, DEFAULT_COLOR);
        rightTextColor = typeArray.getColor(5, DEFAULT_COLOR);
        // getDimension returns pixels, which is why COMPLEX_UNIT_PX is used below; for example, a
        // 16sp size with a scaled density of 2 arrives as 32 and is drawn at 32px.
        rightTextSize = typeArray.getDimension(3, DEFAULT_TEXT_SIZE);
        titleTextSize = typeArray.getDimension(2, DEFAULT_TEXT_SIZE);
        titleTextView.setText(title);
        titleTextView.setTextColor(titleColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        
        rightTextTextView.setText(rightText);
        rightTextTextView.setTextColor(rightTextColor);
        rightTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        typeArray.recycle();
    }
    
    public void setLeftView(View view) {
        // Removing all views first leaves exactly one child in the slot; a view that already has a
        // parent makes addView throw IllegalStateException.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLeft.removeAllViews();
        llLeft.addView(view, params);
    }
    
    public void setCenterView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llCenter.removeAllViews();
        llCenter.addView(view, params);
    }
    
    public void setRightView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llRight.removeAllViews();
        llRight.addView(view, params);
    }
    
    public void setTitleTextSize(int titleSize) {
        // The one-argument setTextSize treats the value as sp, unlike the pixel sizes applied in
        // getAttrs.
        titleTextView.setTextSize(titleSize);
    }
    
    public void setTitleColor(int titleColor) {
        titleTextView.setTextColor(titleColor);
    }
    
    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
    }
    
    public void setTitleText(int resid) {
        titleTextView.setText(resid);
    }
    
    public void setRightTextSize(int textSize) {
        rightTextTextView.setTextSize(textSize);
    }
    
    public void setRightTextColor(int textColor) {
        rightTextTextView.setTextColor(textColor);
    }
    
    public void setRightText(CharSequence text) {
        rightTextTextView.setText(text);
    }
    
    public void setRightText(int resid) {
        rightTextTextView.setText(resid);
    }
    
    public void initView() {
        DEFAULT_COLOR = getResources().getColor(R.color.white);
        DEFAULT_TEXT_SIZE = getResources().getDimension(R.dimen.sp_16);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, so
        // the injected ids are searched inside it.
        convertView = LayoutInflater.from(context).inflate(R.layout.toolbar_headview, this, true);
        ButterKnife.inject(this, convertView);
    }
    
    public void hideLeftView() {
        // GONE also frees the slot's space in the RelativeLayout rather than only hiding it.
        llLeft.setVisibility(View.GONE);
    }
    
    public void hideRightView() {
        llRight.setVisibility(View.GONE);
    }
    
    public void hideCenterView() {
        llCenter.setVisibility(View.GONE);
    }
    
    public interface OnCenterClickListener {
        void onCenterClick();
    }
    
    public interface OnLeftClickListener {
        void onLeftClick();
    }
    
    public interface OnRightClickListener {
        void onRightClick();
    }
    
    /**
     * Bound by the generated injector; with no listener registered, the click is ignored.
     */
    @OnClick(R.id.llCenter)
    public void onCenterClick() {
        if (centerClickListener != null) {
            centerClickListener.onCenterClick();
        }
    }
    
    @OnClick(R.id.llLeft)
    public void onLeftClick() {
        if (leftClickListener != null) {
            leftClickListener.onLeftClick();
        }
    }
    
    @OnClick(R.id.llRight)
    public void onRightClick() {
        if (rightClickListener != null) {
            rightClickListener.onRightClick();
        }
    }
    
    /**
     * Replaces any earlier listener; passing null stops forwarding center clicks.
     */
    public void setOnCenterClickListener(OnCenterClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
    }
    
    public void setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }
    
    public void setOnRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
