/*
 * A custom bar inside a FrameLayout. The constructor inflates a RelativeLayout holding a title
 * and, on each side, a text view and an icon view, binds them into fields and adds the layout as
 * the frame's child. For each side, the setters show either the text or the icon by making one
 * visible and the other gone. Clicks on either view of a side hide the keyboard and pass the
 * clicked view to the one registered listener.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.InputTools;

public class Toolbar extends FrameLayout {
    @InjectView(R.id.left)
    TextView mLeftTextView;
    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.right)
    TextView mRightTextView;

    @InjectView(R.id.leftIcon)
    ImageView mLeftImageView;

    @InjectView(R.id.rightIcon)
    ImageView mRightImageView;

    private OnToolarSelectListener mOnToolarSelectListener;

    private RelativeLayout mRelativeLayout;

    public interface OnToolarSelectListener {
        public void onToolarClick(View view);
    }

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated with no parent, so its root layout attributes are not applied;
        // addView below gives it the frame's default params. Binding must happen here, before any
        // setter touches the fields.
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inc_toolar, null);
        ButterKnife.inject(this, mRelativeLayout);
        addView(mRelativeLayout);
    }

    public void setOnToolarSelectListener(OnToolarSelectListener onToolarSelectListener) {
        mOnToolarSelectListener = onToolarSelectListener;
    }

    /**
     * Empties the inner layout, taking the title and every menu view off screen while the fields
     * keep their references. Returns this for chaining.
     */
    public Toolbar hideAllText(){
        mRelativeLayout.removeAllViews();
        return this;
    }

    public void setBackground() {
        mRelativeLayout.setBackgroundResource(R.color.tomato);
    }

    /**
     * Sets the bar's background to the given color (or drawable) resource.
     */
    public void setBackground(int resId) {
        mRelativeLayout.setBackgroundResource(resId);
    }

    public void setTitle(String str) {
        mTitleTextView.setText(str);
    }

    public void setLeftMenu(String str) {
        mLeftTextView.setVisibility(VISIBLE);
        mLeftImageView.setVisibility(GONE);
        mLeftTextView.setText(str);
    }

    /**
     * An int argument selects this overload through boxing, because int cannot convert to String,
     * so passing a drawable id shows the icon and hides the text.
     */
    public void setLeftMenu(Integer drawableId) {
        mLeftImageView.setVisibility(VISIBLE);
        mLeftTextView.setVisibility(GONE);
        mLeftImageView.setImageResource(drawableId);
    }

    public void setRightMenu(String str) {
        mRightTextView.setVisibility(VISIBLE);
        mRightImageView.setVisibility(GONE);
        mRightTextView.setText(str);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through getResources().
     */
    public void setRightMenuColor(int i) {
        mRightTextView.setTextColor(getResources().getColor(i));
    }

    public void setRightMenu(Integer drawableId) {
        mRightImageView.setVisibility(VISIBLE);
        mRightTextView.setVisibility(GONE);
        mRightImageView.setImageResource(drawableId);
    }

    /**
     * Hides both left views and returns the icon so a caller can restyle or show it again.
     */
    public ImageView hiddenLeft() {
        mLeftImageView.setVisibility(GONE);
        mLeftTextView.setVisibility(GONE);
        return mLeftImageView;
    }

    public ImageView hiddenRight() {
        mRightImageView.setVisibility(GONE);
        mRightTextView.setVisibility(GONE);
        return mRightImageView;
    }

    /**
     * A listener must be set through setOnToolarSelectListener before the first click. Both sides
     * share it, so it tells left from right by the view's id.
     */
    @OnClick({R.id.left, R.id.leftIcon})
    public void selectLeftClick(View view) {
        InputTools.hideKeyboard(view);
        mOnToolarSelectListener.onToolarClick(view);
    }

    @OnClick({R.id.right, R.id.rightIcon})
    public void selectRightClick(View view) {
        InputTools.hideKeyboard(view);
        mOnToolarSelectListener.onToolarClick(view);
    }
}
