/*
 * Wraps an EditText in a box with an optional left icon, a clear button, a show/hide eye and a
 * spacer view, all from one inflated layout. The constructors inflate and wire the listeners
 * first; the attribute constructors then read styled attributes and apply them through setAttrs.
 * The class is its own text watcher, click listener and focus listener. Typing, focus and clicks
 * toggle the clear, eye and spacer visibilities, and each finished edit is reported, with this
 * view's id, to the optional TextChangeListener.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melletra.m.R;

/**
 * 自定义EditText
 */

public class CEditText extends LinearLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{

    private EditText etText;
    private ImageView ivClear;
    private ImageView leftImageView;
    private ImageView ivShowOrHide;
    private Context context;
    /**
     * These values are compared with the type and corner attributes. Any type string that matches
     * none of them falls back to plain text.
     */
    private String TYPE_TEXT = "text";
    private String TYPE_PASSWORD = "password";
    private String TYPE_PHONE = "phone";
    private String TYPE_CORNER = "corner";
    private String TYPE_NO_CORNER = "nocorner";
    private String TYPE_NO_BORDER = "noborder";

    private LinearLayout clearLinearLayout;
    private LinearLayout eyeLinearLayout;

    private String hint;//hint提示文字
    private String type;//输入法类型，默认为text
    private String corner;//边框样式
    private String text;//edittext文本内容
    private Drawable leftDrawable;//自定义左图
    private String digits;//描述：只允许字段中包含某些字符
    private View marginView;

    private boolean isLeftViewVisible=false;
    /**
     * Whether the eye toggle may appear at all; it is set only from the styled attributes.
     */
    private boolean cShowType=false;


    /**
     * Current password visibility. Each eye click flips it, and resetEditText reads it.
     */
    private boolean isShowing;

    public interface TextChangeListener {
        void onTextChange(int id,String text);
    }


    private TextChangeListener listener;


