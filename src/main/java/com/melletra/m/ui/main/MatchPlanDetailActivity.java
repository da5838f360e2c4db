/*
 * Shows a plan's details on a two-page vertical pager, loads the data over Volley and routes buy,
 * redeem and income taps to their screens, sending guests through LoginActivity first. The inner
 * adapter builds a MathDetailView for page 0 and a MathTwoDetailView for page 1, and both report
 * back through this activity's callback methods. pendingAction chooses between the purchase and
 * redeem screens, and pendingMenu records which screen to open once login finishes. loadState
 * becomes "loginCallback" after a login result or broadcast. planDetail and detailList keep the
 * latest logged-in response for the screens opened from here. onResume reloads the data every
 * time, and a login result with request code 0 triggers a second load that then opens the pending
 * screen.
 */
package com.melletra.m.ui.main;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.HuoqiDetail2;
import com.melletra.m.model.HuoqiDetail3;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AnimationTool;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.MathDetailView;
import com.melletra.m.widget.MathTwoDetailView;
import com.melletra.m.widget.VerticalViewPager;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;
import com.orhanobut.logger.Logger;

/**
 * Pull-to-refresh is turned on by topCallBack and topTwoCallBack and off by the two no-top
 * callbacks and by leaving page 0. The income layouts and both buttons start LoginActivity when
 * UserCache.isLoggedIn(UserCache.getUser(this)) is false.
 */
public class MatchPlanDetailActivity extends BaseActivity implements MathDetailView.OnButtonClickCallBack,MathTwoDetailView.OnTwoButtonClickCallBack{

	/**
	 * Filled by ButterKnife.inject in onCreate, as are the other annotated views below.
	 */
	@InjectView(R.id.swipeRefreshWidget)
	SwipeRefreshLayoutManager mSwipeRefreshWidget;

    @InjectView(R.id.title)
    TextView titleName;

    @InjectView(R.id.intoMatchButton)
    Button mIntoMatchButton;
    @InjectView(R.id.userGuild2LinearLayout)
    LinearLayout userGuild2LinearLayout;
    @InjectView(R.id.fingerImageView)
    ImageView fingerImageView;
    @InjectView(R.id.vertical_viewpager)
    VerticalViewPager verticalViewPager;
    @InjectView(R.id.userGuild3RelativeLayout)
    RelativeLayout userGuild3RelativeLayout;
    /**
     * Stays null until the guide's next-step image is tapped; onStop hands whatever it holds to
     * AnimationTool.stopGuideAnimation.
     */
    private AnimatorSet guideAnimator;

    private static final String TAG = MatchPlanDetailActivity.class.getSimpleName();

    /**
     * Position 0 gets a MathDetailView and every other position a MathTwoDetailView. Built views
     * are kept by position so the activity can reach the pages after they exist.
     */
    public class DemoPagerAdapter extends PagerAdapter {
        private int count;
        /**
         * destroyItem removes a view from the container but does not remove its entry here, so the
         * getters return the last view built for that position.
         */
        private final SparseArray<View> views = new SparseArray<View>();

        public DemoPagerAdapter() {
            count = 2;
        }

        /**
         * Positions above 1 would also get a MathTwoDetailView, but getTwoDetailView only reaches
         * position 1.
         */
        public DemoPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position rather than taken from the object argument; both
            // refer to the same view.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            if (position == 0) {
                v = new MathDetailView(container.getContext());
                // Only page 0 gets an id, and it equals its position, 0.
                v.setId(position);
                ((MathDetailView) v).setOnButtonClickCallBack(MatchPlanDetailActivity.this);
            } else  {
                v = new MathTwoDetailView(container.getContext());
                ((MathTwoDetailView) v).setOnTwoButtonClickCallBack(MatchPlanDetailActivity.this);
            }

            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            views.put(position, v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes, so the pages are rebuilt.
            return POSITION_NONE;
        }

        /**
         * Returns null until page 0 has been instantiated, which is why every caller checks for
         * null first.
         */
        public MathDetailView getDetailView() {
            return (MathDetailView) views.get(0);
        }

