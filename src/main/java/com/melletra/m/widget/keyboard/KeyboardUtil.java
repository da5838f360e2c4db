/*
 * Drives an in-app numeric keyboard for an Activity. It loads the number layout, finds the
 * keyboard view by id and sends key presses into one EditText at a time. attachTo stores the
 * target field, stops the system input method from appearing for it, and then shows the custom
 * keyboard. A single listener takes key events from the view and either edits the field's text or
 * hides the keyboard and notifies the cancel or confirm callback. Showing and hiding use the
 * animated or instant path chosen at construction, and each real change of visibility is reported
 * to the state callback.
 */
package com.melletra.m.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melletra.m.R;

import java.lang.reflect.Method;

public class KeyboardUtil {
	private Activity mActivity;
	private MyKeyBoardView mKeyboardView;
	private Keyboard mKeyboardNumber;
	private EditText mEditText;

	/**
	 * Fixed at construction; it decides whether showKeyBoard and hideKeyBoard take the animated or
	 * the instant path.
	 */
	private boolean mIsWithAnimation;

	public KeyboardUtil(Activity act,boolean isWithAnimation) {
		this.mActivity = act;
		this.mIsWithAnimation = isWithAnimation;
		// Any failure while loading the layout or finding the view is printed and swallowed,
		// leaving the field null; showSoftKeyboard creates both again if they are still null.
		try{
			mKeyboardNumber = new Keyboard(mActivity, R.xml.keyboardnumber);
			mKeyboardView = (MyKeyBoardView) mActivity.findViewById(R.id.keyboard_view);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void attachTo(EditText e) {
		// The target must be stored before the keyboard is shown, because onKey reads mEditText on
		// every key press.
		this.mEditText = e;
		KeyboardUtil.hideSystemSofeKeyboard(mActivity.getApplicationContext(), mEditText);
		showSoftKeyboard();
	}

	public void showSoftKeyboard() {
		if (mKeyboardNumber == null) {
			mKeyboardNumber = new Keyboard(mActivity, R.xml.keyboardnumber);
		}
		if (mKeyboardView == null) {
			mKeyboardView = (MyKeyBoardView) mActivity.findViewById(R.id.keyboard_view);
		}
		// Layout and listener are set again on every call, so a later attachTo to another field
		// reuses the same view with no extra setup; key preview popups are turned off.
		mKeyboardView.setKeyboard(mKeyboardNumber);
		mKeyboardView.setEnabled(true);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
		showKeyBoard();
	}

	// 软键盘显示
	public void showKeyBoard() {

		if (mIsWithAnimation) {
			showKeyBoardWithAnimation();
		} else {
			showKeyboardNoAnimation();
		}
	}

	// 软键盘关闭
	public void hideKeyBoard() {
		if (mIsWithAnimation) {
			hideKeyBoardWithAnimation();
		} else {
			hideKeyboardNoAnimation();
		}
	}
	
	public onCancelClick mOnCancelClick;

	private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = mEditText.getText();
			// Only the selection start is read, so with a range selected a typed digit goes in at
			// the start and delete removes the one character before the range rather than the
			// range itself.
			int start = mEditText.getSelectionStart();

			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0) {
					// Removes the character before the cursor; for example "123" with the cursor
					// at 3 gives delete(2, 3) and leaves "12", while a cursor at 0 changes
					// nothing.
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			}else if (primaryCode == -3) { // 取消
				hideKeyBoard();
				if(mOnCancelClick != null){
					mOnCancelClick.onCancellClick();
				}
			}else if (primaryCode == -4) { // 确认
				hideKeyBoard();
				if(mOnOkClick != null){
					mOnOkClick.onOkClick();
				}
			} else {
				// Any other code is taken as one character; for example code 55 inserts "7" at the
				// cursor.
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
		@Override
		public void onPress(int primaryCode) {}
		@Override
		public void onRelease(int primaryCode) {}
		@Override
		public void onText(CharSequence text) {}
		@Override
		public void swipeUp() {}
		@Override
		public void swipeRight() {}
		@Override
		public void swipeLeft() {}
		@Override
		public void swipeDown() {}
	};

	/**
	 * 屏蔽点击跳出系统软键盘
	 * 
	 * @param context
	 * @param edittext
	 */
	public static void hideSystemSofeKeyboard(Context context, EditText edittext) {

		int sdkInt = android.os.Build.VERSION.SDK_INT;
		// On API 11 and above, reflection calls the public setShowSoftInputOnFocus(false), so the
		// field keeps focus and cursor but tapping it no longer opens the system keyboard; any
		// failure is printed and ignored. Older versions set TYPE_NULL instead.
		if (sdkInt >= 11) {
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(edittext, false);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			edittext.setInputType(InputType.TYPE_NULL);
		}

		// Runs in every case and closes a system keyboard that is already open for the field's
		// window.
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}
	
	public void setOnOkClick(OnOkClick onOkClick){
		this.mOnOkClick = onOkClick;
	}
	
	public interface OnOkClick{
		public void onOkClick();
	}
	
	public OnOkClick mOnOkClick = null;
	
	/**
	 * 软键盘展示状态的监听接口
	 */
	public interface OnKeyBoardCallbackListener {
		public void onKeyBoardCallback(boolean showState);
	}

	public OnKeyBoardCallbackListener mKeyboardCallback;

	/**
	 * 设置状态监听接口
	 * 
	 * @param kc
	 */
	public void setKeyBoardCallbackListener(OnKeyBoardCallbackListener kc) {
		this.mKeyboardCallback = kc;
	}
	
	public void setOnCancelClick(onCancelClick onCancelClick){
		this.mOnCancelClick = onCancelClick;
	}
	
	public interface onCancelClick{
		public void onCancellClick();
	}

	private boolean isNumber(String str) {
        String wordstr="0123456789";
        return wordstr.contains(str);
    }

	// 软键盘展示
	public void showKeyboardNoAnimation() {
		int visibility = mKeyboardView.getVisibility();
		// Acts only when the view is hidden, so the callback fires once per real change and
		// repeated calls do nothing.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			mKeyboardView.setVisibility(View.VISIBLE);
			mKeyboardCallback.onKeyBoardCallback(true);
		}
	}

	// 软键盘隐藏
	public void hideKeyboardNoAnimation() {
		int visibility = mKeyboardView.getVisibility();
		// Only VISIBLE counts as shown; an INVISIBLE view is left as it is and no callback fires.
		if (visibility == View.VISIBLE) {
			mKeyboardView.setVisibility(View.GONE);
			mKeyboardCallback.onKeyBoardCallback(false);
		}
	}

	/**
	 * 动画显示软键盘
	 */
	public void showKeyBoardWithAnimation() {

		int visibility = mKeyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
			// The loaded slide-in animation is handed to the view's showWithAnimation, and the
			// state callback is called as soon as that returns.
			mKeyboardView.showWithAnimation(anim);
			mKeyboardCallback.onKeyBoardCallback(true);
		}
	}

	// 动画隐藏软键盘
	public void hideKeyBoardWithAnimation() {
		
		if (mKeyboardView.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
			mKeyboardView.hideWithAnimation(anim);
			mKeyboardCallback.onKeyBoardCallback(false);
		}
		
	}
}
