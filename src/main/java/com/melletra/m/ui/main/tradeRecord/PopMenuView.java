/*
 * Shows a full-screen drop-down popup with three options and reports which one is tapped. The
 * constructor inflates the layout, then looks up the views, configures the window and wires the
 * clicks, in that order, because each later step uses the views found first. Tapping an option
 * highlights it and passes its index 0, 1 or 2 to the registered listener, then closes the popup.
 * Tapping the dark backdrop only closes it.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melletra.m.R;

/**
 * Description: 收益视图的下拉弹出框(包含三个子view，充值记录，提现记录 ，其他记录)
 */

public class PopMenuView extends PopupWindow implements View.OnClickListener {

    /**
     * Backdrop area around the options; clicking it dismisses the popup without selecting
     * anything.
     */
    private LinearLayout blackLayout;
    private TextView rechargeTextView;
    private TextView takeOutTextView;
    private TextView otherTextView;

    private int selectedColor;  //点击下拉菜单字体选中颜色
    private int unselectedColor; //未选中颜色

    /**
     * Inflated layout, kept so initViews and initWindow can reach it after the constructor.
     */
    private View contentView;
    private Context context;

    //点击监听
    private OnPopMenuItemClickListener itemClickListener;

    public PopMenuView(Activity paramActivity) {
        this.context = paramActivity;

        // Inflated with a null parent because the view becomes the popup's content instead of
        // joining an existing hierarchy.
        contentView = ((LayoutInflater) paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trade_pop_menu, null);
        initViews();
        initWindow();
        bindClickListeners();
    }

    /**
     * 控件初始化
     */
    public void initViews() {
        // Colors are read once here; highlightTab reuses them on every selection.
        selectedColor = context.getResources().getColor(R.color.white);
        unselectedColor = context.getResources().getColor(R.color.gray);
        blackLayout = (LinearLayout) contentView.findViewById(R.id.llBlack);
        rechargeTextView = (TextView) contentView.findViewById(R.id.btnRechargeTextView);
        takeOutTextView = (TextView) contentView.findViewById(R.id.btnTakeOutTextView);
        otherTextView = (TextView) contentView.findViewById(R.id.btnOtherTextView);
    }

    /**
     * 窗体初始化
     */
    public void initWindow() {
        this.setContentView(contentView);
        // -1 is the MATCH_PARENT value, so together with the height below the window fills the
        // available space.
        this.setWidth(-1);
        this.setHeight(-1);  //全屏设置
        // Focusable lets the window receive key events such as back, and outside-touchable lets
        // touches outside its bounds dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        //背景颜色半透明显示
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * 事件的监听
     */
    public void bindClickListeners() {
        this.blackLayout.setOnClickListener(this);
        this.rechargeTextView.setOnClickListener(this);
        this.takeOutTextView.setOnClickListener(this);
        this.otherTextView.setOnClickListener(this);
    }

    /**
     * 切换下拉框的状态
     */
    public void toggle(View paramView) {
        // Showing anchors the popup below the given view; calling again while it is open closes
        // it, which also fires any dismiss listener.
        if (!isShowing()) {
            showAsDropDown(paramView); //下拉框弹出
        } else {
            dismiss();  //下拉框消失
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its option index; views without a case are ignored.
        int i = v.getId();
        switch (i) {
            case R.id.llBlack:
                dismiss();
                break;
            case R.id.btnRechargeTextView:
                selectItem(0);
                break;
            case R.id.btnTakeOutTextView:
                selectItem(1);
                break;
            case R.id.btnOtherTextView:
                selectItem(2);
                break;
        }
    }

    /**
     * 选中操作
     */
    private void selectItem(int paramInt) {
        // The highlight is applied even when no listener is set, but the popup then stays open,
        // because dismissal happens only inside the listener branch.
        highlightTab(paramInt);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(paramInt);
            dismiss(); //消失
        }
    }

    /**
     * Replaces any previous listener; passing null stops notification and also stops the automatic
     * dismissal on selection.
     */
    public void setItemClickListener(OnPopMenuItemClickListener paramOnPopMenuItemClickListener) {
        this.itemClickListener = paramOnPopMenuItemClickListener;
    }

    /**
     * 选中页面背景及字体颜色变更
     *
     * @param index 选中项的下标
     */
    public void highlightTab(int index) {
        //先置为未选中状态
        rechargeTextView.setTextColor(unselectedColor);
        takeOutTextView.setTextColor(unselectedColor);
        otherTextView.setTextColor(unselectedColor);

        rechargeTextView.setBackgroundResource(R.drawable.cricle_bg_lgray);
        takeOutTextView.setBackgroundResource(R.drawable.cricle_bg_lgray);
        otherTextView.setBackgroundResource(R.drawable.cricle_bg_lgray);

        // All three are reset first so only one option looks selected; an index outside 0 to 2
        // leaves all three unselected.
        switch (index) {
            case 0:
                rechargeTextView.setTextColor(selectedColor);
                rechargeTextView.setBackgroundResource(R.drawable.cricle_bg_ltomato);
                break;
            case 1:
                takeOutTextView.setTextColor(selectedColor);
                takeOutTextView.setBackgroundResource(R.drawable.cricle_bg_ltomato);
                break;
            case 2:
                otherTextView.setTextColor(selectedColor);
                otherTextView.setBackgroundResource(R.drawable.cricle_bg_ltomato);
                break;
        }
    }

    /**
     * 下拉菜单根据点击监听页面的跳转
     */
    public interface OnPopMenuItemClickListener {
        void onItemClick(int option); //每个选项的点击事件，由下标确定的不同选项
    }
}
