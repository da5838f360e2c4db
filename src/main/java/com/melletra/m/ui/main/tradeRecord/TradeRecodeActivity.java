/*
 * Hosts the trade record screen: a title bar with a drop-down menu and a content area that shows
 * one of three record pages. onCreate injects the views, gets the page manager, then shows the
 * page whose index arrives as the menuType extra, defaulting to 0. Tapping the title rotates the
 * arrow up and toggles PopMenuView. A menu choice goes to showPage, which swaps the content area's
 * child for the manager's page of that index and updates the title. The manager's cached pages are
 * reset when the activity is destroyed.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.UserAssetList;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.widget.dialog.CurrentMenuDialog;
import com.orhanobut.logger.Logger;

/**
 * 交易记录页面
 */
public class TradeRecodeActivity extends BaseActivity implements View.OnClickListener,
        CurrentMenuDialog.OnCurrentMenuItemClickListener {

    @InjectView(R.id.tvTitle)
    TextView tvTitle;

    //标题
    @InjectView(R.id.llCenter)
    LinearLayout llCenter;
    @InjectView(R.id.rlTitle)
    RelativeLayout rlTitle;

    //标题的下拉标志
    @InjectView(R.id.trangleImageView)
    ImageView trangleImageView;

    @InjectView(R.id.contentLinearLayout)
    LinearLayout contentLinearLayout;

    /**
     * Created on the first title tap and reused after that.
     */
    private PopMenuView popMenu;
    private TradeViewManager viewManager; //页面的实体管理类
    /**
     * Reused for every page added, so each page fills the content area.
     */
    private LinearLayout.LayoutParams contentLayoutParams; //布局要求
    private CurrentMenuDialog currentMenuDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        initViews();

        //根据传入的类型显示对应页面
        Intent i = getIntent();
        // Without an intent no page is loaded and the content area stays empty.
        if (i != null) {
            showPage(i.getIntExtra("menuType", 0));
        }

    }

    public void initViews() {
        // This must run before any injected field is used, because every other method here reads
        // them.
        ButterKnife.inject(this);

        //初始化页面管理类
        viewManager = TradeViewManager.getInstance(this);

        //布局参数设定
        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    @OnClick(R.id.llCenter)
    public void OnCenterClick() {
        if (popMenu == null) {
            popMenu = new PopMenuView(this);
            // Selects the page currently shown so the menu opens with the matching option
            // highlighted; this runs only on creation, and later highlights come from the menu's
            // own selection handling.
            popMenu.highlightTab(viewManager.getCurrentType());
            popMenu.setItemClickListener(new PopMenuView.OnPopMenuItemClickListener() {
                @Override
                public void onItemClick(int option) {
                    showPage(option);
                }
            });
            // Any dismissal, whether by selection, backdrop tap, toggle or outside touch, turns
            // the arrow back down.
            popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    playDownAnimation(trangleImageView);
                }
            });
        }

        // Runs on every tap, including one that closes an open popup; in that case the dismiss
        // listener immediately plays the down rotation.
        playUpAnimation(trangleImageView);
        popMenu.toggle(llCenter);

    }

    @OnClick(R.id.leftIcon)
    public void leftImageViewClick() {
        finish();
        IntentUtil.exitAnimation(this);
    }

    /**
     * 切换到相应的页面
     *
     * @param type 下标
     */
    public void showPage(int type) {
        //判断是否当前页面
        if (viewManager.getCurrentType() == type) {
            // Picking the page already shown does nothing, so its content is not rebuilt or
            // reloaded.
            return;
        }

        try {
            //清空内容区域中的页面
            contentLinearLayout.removeAllViews();

            //将得到的页面类通过相应的索引加载在当前窗体上
            TradeBaseView view = viewManager.selectView(type);
            //页面初始化可见
            view.setIsVisible(true);

            //页面加载完成后获取数据
            contentLinearLayout.addView(view, contentLayoutParams);
            // Data is requested only after the page is attached to the content area.
            view.getData();

            setTitle(type);
        } catch (Exception ex) {
            ex.printStackTrace();

            try {
                // Recovery path: clears the manager's cached pages and builds the page again, but
                // unlike the first attempt it neither marks the page visible nor calls getData.
                viewManager.reset();

                contentLinearLayout.removeAllViews();
                TradeBaseView view = viewManager.selectView(type);

                contentLinearLayout.addView(view, contentLayoutParams);

                setTitle(type);
            } catch (Exception e) {
                e.printStackTrace();

                //结束当前页面
                finish();
                // Reached only if the retry also throws; the activity closes and a page-error
                // message is shown.
                DialogUtil.getInstance(this).showMessage("页面异常");
            }
        }
    }

    /**
     * 上推动画的播放(标题图标)
     */
    public void playUpAnimation(View view) {
        // Rotates from 0 to 180 degrees to flip the arrow; playDownAnimation starts at -180, which
        // looks the same as 180, and ends at 0.
        ObjectAnimator.ofFloat(view, "rotation", 0.0F, 180.0F).start();
    }

    /**
     * 下拉动画的播放(标题图标)
     */
    public void playDownAnimation(View view) {
        ObjectAnimator.ofFloat(view, "rotation", -180.0F, 0.0F).start();
    }

    /**
     * 标题的改变
     */
    @Override
    public void setTitle(int type) {
        // The indexes match PopMenuView's options; any other value leaves the title unchanged.
        switch (type) {
            case 0:
                tvTitle.setText("充值记录");
                break;
            case 1:
                tvTitle.setText("提现记录");
                break;
            case 2:
                tvTitle.setText("其他记录");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void OnCurrentMenuItemClickListener(View view, Object item) {

        // The item is cast without a check, so the dialog must pass a UserAssetList; its title and
        // asset package URL are sent to the browser activity.
        UserAssetList u = (UserAssetList) item;
        Intent i = new Intent();
        i.putExtra("TITLENAME", u.getTITLE());
        i.putExtra("WEBURL", Api.getAssetPackageUrl(u.getASSETPKG_ID()));
        Logger.d(Api.getAssetPackageUrl(u.getASSETPKG_ID()));

        i.setClass(this, BaseBrowserActivity.class);
        startActivity(i);
        IntentUtil.enterAnimation(this);
        try {
            // Closes the dialog after navigation if one is held; any error from dismiss is printed
            // and ignored.
            if (currentMenuDialog != null) {
                currentMenuDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //退出页面的时候清除缓存页面
        viewManager.reset();
    }
}