        public MathTwoDetailView getTwoDetailView() {
            return (MathTwoDetailView) views.get(1);
        }
    }

    private DemoPagerAdapter pagerAdapter;
    /**
     * Holds "loading" at first, "refresh" after a logged-in pull refresh, and "loginCallback"
     * after a login result or broadcast. Only refreshAfterLogin reads it, and only "loginCallback"
     * changes what it does.
     */
    private String loadState = "loading";

    /**
     * Starts as an empty HuoqiDetail, so income intents carry a non-null object until the first
     * logged-in response replaces it.
     */
    private HuoqiDetail planDetail = new HuoqiDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.inject, because injection looks up views
        // inside it.
        setContentView(R.layout.activity_match_detail3);
		ButterKnife.inject(this);
		Logger.init(TAG);
        titleName.setText("火柴计划");
        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IntentUtil.exitAnimation(MatchPlanDetailActivity.this);
            }
        });
		mSwipeRefreshWidget.initView(1);
		mSwipeRefreshWidget.setRefreshBackGroundColor(R.color.tomato);
		mSwipeRefreshWidget.setHeadColor(2);
		mSwipeRefreshWidget.releaseDragInterupt(true);
        // Guests reload with the guest request; logged-in users reload with the logged-in request
        // and set loadState to "refresh". In both cases the response handler ends the refresh
        // animation.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
                    loadDetail(false);
                } else {
                    loadDetail(true);
                    loadState = "refresh";
                }
            }
        });
        // Created here but registered with the system only in onResume and unregistered in
        // onDestroy.
        receiver = new MyReceiver();
        intentFilter = new IntentFilter("com.ealicai.android.LOGIN_ACTION");
        // initViews must run first so that pagerAdapter exists when the guide response calls
        // scrollToTop.
        initViews();
        showGuideIfNeeded();
	}

    private void initViews() {
        ViewUtil.setButtonEnabled(this, mIntoMatchButton, true);
        pagerAdapter = new DemoPagerAdapter();
        verticalViewPager.setAdapter(pagerAdapter);

        // Example: if ViewUtil.getScreenHeight gives 1920, DisplayUtils.getStatusBarHeight gives 75 and the two DisplayUtils.dip2px
        // calls give 135 and 147, the pager height is 1563. The int cast drops any fraction.
        float viewPagerHeight = (float) ViewUtil.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - DisplayUtils.dip2px(this, 45) - DisplayUtils.dip2px(this, 49);
        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)viewPagerHeight);
        verticalViewPager.setLayoutParams(lP);
        verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 turns pull-to-refresh off and returning turns it on. The page
                // views' callbacks can switch it again while the user scrolls within a page.
                if (position == 0) {
                    mSwipeRefreshWidget.setEnabled(true);
                } else {
                    mSwipeRefreshWidget.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Selects page 0, then resets the scroll inside each page that has already been built. The
     * null checks skip pages the pager has not instantiated yet.
     */
    private void scrollToTop() {
        verticalViewPager.setCurrentItem(0);
        if (pagerAdapter.getDetailView() != null) {
            pagerAdapter.getDetailView().toTopScrollView();
        }
        if (pagerAdapter.getTwoDetailView() != null) {
            pagerAdapter.getTwoDetailView().toTopView();
        }
    }

    @Override
    public void buttonClickCallBack() {
        // 投资按钮 -- 点击
    }

    @Override
    public void topCallBack() {
        mSwipeRefreshWidget.setEnabled(true);
    }

    @Override
    public void noTopCallBack() {
        mSwipeRefreshWidget.setEnabled(false);
    }

    /**
     * A guest is sent to login with request code 0 and pendingMenu 0, so after login
     * refreshAfterLogin opens IncomeActivity with menuType 0. A logged-in user gets the same
     * screen at once, carrying the current planDetail.
     */
    @Override
    public void matchMymoneyLayoutClick() {
        // 总计收益
        if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(MatchPlanDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            // 向左滑入效果
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
            // Storing the menu after starting LoginActivity is fine, because the result only
            // arrives in a later callback.
            setPendingMenu(0);
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("DETAIL", planDetail);
            intent.putExtra("menuType", 0);
            intent.putExtras(b);
            intent.setClass(MatchPlanDetailActivity.this, IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
        }

    }

    /**
     * The guest path stores pendingMenu 2, which refreshAfterLogin maps to menuType 1; the
     * logged-in path uses menuType 1 directly.
     */
    @Override
    public void matchZuoRiLayoutClick() {
        // 昨日收益
        if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(MatchPlanDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            // 向左滑入效果
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
            setPendingMenu(2);
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("DETAIL", planDetail);
            intent.putExtra("menuType", 1);
            intent.putExtras(b);
            intent.setClass(MatchPlanDetailActivity.this, IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
        }
    }

    /**
     * Produces exactly the same intents as matchZuoRiLayoutClick: pendingMenu 2 for guests and
     * menuType 1 otherwise.
     */
    @Override
    public void matchLeiJiLayoutClick() {
        // 累计收益
        if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(MatchPlanDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            // 向左滑入效果
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
            setPendingMenu(2);
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("DETAIL", planDetail);
            intent.putExtra("menuType", 1);
            intent.putExtras(b);
            intent.setClass(MatchPlanDetailActivity.this, IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
        }
    }

    @Override
    public void topTwoCallBack() {
        mSwipeRefreshWidget.setEnabled(true);
    }

    @Override
    public void noTwoTopCallBack() {
        mSwipeRefreshWidget.setEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 登录后要执行的操作：0 总收益，1 购买/赎回，其他 昨日/累计收益
    private int pendingMenu = 0;

    /**
     * Matches only the login action string that MyReceiver checks for.
     */
    private IntentFilter intentFilter;
    private MyReceiver receiver;

    /**
     * 购买按钮--点击
     */
    private int pendingAction = 0;
    /**
     * pendingAction 0 makes openPayActivity choose CurrentPayActivity. For a guest, pendingMenu 1
     * makes refreshAfterLogin call openPayActivity once login succeeds.
     */
    @OnClick(R.id.intoMatchButton)
    public void investButtonClick() {
        pendingAction = 0;
        // 如果没有登录 点击应跳转登录页面
        if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(MatchPlanDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
            pendingMenu = 1;
        } else {
            openPayActivity();
        }
    }

    /**
     * 赎回按钮--点击
     */
    @OnClick(R.id.removeMatchButton)
    public void removeMatchButtonClick() {
        // pendingAction is set before the login check so that it is still 1 when openPayActivity
        // runs after login, which selects CurrentRemoveActivity.
        pendingAction = 1;
        if (!UserCache.isLoggedIn(UserCache.getUser(MatchPlanDetailActivity.this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(MatchPlanDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
            pendingMenu = 1;
        } else {
            openPayActivity();
        }
    }

    /**
     * Holds getLists from the latest logged-in response and stays null until then. openPayActivity
     * sends it under "DETAIL".
     */
    private HuoqiDetail detailList = null;

    /**
     * 加载最新一期内容
     */
    private void loadDetail(boolean isLogin) {
        // The guest path asks for a Result<HuoqiDetail2> and only redraws page 0 through
        // showDataUi; it never touches planDetail or detailList. The logged-in path redraws
        // through refreshUI and stores the results.
        if (!isLogin) {
            Api.doGetHuoqiDetailRequest request = new Api.doGetHuoqiDetailRequest();
            request.setResponseListener(new ClientResponseListener<Result<HuoqiDetail2>>(this) {

                @Override
                public boolean onResponse(VolleyError error, Result<HuoqiDetail2> response) {
                    if (error == null) {
                        if (pagerAdapter.getDetailView() != null) {
                            pagerAdapter.getDetailView().showDataUi(response);
                        }

                    }
                    // This runs on errors too, so a failed request still ends the refresh
                    // animation.
                    mSwipeRefreshWidget.setRefreshingChild(false);

                    return false;
                }
            });
            VolleyManager.addRequest(MatchPlanDetailActivity.this, request);
        } else {
            Api.doGetHuoqiDetailLoggedRequest request = new Api.doGetHuoqiDetailLoggedRequest();
            request.setResponseListener(new ClientResponseListener<Result<HuoqiDetail>>(MatchPlanDetailActivity.this) {
                @Override
                public boolean onResponse(VolleyError error, Result<HuoqiDetail> response) {
                    if (error == null) {
                        if (pagerAdapter.getDetailView() != null) {
                            pagerAdapter.getDetailView().refreshUI(response);
                            // The stored values change only when page 0 exists; a response that
                            // arrives earlier leaves planDetail and detailList as they were.
                            planDetail = response.getResults();
                            detailList = response.getLists();
                        }

                    }
                    mSwipeRefreshWidget.setRefreshingChild(false);
                    return false;
                }
            });
            VolleyManager.addRequest(MatchPlanDetailActivity.this, request);
        }
    }

    /**
     * 登录后刷新数据
     */
    private void refreshAfterLogin() {
        // Sends the same logged-in request as loadDetail(true). After a successful response with
        // loadState "loginCallback", it opens the pending screen: pendingMenu 1 calls
        // openPayActivity (pay or redeem, by pendingAction), 0 opens IncomeActivity with menuType
        // 0, and 2 opens it with menuType 1.
        if (UserCache.isLoggedIn(UserCache.getUser(this))) {
            Api.doGetHuoqiDetailLoggedRequest request = new Api.doGetHuoqiDetailLoggedRequest();
            request.setResponseListener(new ClientResponseListener<Result<HuoqiDetail>>(this) {
                @Override
                public boolean onResponse(VolleyError error, Result<HuoqiDetail> response) {
                    if (error == null) {
                        if (pagerAdapter.getDetailView() != null) {
                            pagerAdapter.getDetailView().refreshUI(response);
                            planDetail = response.getResults();
                            detailList = response.getLists();
                        }
                        // This check sits outside the page 0 null check, so the pending screen
                        // still opens when page 0 is missing, using whatever planDetail holds.
                        if (loadState.equals("loginCallback")) {
                            if (pendingMenu == 1) {
                                openPayActivity();
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DETAIL", planDetail);
                                intent.putExtra("menuType", pendingMenu == 0 ? 0 : 1);
                                intent.putExtras(bundle);
                                intent.setClass(MatchPlanDetailActivity.this, IncomeActivity.class);
                                startActivity(intent);
                                IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
                            }

                        }
                    }
                    mSwipeRefreshWidget.setRefreshingChild(false);
                    return false;
                }
            });
            VolleyManager.addRequest(MatchPlanDetailActivity.this, request);
        }
    }

    // 登录回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one every login launch here uses. A null data intent means login
		// returned no result, and nothing happens.
		if (requestCode == 0 && data != null) {
			loadState = "loginCallback";

            if (UserCache.isLoggedIn(UserCache.getUser(this))) {
                // Both calls send requests, and nothing here fixes which response is handled
                // first.
                showGuideIfNeeded();
                refreshAfterLogin();
            }
		}
	}

	// 广播接收
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag and loads nothing. The flag takes effect when a refreshAfterLogin
            // response is next handled.
            if (intent.getAction().equals("com.ealicai.android.LOGIN_ACTION")) {
                loadState = "loginCallback";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from LoginActivity, so after a login this
        // load and refreshAfterLogin both send requests.
        if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
            loadDetail(false);
        } else {
            loadDetail(true);
        }
        // 广播注册
        registerReceiver(receiver, intentFilter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // 注销广播
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    /**
     * Public so that the income-layout clicks can record which menu to open after login.
     */
    public void setPendingMenu(int pendingMenu) {
        this.pendingMenu = pendingMenu;
    }

    public void setButtonText(String text) {
        mIntoMatchButton.setText(text);
    }
    /**
     * The visible flag is passed as the enabled flag to ViewUtil.setButtonEnabled.
     */
    public void setButtonVisible(boolean visible) {
        ViewUtil.setButtonEnabled(this, mIntoMatchButton, visible);
    }

    // 打开购买或赎回页面
    public void openPayActivity() {
        // Puts planDetail under "HUOQIDETAIL" and detailList under "DETAIL". "DETAIL" holds the
        // list here but planDetail in the income intents. pendingAction 0 opens CurrentPayActivity
        // and any other value opens CurrentRemoveActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HUOQIDETAIL", planDetail);
        bundle.putSerializable("DETAIL", detailList);
        intent.putExtras(bundle);
        if (pendingAction == 0) {
            intent.setClass(MatchPlanDetailActivity.this, CurrentPayActivity.class);
        } else {
            intent.setClass(MatchPlanDetailActivity.this, CurrentRemoveActivity.class);
        }
        startActivity(intent);
        IntentUtil.enterAnimation(MatchPlanDetailActivity.this);
    }

    /**
     * 引导按钮----点击
     */
    @OnClick({R.id.nextStepImageView, R.id.knowImageView})
    public void onClick(View view) {
        // The next-step image swaps guide step 2 for step 3 and starts the finger animation. The
        // know image hides step 3, which ends the guide.
        switch (view.getId()) {
            case R.id.nextStepImageView:
                userGuild2LinearLayout.setVisibility(View.GONE);
                userGuild3RelativeLayout.setVisibility(View.VISIBLE);
                // Kept so that onStop can stop it; each further tap replaces the stored reference.
                guideAnimator = AnimationTool.startGuideAnimation(fingerImageView, 1000, 25);
                break;
            case R.id.knowImageView:
                userGuild3RelativeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取新手引导状态，如果没登录，不需要获取
     */
    public void showGuideIfNeeded() {
        // Called from onCreate and after a login result, so the guide state is fetched only for a
        // logged-in user.
        if (UserCache.isLoggedIn(UserCache.getUser(this))) {
            fetchGuideStat();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the guide animation whenever the activity leaves the screen.
        AnimationTool.stopGuideAnimation(guideAnimator);
    }

    private void fetchGuideStat() {
        // The loading dialog is hidden first thing in the response handler, whether or not the
        // request failed.
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.getHuoqiGuideStat request = new Api.getHuoqiGuideStat();
        request.setResponseListener(new ClientResponseListener<Result<HuoqiDetail3>>(this) {

            @Override
            public boolean onResponse(VolleyError error, Result<HuoqiDetail3> response) {
                LoadingDialog.getInstance(MatchPlanDetailActivity.this).hideLoadingDialog();
                if (error == null) {
                    // Scrolls back to page 0 before deciding on the guide. Only the value "1"
                    // shows the step-2 layout; an empty, null or other value leaves it hidden, and
                    // the isEmpty check keeps equals from running on null.
                    scrollToTop();
                    String isneed = response.getResults().getISNEED_C_GUIDE();
                    if (!TextUtils.isEmpty(isneed) && isneed.equals("1")) {
                        userGuild2LinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

}
