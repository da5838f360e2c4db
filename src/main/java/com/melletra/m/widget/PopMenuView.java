/*
 * Full-screen popup menu with four choices and a dimmed backing area. The constructor inflates the
 * layout, then findView, initPopWindow and setListener run in that order, since listeners need the
 * views found first. A tap on a choice highlights it, reports its MENU_ constant to the listener
 * and closes the popup; a tap on the backing area just closes it. showPopupWindow toggles between
 * showing and dismissing.
 */
package com.melletra.m.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melletra.m.R;

public class PopMenuView extends PopupWindow implements View.OnClickListener {

	/**
	 * Menu ids passed to onMenuClick and changeBtnState; each matches one button.
	 */
	public static final int MENU_ZICHAN = 0;
	public static final int MENU_SHOUYI = 1;
	public static final int MENU_ZHUANRU = 2;
	public static final int MENU_ZHUANCHU = 3;

	private Context context;
	private View conentView;
	private TextView btnZichan, btnZhuanchu, btnZhuanru, btnShouyi;
	private LinearLayout llBlack;
	private OnPopMenuItemClickListener listener;
	private int COLOR_WHITE;
	private int COLOR_GRAY;

	public PopMenuView(Activity context) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the popup window becomes its container.
		conentView = inflater.inflate(R.layout.pop_menu, null);
		findView();
		initPopWindow();
		setListener();
	}

	public void findView() {
		// Colours are read once here and reused on every highlight change.
		COLOR_WHITE = context.getResources().getColor(R.color.white);
		COLOR_GRAY = context.getResources().getColor(R.color.gray);
		btnZichan = (TextView) conentView.findViewById(R.id.btn_zichan);
		llBlack = (LinearLayout) conentView.findViewById(R.id.llBlack);
		btnShouyi = (TextView) conentView.findViewById(R.id.btn_shouyi);
		btnZhuanchu = (TextView) conentView.findViewById(R.id.btn_zhuanchu);
		btnZhuanru = (TextView) conentView.findViewById(R.id.btn_zhuanru);
	}

	public void initPopWindow() {
		this.setContentView(conentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focus lets the popup take key and touch input ahead of the activity below.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void setListener() {
		llBlack.setOnClickListener(this);
		btnZichan.setOnClickListener(this);
		btnShouyi.setOnClickListener(this);
		btnZhuanchu.setOnClickListener(this);
		btnZhuanru.setOnClickListener(this);
	}

	/** 显示PopupWindow **/
	public void showPopupWindow(View parent) {
		// A second call while showing closes it, so one anchor can open and close the menu.
		if (!this.isShowing()) {
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zichan:
			setCallBack(MENU_ZICHAN);
			break;
		case R.id.btn_shouyi:
			setCallBack(MENU_SHOUYI);
			break;
		case R.id.btn_zhuanru:
			setCallBack(MENU_ZHUANRU);
			break;
		case R.id.btn_zhuanchu:
			setCallBack(MENU_ZHUANCHU);
			break;
		case R.id.llBlack:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The highlight changes even with no listener, but the popup stays open unless a listener is
	 * set.
	 */
	private void setCallBack(int menu) {
		changeBtnState(menu);
		if (listener != null) {
			listener.onMenuClick(menu);
			dismiss();
		}
	}

	public void setOnPopMenuItemClickListener(OnPopMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnPopMenuItemClickListener {
		public void onMenuClick(int menu);
	}

	/**
	 * Resets all four buttons to gray first so only one is ever highlighted; an id outside 0 to 3
	 * leaves all gray.
	 */
	public void changeBtnState(int menu) {
		// 重置所有颜色
		btnZichan.setTextColor(COLOR_GRAY);
		btnZhuanchu.setTextColor(COLOR_GRAY);
		btnZhuanru.setTextColor(COLOR_GRAY);
		btnShouyi.setTextColor(COLOR_GRAY);

		btnZichan.setBackgroundResource(R.drawable.cricle_bg_lgray);
		btnZhuanchu.setBackgroundResource(R.drawable.cricle_bg_lgray);
		btnZhuanru.setBackgroundResource(R.drawable.cricle_bg_lgray);
		btnShouyi.setBackgroundResource(R.drawable.cricle_bg_lgray);

		switch (menu) {
		case MENU_ZICHAN:
			btnZichan.setTextColor(COLOR_WHITE);
			btnZichan.setBackgroundResource(R.drawable.cricle_bg_ltomato);
			break;
		case MENU_SHOUYI:
			btnShouyi.setTextColor(COLOR_WHITE);
			btnShouyi.setBackgroundResource(R.drawable.cricle_bg_ltomato);
			break;
		case MENU_ZHUANRU:
			btnZhuanru.setTextColor(COLOR_WHITE);
			btnZhuanru.setBackgroundResource(R.drawable.cricle_bg_ltomato);
			break;
		case MENU_ZHUANCHU:
			btnZhuanchu.setTextColor(COLOR_WHITE);
			btnZhuanchu.setBackgroundResource(R.drawable.cricle_bg_ltomato);
			break;
		default:
			break;
		}
	}
}