    /**
     * This constructor applies no styled attributes, so hint, type and the other attribute fields
     * stay null.
     */
    public CEditText(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
        // Must run after initView, because setAttrs writes to the views that initView looks up.
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.CEditText));


    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

        initView();
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.CEditText));

    }

    private void initAttrs(TypedArray array) {

        // Reads by index into the CEditText styleable array, so these positions must match the
        // attribute order declared there.
        hint=array.getString(1);
        text=array.getString(0);
        type=array.getString(2);
        corner=array.getString(3);
        cShowType=array.getBoolean(7,false);
        isLeftViewVisible=array.getBoolean(5,false);
        leftDrawable=array.getDrawable(6);
        digits=array.getString(4);
        // Values are applied before recycle; the TypedArray must not be read after it is recycled.
        setAttrs();
        array.recycle();
    }

    public void setAttrs() {
        if (digits!=null){
            etText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (type!=null){
            etText.setInputType(getInputType(type));
        }
        // Empty initial text shows the hint and hides the clear area. Nonempty text goes through
        // setText, which fires this class's text watcher.
        if (text!=null&&!text.equals(""))
            etText.setText(text);
        else {
            etText.setHint(hint);
            clearLinearLayout.setVisibility(GONE);
        }

        // nocorner keeps the background, and noborder clears it with resource 0; any other value
        // changes nothing.
        if (corner!=null&&corner.equals(TYPE_NO_CORNER)){

        }else if (corner!=null&&corner.equals(TYPE_NO_BORDER)){
            setBackgroundResource(0);
        }

        // The custom drawable is applied only when the icon is visible.
        leftImageView.setVisibility(isLeftViewVisible ? VISIBLE:GONE);
        if (isLeftViewVisible&&leftDrawable!=null){
            leftImageView.setBackgroundDrawable(leftDrawable);
        }
    }

    /**
     * 设置输入文本的长度
     */
    public void setMaxLength(int maxLenght){
        // Replaces any existing input filters with a single length filter.
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.c_edit_text,this,true);

        etText= (EditText) findViewById(R.id.etText);
        ivClear= (ImageView) findViewById(R.id.IvclearInput);
        leftImageView= (ImageView) findViewById(R.id.leftImageView);
        ivShowOrHide= (ImageView) findViewById(R.id.showOrHideImageView);
        clearLinearLayout= (LinearLayout) findViewById(R.id.clearLinearLayout);
        eyeLinearLayout= (LinearLayout) findViewById(R.id.eyeLinearLayout);
        marginView=findViewById(R.id.marginView);
         setListener();
    }

    public void setListener(){
        etText.addTextChangedListener(this);
        clearLinearLayout.setOnClickListener(this);
        eyeLinearLayout.setOnClickListener(this);
        etText.setOnFocusChangeListener(this);
    }

    /**
     * type must not be null. password gives a masked text class, phone gives the phone class, and
     * anything else gives plain text.
     */
    public int getInputType(String type){
        if (type.equals(TYPE_PASSWORD))//密码显示
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        else if (type.equals(TYPE_PHONE))
            return InputType.TYPE_CLASS_PHONE;
        else
            return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText from code and the clear button.
        if (s.toString().equals("")){//说明editText中没有内容了，说明hint要显示了
            etText.setHint(hint);
            clearLinearLayout.setVisibility(GONE);
            marginView.setVisibility(VISIBLE);

        }else {//隐藏hint，显示clearView,至于eye显示与否，看layout中是否有定义
            // isShown is false while this view or any ancestor is hidden or detached, so this
            // block runs only while the clear area is off screen. A disabled field never gets the
            // clear area, and the eye replaces the spacer only when cShowType is set.
            if (!clearLinearLayout.isShown()){
                if (etText.isEnabled())
                    clearLinearLayout.setVisibility(VISIBLE);
                if (cShowType){
                    eyeLinearLayout.setVisibility(VISIBLE);
                    marginView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes getId() so one listener can serve several fields. It is called after every
        // change, including changes made from code.
        if (listener!=null){
            listener.onTextChange(getId(),s.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.clearLinearLayout){
            // Emptying the text fires onTextChanged, which hides the clear area and shows the
            // spacer.
            etText.setText("");
            etText.setHint(hint);
        }else if (v.getId()==R.id.eyeLinearLayout){
            // Each click swaps the eye icon, and the input type switches between plain text and
            // password.
            isShowing=!isShowing;
            ivShowOrHide.setBackgroundResource(isShowing ?
                    R.mipmap.eye_open_icon:
                    R.mipmap.eye_close_icon);
            resetEditText();
        }
    }

    public void resetEditText(){
        etText.setInputType(isShowing?getInputType(TYPE_TEXT):
        getInputType(TYPE_PASSWORD));
        // After the type change, puts the cursor back at the end of the text; empty text puts it
        // at 0.
        etText.setSelection(etText.getText()==null? 0: etText.getText().length());
    }

    public String getText(){
        return etText.getText().toString();
    }

    public void setText(String text){
        etText.setText(text);
    }
    public void setText(int resid){etText.setText(getResources().getText(resid));}
    public void setHintText(String hint){
        etText.setHint(hint);
    }
    public void setHintText(int resid){
        etText.setHint(getResources().getText(resid));}
    public void setSelection(String text){
        // Moves the cursor to the given string's length, which must not exceed the current text
        // length.
        etText.setSelection(text.length());
    }
    public void setTextChangeListener(TextChangeListener listener){
        this.listener=listener;
    }
    public void setError(String error){
        etText.setError(error);
    }
    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the inner EditText changes state. Enabling also shows the
        // clear area even when the text is empty.
        etText.setEnabled(enabled);
        clearLinearLayout.setVisibility(enabled?VISIBLE:GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The spacer is hidden first and shown again only when the eye is allowed and the field is
        // empty.
        marginView.setVisibility(GONE);
        if (hasFocus){
            if (cShowType){
                eyeLinearLayout.setVisibility(VISIBLE);
                if (!checkIsEditTextNull()){marginView.setVisibility(VISIBLE);}
            }
            // checkIsEditTextNull is true for nonempty text, so the clear area appears only when
            // an enabled field holds text.
            if (checkIsEditTextNull()&&etText.isEnabled())
                clearLinearLayout.setVisibility(VISIBLE);
        }else {
            // Losing focus hides all three extras, whatever the text.
            eyeLinearLayout.setVisibility(GONE);
            marginView.setVisibility(GONE);
            clearLinearLayout.setVisibility(GONE);
        }
    }

    /**
     * 检查editText中是否为空
     * @return true editText中不为空,false editText中为空
     */
    public boolean checkIsEditTextNull(){
        return etText.getText()!=null&&!etText.getText().toString().equals("")? true:false;
    }
}
