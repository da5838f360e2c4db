/*
 * Hosts a title bar with a drop-down menu that swaps income sub-views, one per menu type, into a
 * content container, plus a right-hand button that lists the user's assets. onCreate binds views,
 * keeps the optional DETAIL account detail, shows the tab named by menuType and then loads the
 * asset list. Tab views come from the IncomeViewManager obtained in initViews; switchTab asks it
 * for a view and onDestroy tells it to destroy its views. Choosing an asset or the contract button
 * opens a BaseBrowserActivity with a title and URL and dismisses the menu dialog.
 */
package com.melletra.m.ui.main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.model.UserAssetList;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.IncomeBaseView;
import com.melletra.m.widget.IncomeViewManager;
import com.melletra.m.widget.PopMenuView;
import com.melletra.m.widget.dialog.CurrentMenuDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 收益信息
 */
public class IncomeActivity extends BaseActivity implements View.OnClickListener,CurrentMenuDialog.OnCurrentMenuItemClickListener {

    @InjectView(R.id.right)
    TextView rightTextView;
    @InjectView(R.id.llCenter)
    LinearLayout llCenter;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.trangleImageView)
    ImageView trangleImageView;
    @InjectView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @InjectView(R.id.contentLinearLayout)
    LinearLayout contentLinearLayout;

    private IncomeViewManager viewManager; //子视图管理器
    private LinearLayout.LayoutParams contentParams;
    private PopMenuView popMenu;

    /**
     * Rebuilt on every right-button click and left non-null after dismissal; the item handlers
     * only dismiss it and never clear it.
     */
    private CurrentMenuDialog menuDialog = null;

    /**
     * 现金账户详情
     */
    private HuoqiDetail detail;

    /**
     * Null until the asset request succeeds; rightClick does nothing while it is null or empty.
     */
    private List<UserAssetList> assetList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        initViews();

        Intent intent = getIntent();
        Serializable data = getIntent().getSerializableExtra("DETAIL");

        // detail must be set before switchTab below, because getStrackView receives it when
        // building the tab view.
        if (data != null) {
            detail = (HuoqiDetail) data;
        }
        if (intent != null) {
            // A missing menuType opens tab 0.
            int menuType = intent.getIntExtra("menuType", 0);
            switchTab(menuType);
        }
        loadAssets();
    }

    public void initViews() {
        ButterKnife.inject(this);
        viewManager = IncomeViewManager.getInstance(this);
        // One set of full-size params is reused for every tab view added.
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 点击顶部标题事件
     */
    @OnClick(R.id.llCenter)
    public void OnCenterClick() {

        // The popup is built once and reused; its button state is set only here, from the tab that
        // is current at the first click.
        if (popMenu == null) {

            popMenu = new PopMenuView(IncomeActivity.this);
            popMenu.changeBtnState(viewManager.getCurrentPosition());
            popMenu.setOnPopMenuItemClickListener(new PopMenuView.OnPopMenuItemClickListener() {

                @Override
                public void onMenuClick(int tag) {
                    switchTab(tag);
                }
            });

            // Whenever the popup closes, the arrow is rotated back.
            popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    playDownAnimation(trangleImageView);
                }
            });
        }

        playUpAnimation(trangleImageView);
        popMenu.showPopupWindow(llCenter);
    }


    @OnClick(R.id.leftIcon)
    public void leftImageViewClick(){
        finish();
        IntentUtil.exitAnimation(this);
    }

    /**
     * 点击右上角按钮
     */
    @OnClick(R.id.right)
    public void rightClick() {

        if(assetList != null && assetList.size() > 0){

            // Each click shows a fresh dialog built from the latest assetList; an earlier one is
            // dismissed first.
            if(menuDialog == null){
                menuDialog = new CurrentMenuDialog(IncomeActivity.this);
                menuDialog.setData(assetList);
                menuDialog.show();
                menuDialog.setOnCurrentMenuItemClickListener(IncomeActivity.this);
            }else{

                menuDialog.dismiss();
                menuDialog = null;
                menuDialog = new CurrentMenuDialog(IncomeActivity.this);
                menuDialog.setData(assetList);
                menuDialog.show();
                menuDialog.setOnCurrentMenuItemClickListener(IncomeActivity.this);

            }
        }
    }

    public void loadAssets(){

        User user = UserCache.getUser(IncomeActivity.this);
        boolean isLogin = UserCache.isLoggedIn(user);
        // Nothing is requested for a logged-out user, so assetList stays null and the right button
        // keeps the layout's visibility.
        if (isLogin) {
            LoadingDialog.getInstance(this).showLoadingDialog();
            Api.getUserAssetListRequest r = new Api.getUserAssetListRequest();
            r.setResponseListener(new ClientResponseListener(this) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    return handleResult(error, (Result<UserAssetList>) response);
                }

                public boolean handleResult(VolleyError error, Result<UserAssetList> result) {
                    if (error == null) {
                        assetList = result.getList();
                        if(assetList != null && assetList.size() > 0){

                            rightTextView.setVisibility(View.VISIBLE);
                        }else{
                            rightTextView.setVisibility(View.GONE);
                        }
                    }

                    // The loading dialog is hidden on both success and error, since it was shown
                    // before the request.
                    LoadingDialog.getInstance(IncomeActivity.this).hideLoadingDialog();
                    return false;
                }
            });
            VolleyManager.addRequest(this, r);
        }
    }


    public void switchTab(int menuType) {
        // Selecting the tab that is already shown does nothing.
        if (viewManager.getCurrentPosition() == menuType)
            return;
        try {
            //先删除所有子视图
            contentLinearLayout.removeAllViews();
            IncomeBaseView strackView = viewManager.getStrackView(menuType, detail);

            // 添加到 子布局
            contentLinearLayout.addView(strackView, contentParams);
            strackView.setIsVisible(true);
            // getData is asked for only after the view is attached and marked visible.
            strackView.getData();
            setTitle(menuType);
        } catch (Exception e) {
            // The retry first destroys the manager's views so getStrackView builds them anew, and
            // it skips setIsVisible and getData. If this also fails, the activity closes with a
            // toast.
            e.printStackTrace();
            try {
                viewManager.destroyView();
                contentLinearLayout.removeAllViews();
                IncomeBaseView strackView = viewManager.getStrackView(menuType, detail);
                contentLinearLayout.addView(strackView, contentParams);
                setTitle(menuType);
            } catch (Exception e1) {
                e1.printStackTrace();
                finish();
                Toast.makeText(this, "页面异常", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // 标题向上箭头动画
    public void playUpAnimation(View view) {
        // Rotating from 0 to 180 points the arrow up; playDownAnimation starts at -180, which
        // looks the same, and ends at 0.
        ObjectAnimator.ofFloat(view, "rotation", 0, 180).start();
    }

    // 标题向下箭头动画
    public void playDownAnimation(View view) {
        ObjectAnimator.ofFloat(view, "rotation", -180, 0).start();
    }

    /**
     * Overrides Activity.setTitle(int), so the argument is read as a tab number and not a string
     * resource; values outside 0 to 3 leave the title unchanged.
     */
    @Override
    public void setTitle(int type) {
        switch (type) {
            case 0:
                tvTitle.setText("我的资产");
                break;
            case 1:
                tvTitle.setText("收益");
                break;
            case 2:
                tvTitle.setText("转入");
                break;
            case 3:
                tvTitle.setText("转出");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the manager drops its sub-views once this screen is gone.
        viewManager.destroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The contract URL is built from the cached user's uid.
            case R.id.showHeTongButton:
                User user = UserCache.getUser(this);
                Intent intent = new Intent();
                intent.putExtra("TITLENAME", "火柴计划合同");
                Logger.d(Api.getAssetPackageContractUrl(user.getUid()));
                intent.putExtra("WEBURL", Api.getAssetPackageContractUrl(user.getUid()));
                intent.setClass(this, BaseBrowserActivity.class);
                startActivity(intent);
                IntentUtil.enterAnimation(this);
                // Dismissal is wrapped so a failure while closing the dialog does not stop this
                // click from finishing.
                try {
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void OnCurrentMenuItemClickListener(View itemView, Object item) {
        // item is cast to UserAssetList, the type of the list given to the dialog in rightClick.
        UserAssetList model = (UserAssetList) item;
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", model.getTITLE());
        intent.putExtra("WEBURL", Api.getAssetPackageUrl(model.getASSETPKG_ID()));
        Logger.d(Api.getAssetPackageUrl(model.getASSETPKG_ID()));
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
        try {
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
