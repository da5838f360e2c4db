/*
 * Shows a background panel with an optional button over it, both set from drawable ids passed to
 * the constructor, and reports button clicks to one optional callback. A value of -1 means not
 * given: the background stays as laid out, and the button is neither styled, shown nor made
 * clickable here.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletra.m.R;

/**
 * 自定义bg上有一个按钮
 */

public class CustomImageView extends LinearLayout implements View.OnClickListener {


    private LinearLayout bgLinearlayout;
    private TextView sureClickTextView;
    private Context context;
    /**
     * -1 marks a resource id that was not supplied.
     */
    private int bgResource=-1;
    private int buttonResource=-1;
    public interface OnButtonClickCallBack{
        void buttonClickCallBack();
    }

    private OnButtonClickCallBack callback;

    public CustomImageView(Context context, int bgResource, int buttonResource) {
        super(context);
        this.bgResource=bgResource;
        this.buttonResource=buttonResource;
        this.context=context;
        initView();
    }

    public void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_custom_imageview,this,true);

        bgLinearlayout= (LinearLayout) findViewById(R.id.bgLinearlayout);
        sureClickTextView= (TextView) findViewById(R.id.sureClickTextView);

        // The views must be looked up before init and setListener use them.
        init();
        setListener();
    }

    public void setListener(){
        // Without a button id, the button keeps its layout visibility and gets no listener.
        if (buttonResource!=-1){
            sureClickTextView.setOnClickListener(this);
            sureClickTextView.setVisibility(VISIBLE);
        }

    }

    public void init(){
        if (bgResource!=-1){
            bgLinearlayout.setBackgroundResource(bgResource);
        }
        if (buttonResource!=-1){
            sureClickTextView.setBackgroundResource(buttonResource);
        }
    }

    public void setBg(){

    }

    @Override
    public void onClick(View v) {
        // A click before any callback is set is ignored.
        if (callback!=null){
            callback.buttonClickCallBack();
        }
    }

    public void setOnButtonClickCallBack(OnButtonClickCallBack back){
        callback=back;
    }
}
