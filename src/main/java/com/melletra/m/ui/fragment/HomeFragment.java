/*
 * Drives the home tab: an auto-scrolling banner pager, a vertically rolling notice strip and a
 * list of at most six featured products, with pull-down refresh. onResume fetches the account
 * first for a logged-in user and then the home data, or the home data directly for a guest,
 * because the account decides whether two product slots appear. The home response refills the
 * shared sliders and products fields, which the inner DemoPagerAdapter and ProductAdapter read
 * directly, so the lists and adapters must stay in step. Notices load once per fragment instance.
 * A first-install dialog is gated by a stored preference flag, and a promotional screen for
 * logged-in users by an application-wide flag.
 */
package com.melletra.m.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Account;
import com.melletra.m.model.AdvertiseModel;
import com.melletra.m.model.AdvertiseWapperModel;
import com.melletra.m.model.Home;
import com.melletra.m.model.HomeNoticesModel;
import com.melletra.m.model.NoticeModel;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.model.Slider;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.DetailActivity;
import com.melletra.m.ui.main.ExDetailActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.MatchPlanDetailActivity;
import com.melletra.m.ui.main.RegActivity;
import com.melletra.m.ui.main.ViewPagerAdvertiseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.SyLinearLayoutManager;
import com.melletra.m.widget.VerticalTextview;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.RegisterAdvertiseDialog;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * View fields below are filled by ButterKnife.inject in onCreateView. The network callbacks also
 * use them, so they assume the view still exists when a response arrives.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    @InjectView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    @InjectView(R.id.noticeLayout)
    View mNoticeLayout;
    @InjectView(R.id.text)
    VerticalTextview mVerticalTextview;
    @InjectView(R.id.view_pager)
    AutoScrollViewPager mViewPager;
    @InjectView(R.id.main_scroll)
    ScrollView main_scroll;
    @InjectView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.rel_layout)
    RelativeLayout mRelLayout;

    private Context context;
    /**
     * Built by the first initViewPager call with the slider count at that moment; later calls only
     * change its count.
     */
    private DemoPagerAdapter pagerAdapter;
    /**
     * Built by the first initRecyclerView call, which happens after the first home response, not
     * at view creation.
     */
    private ProductAdapter productAdapter;
    /**
     * Replaced wholesale by each home response. DemoPagerAdapter indexes it by page position, so
     * its size must be at least the adapter's count.
     */
    private List<Slider> sliders = new ArrayList<>();
    /**
     * Written only by DemoPagerAdapter.BitmapTransformation, which replaces an existing slot by
     * index.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * ProductAdapter holds this same list object, and setProducts passes it back in. Clearing and
     * refilling it in loadHomeData changes the rows, and the row click handler and
     * onBindViewHolder index it by position.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Titles for the notice strip. loadHomeNotices only appends, and it runs once per instance, so
     * titles are not repeated and their positions match the response's notice list.
     */
    private ArrayList<String> notices = new ArrayList<>();

    /**
     * Cleared after the first onResume so notices are requested only once per fragment instance.
     */
    private boolean firstLoad = true;

    private RegisterAdvertiseDialog registerDialog;
    /**
     * Account from the last successful loadAccount; null before that. loadHomeData reads it to
     * decide whether a logged-in user sees the list2 and list3 products.
     */
    private Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must follow inflation directly, because onViewCreated and every later callback
        // use the injected fields.
        ButterKnife.inject(this, view);

        // Sets the Logger tag to this class's simple name for the Logger.e calls below.
        Logger.init(TAG);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        // With nested scrolling off, the outer ScrollView does all the scrolling for the product
        // list. Fixed size lets RecyclerView skip resizing itself when only item contents change.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);


        initMainScroll();
        // Runs before any data arrives, so the pager starts with zero pages. loadHomeData calls
        // initViewPager again, and that call only updates the count.
        initViewPager();
        initXRefreshView();


        // The flag is already true on launches after the one that handled the first-install
        // dialog, so those launches show a loading dialog. loadHomeData's callback hides it
        // whether the request succeeds or fails.
        if (SharePreferenceUtils.getBoolean("first_install_advertise")) {
            LoadingDialog.getInstance(getActivity()).showLoadingDialog();
        }
        // Defers showFirstInstallDialog by 250 ms through the handler below; the message what
        // value 0 is ignored there.
        handler.sendEmptyMessageDelayed(0, 250);
    }

    /**
     * 初始化下拉刷新控件
     */
    public void initXRefreshView() {
        // Only pull-down refresh is used: pinned time is zero and pull-up loading is turned off.
        xRefreshView.setPinnedTime(0);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveForHorizontal(true);
        // Every pull-down reloads home data. loadHomeData's callback calls stopRefresh on both
        // success and error, which ends the refresh state.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the host shows this fragment again without resuming it. It repeats the
        // onResume check: tab 0, a logged-in user, and the application-wide shown flag still
        // false.
        if (!hidden) {
            Logger.e("HomeFragement显示：" + !hidden);
            MainActivity activity = (MainActivity) getActivity();
            if (MainActivity.currentTab == 0 && UserCache.isLoggedIn(UserCache.getUser(getContext())) && EsunApplication.maskActivityShown == false) {
                loadMaskActivity();
            }
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment, so
     * showFirstInstallDialog runs on that thread after the delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showFirstInstallDialog();
        }
    };

    /**
     * Does nothing once the stored flag is true. Otherwise it builds and shows the dialog if this
     * instance has none yet, then sets the flag so later launches skip the dialog.
     */
    public void showFirstInstallDialog() {
        // 首次安装弹出广告
        if (!SharePreferenceUtils.getBoolean("first_install_advertise")) {
            if (registerDialog == null) {
                registerDialog = new RegisterAdvertiseDialog(getActivity(), R.style.commomDialogStyle);
                registerDialog.setClickListener(new RegisterAdvertiseDialog.ClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Each button first reports a click with type "0": position 0 reports id
                        // "1" and opens the web intro in BaseBrowserActivity, position 1 reports
                        // "3" and opens RegActivity with ISCLOSE true, and position 2 reports "2"
                        // and only dismisses.
                        switch (position) {
                            case 0:
                                reportClickNum("0","1");
                                Intent intent = new Intent();
                                intent.putExtra("TITLENAME", "一分钟了解示例金服");
                                intent.putExtra("WEBURL", Api.getWebHostUrl() + "/h5/views/index/knowMore.html");
                                intent.putExtra("isHasJsCallback",true);
                                intent.setClass(getActivity(), BaseBrowserActivity.class);
                                startActivity(intent);
                                IntentUtil.enterAnimation(getActivity());
                                registerDialog.dismiss();
                                break;
                            case 1:
                                reportClickNum("0","3");
                                Intent intent1 = new Intent(getActivity(), RegActivity.class);
                                intent1.putExtra("ISCLOSE", true);
                                startActivity(intent1);
                                IntentUtil.enterAnimation(getActivity());
                                registerDialog.dismiss();
                                break;
                            case 2:
                                reportClickNum("0","2");
                                registerDialog.dismiss();
                                break;
                        }
                    }
                });
                registerDialog.show();
            }
            // Set whether or not a dialog was built just now, so the dialog is never offered again
            // once this line has run.
            SharePreferenceUtils.putBoolean("first_install_advertise", true);
        }
    }

    /**
     * Opens ViewPagerAdvertiseActivity with a one-entry list built here rather than requested from
     * the server. It passes that list under the same advertiseData extra that loadMaskActivity
     * uses.
     */
    public void openAdvertiseActivity() {
        Intent intent = new Intent(getActivity(), ViewPagerAdvertiseActivity.class);

        AdvertiseWapperModel advertiseWapperModel = new AdvertiseWapperModel();
        ArrayList<AdvertiseModel> list = new ArrayList<>();
        AdvertiseModel advertiseModel1 = new AdvertiseModel();
        advertiseModel1.setACTIVITY_URL("122");
        advertiseModel1.setIMAGE_URL("http://dimg04.c-ctrip.com/images/fd/hhtravel/g6/M0A/A5/E8/CggYtFcW8fiAM2OWAAHSVV0TpjM284_C_400_225_Q80.jpg");
        advertiseModel1.setACTIVITY_URL("https://www.baidu.com");

        AdvertiseModel advertiseModel2 = new AdvertiseModel();
        advertiseModel2.setACTIVITY_URL("122");
        advertiseModel2.setIMAGE_URL("http://dimg04.c-ctrip.com/images/fd/hhtravel/g6/M0A/A5/E8/CggYtFcW8fiAM2OWAAHSVV0TpjM284_C_400_225_Q80.jpg");
        advertiseModel2.setACTIVITY_URL("http://www.qq.com");

        list.add(advertiseModel1);

        advertiseWapperModel.setMaskActivityList(list);

        intent.putExtra("advertiseData", advertiseWapperModel);
        startActivity(intent);
    }

    /**
     * 加载首页公告
     */
    private void loadHomeNotices() {
        Api.getHomeNotices activity = new Api.getHomeNotices();
        activity.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                // The unchecked cast assumes this request's response is a Result wrapping
                // HomeNoticesModel.
                return handleResult(error, (Result<HomeNoticesModel>) response);
            }

            public boolean handleResult(final VolleyError error, final Result<HomeNoticesModel> result) {
                // A failed request leaves the strip untouched. A success with an empty notice list
                // also configures nothing, so startAutoScroll here is reached only when there is
                // at least one title.
                if (error == null) {

                    final HomeNoticesModel homeNoticesModel = result.getResults();
                    if(homeNoticesModel.getHomeNotices().size() > 0){
                        for (NoticeModel notice : homeNoticesModel.getHomeNotices()) {
                            notices.add(notice.getTITLE());
                        }
                        mVerticalTextview.setTextList(notices);
                        mVerticalTextview.setText(15, 0, Color.parseColor("#AAAFB4"));//设置属性
                        mVerticalTextview.setTextStillTime(3000);//设置停留时长间隔
                        mVerticalTextview.setAnimTime(200);//设置进入和退出的时间间隔
                        mVerticalTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position indexes the response's own notice list. It matches the
                                // notices field only because nothing was added to notices before
                                // this single load.
                                NoticeModel model = homeNoticesModel.getHomeNotices().get(position);
                                Intent intent = new Intent();
                                intent.putExtra("TITLENAME", "平台公告");
                                // The notice page URL is built from the notice's ID and
                                // NEWSCATEID, and it opens in the in-app browser with JS callbacks
                                // enabled.
                                intent.putExtra("WEBURL", Api.getNoticeContentUrl(model.getID(), model.getNEWSCATEID()));
                                intent.putExtra("isHasJsCallback",true);
                                intent.setClass(getActivity(), BaseBrowserActivity.class);
                                startActivity(intent);
                                IntentUtil.enterAnimation(getActivity());
                            }
                        });
                        mVerticalTextview.startAutoScroll();
                    }
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), activity);
    }


    public void loadMaskActivity() {
        // Requests only for a logged-in user, so callers that already check login are guarded
        // twice.
        if (UserCache.isLoggedIn(UserCache.getUser(getContext()))) {
            Api.getMaskActivity activity = new Api.getMaskActivity();
            activity.setResponseListener(new ClientResponseListener(getActivity()) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    return handleResult(error, (Result<AdvertiseWapperModel>) response);
                }

                public boolean handleResult(final VolleyError error, final Result<AdvertiseWapperModel> result) {
                    if (error == null) {
                        AdvertiseWapperModel results = result.getResults();
                        // Only a non-empty list opens the screen and sets maskActivityShown. An
                        // empty or failed response leaves the flag false, so the next onResume or
                        // onHiddenChanged on tab 0 asks again.
                        if (results.getMaskActivityList().size() > 0) {
                            Intent intent = new Intent(getActivity(), ViewPagerAdvertiseActivity.class);
                            intent.putExtra("advertiseData", results);
                            startActivity(intent);
                            EsunApplication.maskActivityShown = true;
                        }
                    }
                    return false;
                }
            });
            VolleyManager.addRequest(getActivity(), activity);
        }
    }

    /**
     * Fire-and-forget click counter that ignores its response. Dialog buttons send type "0" with
     * ids "1" to "3", and banner taps send type "2" with the slider id.
     */
    public void reportClickNum(String type, String id) {
        Api.setClickNumToRedis activity = new Api.setClickNumToRedis(type,id);
        activity.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<String>) response);
            }

            public boolean handleResult(final VolleyError error, final Result<String> result) {
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), activity);
    }

    private void initMainScroll() {
        // FOCUS_BEFORE_DESCENDANTS, together with requestFocusFromTouch on every touch, keeps
        // focus on the ScrollView itself rather than on a child. Returning false leaves the touch
        // to the ScrollView's own scrolling.
        main_scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        main_scroll.setFocusable(true);
        main_scroll.setFocusableInTouchMode(true);
        main_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void loadHomeData() {
        Api.getHomeRequest activity = new Api.getHomeRequest();
        activity.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                // Both the fragment and the cast assume the response is a Result whose getLists is
                // a Home with list0 to list6.
                return handleResult(error, (Result<Home>) response);
            }

            public boolean handleResult(final VolleyError error, final Result<Home> result) {
                if (error == null) {
                    // sliders now points at the response's list0. DemoPagerAdapter reads the
                    // field, so it sees the new entries once initViewPager below resets its count.
                    sliders = result.getLists().getList0();
                    final Home home = result.getLists();
                    // Any exception while filling, such as a rate string that does not parse, is
                    // printed and ends the filling early. products keeps what was added so far,
                    // and the views below are still refreshed.
                    try {
                        // Emptied in place, not replaced, because ProductAdapter holds this same
                        // list object.
                        if (products.size() > 0) {
                            products.clear();
                        }

                        // Each of list1 to list6 contributes at most its first element, tagged
                        // with type 0 to 5. The type selects the row style in onBindViewHolder and
                        // the detail screen on click, and the order of these blocks is the display
                        // order.
                        if (home.getList1() != null && home.getList1().size() > 0) {
                            home.getList1().get(0).setType(0);
                            home.getList1().get(0).setVip(true);
                            // The list1 product is tagged type 0 and VIP even when it is left out.
                            // It is only added when its audit value equals "1".
                            if(home.getList1().get(0).getIsaudit().equals("1")){
                                products.add(home.getList1().get(0));
                            }
                        }


                        if (home.getList2() != null && home.getList2().size() > 0) {
                            // A logged-in user sees the list2 product only when the account has
                            // loaded and its total sample money parses above 0; for example "0.00"
                            // hides it and "100" shows it. A guest always sees it.
                            if (UserCache.isLoggedIn(UserCache.getUser(getContext()))) {
                                if (account != null) {
                                    if (Double.parseDouble(account.getTotalSampleMoney()) > 0) {
                                        home.getList2().get(0).setType(1);
                                        products.add(home.getList2().get(0));
                                    }
                                }
                            } else {
                                home.getList2().get(0).setType(1);
                                products.add(home.getList2().get(0));
                            }
                        }
                        if (home.getList3() != null && home.getList3().size() > 0) {
                            // list3 is shown to guests, and to logged-in users only when the
                            // loaded account's able-buy value is "1". While account is null it
                            // stays hidden for them.
                            if (UserCache.isLoggedIn(UserCache.getUser(getContext()))) {
                                home.getList3().get(0).setType(2);
                                if (account != null && account.getAbleBuyXSBid().equals("1")) {
                                    products.add(home.getList3().get(0));
                                }
                            } else {
                                home.getList3().get(0).setType(2);
                                products.add(home.getList3().get(0));
                            }
                        }
                        if (home.getList4() != null && home.getList4().size() > 0) {
                            home.getList4().get(0).setType(3);
                            products.add(home.getList4().get(0));
                        }
                        if (home.getList5() != null && home.getList5().size() > 0) {
                            home.getList5().get(0).setType(4);
                            products.add(home.getList5().get(0));
                        }
                        if (home.getList6() != null && home.getList6().size() > 0) {
                            home.getList6().get(0).setType(5);
                            products.add(home.getList6().get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rebuilds the pager from the new sliders and creates or refreshes the product
                    // list from products.
                    initViewPager();
                    initRecyclerView();
                }
                // Runs on success and on failure alike, so the loading dialog and the pull-down
                // refresh always close once the request returns.
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                xRefreshView.stopRefresh();
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), activity);
    }

    private void initViewPager() {
        if (pagerAdapter == null) {
            // The count is fixed at creation, and here it is 0 on the first call from
            // onViewCreated; setCount below changes it later.
            pagerAdapter = new DemoPagerAdapter(sliders.size());
            mViewPager.setAdapter(pagerAdapter);
            // Pages advance every 4000 ms, the swipe animation is slowed by a factor of 3, and
            // auto-scroll pauses while the pager is touched.
            mViewPager.startAutoScroll();
            mViewPager.setInterval(4000);
            mViewPager.setScrollDurationFactor(3);
            mViewPager.setStopScrollWhenTouch(true);
            mViewPager.setBorderAnimation(false);

            mCircleIndicator.setViewPager(mViewPager);

            // 获取屏幕宽度
            int width = ViewUtil.getScreenWidth(getActivity());

            // 根据效果图的高度算比例（屏幕宽度和效果图宽度的比）
            double scale = width / 640.0;

            // 获取缩放后图片的高度
            int height = (int) (scale * 310);

            // 设置viewPager的宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The banner height follows a 640 by 310 design scaled to screen width. For example, a
            // 1080 px screen gives scale 1.6875 and height (int) 523.125 = 523 px, and the same
            // height is used for mRelLayout below.
            mViewPager.setLayoutParams(params);

            // 设置relativeLayout的宽高
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Params must match the parent's layout type: RelativeLayout params for the pager, and
            // LinearLayout params for mRelLayout.
            mRelLayout.setLayoutParams(params1);

            // Every action reaches return false, so touches still go to the pager's own handling,
            // including the stop-on-touch set above.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            break;
                        case MotionEvent.ACTION_BUTTON_RELEASE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        } else {
            // Later calls only reset the count. getItemPosition returns POSITION_NONE, so
            // notifyDataSetChanged rebuilds every page from the current sliders.
            pagerAdapter.setCount(sliders.size());
        }
    }

    private void initRecyclerView() {
        if (productAdapter == null) {

            SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);

            // Passes the fragment's products list itself, so the later clear-and-refill in
            // loadHomeData shows up when setProducts calls notifyDataSetChanged.
            productAdapter = new ProductAdapter(products);
            mRecyclerView.setAdapter(productAdapter);
            productAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {

                @Override
                public void onItemClickListener(View view, Object position) {
                    Intent intent = new Intent();
                    // position is the Integer tag that onBindViewHolder set on the row's root
                    // view, and the cast unboxes it.
                    int p = (int) position;
                    // Type 1 opens ExDetailActivity, type 3 opens MatchPlanDetailActivity, and
                    // types 0, 2, 4 and 5 open DetailActivity.
                    switch (products.get(p).getType()) {
                        case 0:
                            intent.setClass(getActivity(), DetailActivity.class);
                            break;
                        case 1:
                            intent.setClass(getActivity(), ExDetailActivity.class);
                            break;
                        case 2:
                            intent.setClass(getActivity(), DetailActivity.class);
                            break;
                        case 3:
                            intent.setClass(getActivity(), MatchPlanDetailActivity.class);
                            break;
                        case 4:
                            intent.setClass(getActivity(), DetailActivity.class);
                            break;
                        case 5:
                            intent.setClass(getActivity(), DetailActivity.class);
                            break;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT", products.get(p));
                    // A product with no repay way is sent as 3; otherwise its string is parsed to
                    // an int for the REPAYWAY extra.
                    intent.putExtra("REPAYWAY",Integer.parseInt(products.get(p).getRepayway() == null ? String.valueOf(3):products.get(p).getRepayway()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    IntentUtil.enterAnimation(getActivity());
                }
            });
        } else {
            // Passes the same list back, which in effect just calls notifyDataSetChanged.
            productAdapter.setProducts(products);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both auto-scrolls stop while paused and are restarted in onResume.
        mVerticalTextview.stopAutoScroll();
        mViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVerticalTextview.startAutoScroll();
        if (firstLoad) {
            loadHomeNotices();
            firstLoad = false;
        }
        // A logged-in user's account is fetched first, and loadAccount calls loadHomeData whether
        // it succeeds or fails, since the product filter reads the account. A guest loads home
        // data directly.
        if (UserCache.isLoggedIn(UserCache.getUser(getContext()))) {
            loadAccount();
        } else {
            loadHomeData();
        }
        Logger.e("HomeFragement:onResume");
        MainActivity activity = (MainActivity) getActivity();
        // Same gate as onHiddenChanged: tab 0, a logged-in user, and the promotional screen not
        // yet shown in this application run.
        if (MainActivity.currentTab == 0 && UserCache.isLoggedIn(UserCache.getUser(getContext())) && EsunApplication.maskActivityShown == false) {
            loadMaskActivity();
        }
        mViewPager.startAutoScroll();
    }

    public void loadAccount() {
        Api.getAccountRequest activity = new Api.getAccountRequest();
        activity.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<Account>) response);
            }

            // Returns true only when the request failed, and false on success. On success the
            // account is stored on the fragment and on the application before home data reloads.
            public boolean handleResult(final VolleyError error, final Result<Account> result) {
                boolean loginTimeOut = false;

                if (error == null) {
                    account = result.getResults();
                    // Home data loads on both branches, but only a success updates account. A
                    // failure keeps any account from an earlier success.
                    EsunApplication application = (EsunApplication) getActivity().getApplication();
                    application.setAccount(account);
                    loadHomeData();
                } else {
                    loadHomeData();
                    loginTimeOut = true;
                }
                return loginTimeOut;
            }
        });
        VolleyManager.addRequest(getActivity(), activity);
    }

    /**
     * Renders one row per product, styled by the type 0 to 5 that loadHomeData assigned. Row
     * clicks travel from the ViewHolder to itemClickListener, carrying the position stored in the
     * row's tag.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        /**
         * The same list object as HomeFragment.products, as passed in by initRecyclerView and
         * setProducts.
         */
        private List<Product> products;
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(List<Product> products) {
            this.products = products;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
            // Redraws every row because the list may have been cleared and refilled with different
            // products.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Missing rate strings are treated as "0.00". The large rate shows ORIGINAL_YEARRATE
            // when it is above 0, and otherwise the product's percent, formatted by
            // StringUtils.formatDecimal.
            final Product product = products.get(position);

            String percent = StringUtils.formatDecimal(product.getPercent() == null ? "0.00" : product.getPercent());
            double percentAddRaw = Double.parseDouble(product.getORIGINAL_YEARRATE() == null ? "0.00" : product.getORIGINAL_YEARRATE());
            String percentAdd = StringUtils.formatDecimal(product.getADD_YEARRATE() == null ? "0.00" : product.getADD_YEARRATE());
            // isAddXi decides, after the switch, whether the "+rate%" label is shown and how the
            // product's add flag is set.
            double isAddXi = FilterParamsUtil.toDouble(product.getADD_YEARRATE(), 0, 2);

            SpannableString spannableString = new SpannableString((percentAddRaw > 0 ? StringUtils.formatDecimal(percentAddRaw) : percent) + "%");
            // Only the trailing "%" gets the 15 dp size span; the digits keep the text view's own
            // size.
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannablePercentAdd = new SpannableString("+" + percentAdd + "%");
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), spannableString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            holder.mAnnualYieldTextView.setText(spannableString);
            switch (product.getType()) {
                case 0:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.gloden));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.home_zunxiang_icon);
                    holder.mTitleHintTextView.setText("尊享礼遇 尊贵体验");
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_data_home);

                    double minBuyAmountZx = FilterParamsUtil.toDouble(product.getMinBuy(), 0, 0);
                    double miAmountZx = FilterParamsUtil.toDouble(product.getMixlendunit(), 0, 0);
                    // Minimum buy in units of ten thousand. For example, 50000 gives unit 5 and
                    // the matching icon, while a value with no icon, such as 30000 giving unit 3,
                    // falls back to the unit-1 icon.
                    double unit = minBuyAmountZx / 10000;
                    if (unit == 1) {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_1);
                    } else if (unit == 5) {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_5);
                    } else if (unit == 10) {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_10);
                    } else if (unit == 20) {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_20);
                    } else if (unit == 50) {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_50);
                    } else {
                        holder.mIconTopImageView.setImageResource(R.mipmap.home_zx_1);
                    }

                    // A fractional unit, such as 15000 / 10000 = 1.5, is formatted by
                    // formatAmount. A whole unit prints as an int, so 50000 prints as 5.
                    if (unit > (int) unit) {
                        holder.mTextTopTextView.setText(FilterParamsUtil.formatAmount(unit) + "万元起投");
                    } else {
                        holder.mTextTopTextView.setText((int) unit + "万元起投");
                    }
                    holder.mTextBottomTextView.setText(product.getNumber() + "天");
                    break;
                case 1:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.tomato));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.ic_ex_new);
                    holder.mTitleHintTextView.setText("产品优化，暂停发售");
                    holder.mIconTopImageView.setImageResource(R.mipmap.ic_new_home);
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_data_home);
                    // Type 1 rows show fixed text rather than an amount, and the term in days
                    // comes from getNumber.
                    holder.mTextTopTextView.setText("仅体验金可投");
                    holder.mTextBottomTextView.setText(product.getNumber() + "天");
                    break;
                case 2:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.black9));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.xinshoubiao);
                    holder.mTitleHintTextView.setText("新客专享 机不可失");
                    holder.mIconTopImageView.setImageResource(R.mipmap.ic_yibai_home);
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_data_home);

                    double minBuyAmount = FilterParamsUtil.toDouble(product.getMinBuy(), 0, 0);
                    double miAmount = FilterParamsUtil.toDouble(product.getMixlendunit(), 0, 0);

                    if (miAmount > 0) {
                        holder.mTextTopTextView.setText(((int) minBuyAmount) + "元起投");
                    } else {
                        holder.mTextTopTextView.setText(((int) minBuyAmount) + "元起投");
                    }
                    holder.mTextBottomTextView.setText(product.getNumber() + "天");
                    break;
                case 3:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.ex_green));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.ic_huochai_plan);
                    holder.mTitleHintTextView.setText("产品优化，暂停发售");
                    holder.mIconTopImageView.setImageResource(R.mipmap.ic_one_home);
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_suicun_home);
                    // Type 3 rows use fixed amount and redemption text, with no product data apart
                    // from the rate.
                    holder.mTextTopTextView.setText("1元起投");
                    holder.mTextBottomTextView.setText("随时可赎");
                    break;
                case 4:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.blue));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.ic_yicai_plan);
                    holder.mTitleHintTextView.setText("怡亚通战略助阵 安全省心");
                    holder.mIconTopImageView.setImageResource(R.mipmap.ic_yibai_home);
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_data_home);

                    double minBuyAmounts = FilterParamsUtil.toDouble(product.getMinBuy(), 0, 0);
                    double miAmounts = FilterParamsUtil.toDouble(product.getMixlendunit(), 0, 0);

                    if (miAmounts > 0) {
                        holder.mTextTopTextView.setText(((int) minBuyAmounts) + "元起投");
                    } else {
                        holder.mTextTopTextView.setText(((int) minBuyAmounts) + "元起投");
                    }
                    holder.mTextBottomTextView.setText(product.getNumber() + "天");
                    break;
                case 5:
                    holder.mTypeSoildView.setBackgroundColor(getResources().getColor(R.color.black9));
                    holder.mNumberTextView.setBackgroundResource(R.mipmap.ic_hecai_plan);
                    holder.mTitleHintTextView.setText("合作伙伴推介 项目优质");
                    holder.mIconTopImageView.setImageResource(R.mipmap.ic_yibai_home);
                    holder.mIconBottomImageView.setImageResource(R.mipmap.ic_data_home);

                    double minBuyAmountHecai = FilterParamsUtil.toDouble(product.getMinBuy(), 0, 0);
                    double miAmountHecai = FilterParamsUtil.toDouble(product.getMixlendunit(), 0, 0);

                    if (miAmountHecai > 0) {
                        holder.mTextTopTextView.setText(((int) minBuyAmountHecai) + "元起投");
                    } else {
                        holder.mTextTopTextView.setText(((int) minBuyAmountHecai) + "元起投");
                    }
                    // Only type 5 shows its term in months; the other typed rows show days.
                    holder.mTextBottomTextView.setText(product.getNumber() + "个月");
                    break;
            }


            if (isAddXi > 0) {
                holder.percentAdd.setText(spannablePercentAdd);
                // Written back on the same product in HomeFragment.products, so the PRODUCT extra
                // sent on click carries the add flag.
                HomeFragment.this.products.get(position).setIsAddXi(true);
            } else {
                holder.percentAdd.setText("");
                HomeFragment.this.products.get(position).setIsAddXi(false);
            }

            // The click listener hands this tag to itemClickListener. Rewriting it on every bind
            // makes a recycled row report its current position.
            holder.rootView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            @InjectView(R.id.typeSoildView)
            public View mTypeSoildView;//类型
            @InjectView(R.id.number)
            public TextView mNumberTextView;
            @InjectView(R.id.titleHintTextView)
            public TextView mTitleHintTextView;
            @InjectView(R.id.annualYieldTextView)
            public TextView mAnnualYieldTextView;
            @InjectView(R.id.iconTopImageView)
            public ImageView mIconTopImageView;
            @InjectView(R.id.iconBottomImageView)
            public ImageView mIconBottomImageView;
            @InjectView(R.id.textTopTextView)
            public TextView mTextTopTextView;
            @InjectView(R.id.textBottomTextView)
            public TextView mTextBottomTextView;
            @InjectView(R.id.percentAdd)
            public TextView percentAdd;

            public ViewHolder(View itemView) {
                super(itemView);
                // The injector fills the fields above from itemView.
                ButterKnife.inject(this, itemView);
                rootView = itemView;
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemClickListener is read at click time, so a listener set after rows
                        // exist still receives clicks.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds one ImageView per slider when ViewPager asks for a page. count is held apart from
     * sliders and must not exceed sliders.size(), because instantiateItem indexes sliders by
     * position.
     */
    public class DemoPagerAdapter extends PagerAdapter {

        private int count;
        /**
         * Page views keyed by position, so destroyItem can remove the view built for a given
         * position.
         */
        private SparseArray<ImageView> views = new SparseArray<>();

        public DemoPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl = sliders.get(position).getImageUrl();

            Log.d(TAG, String.format("轮播图片%s:%s", position, imageUrl));

            // Only a non-empty image URL leads to the view being loaded, added to the container,
            // stored and made clickable. An empty one returns a bare ImageView.
            if (!TextUtils.isEmpty(imageUrl)) {
                // Relative paths are joined to Api.getWebHostUrl() with exactly one slash:
                // "img/a.jpg" and "/img/a.jpg" both become base + "/img/a.jpg".
                if (!imageUrl.startsWith("http")) {
                    if (imageUrl.startsWith("/")) {
                        imageUrl = Api.getWebHostUrl() + imageUrl;
                    } else {
                        imageUrl = Api.getWebHostUrl() + "/" + imageUrl;
                    }
                }

                Log.d(TAG, String.format("转换后的轮播图片%s:%s", position, imageUrl));


                // Picasso shows the default slider image while loading and on error. addView with
                // -1, -1 means MATCH_PARENT for both width and height.
                Picasso.with(container.getContext()).load(imageUrl).placeholder(R.mipmap.loading_slider_default).error(R.mipmap.loading_slider_default).into(imageView);
                container.addView(imageView, -1, -1);
                views.put(position, imageView);

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every tap first reports type "2" with the slider id. An event URL
                        // starting with http opens in the in-app browser, and one starting with /
                        // is first prefixed with the web host.
                        Slider item = sliders.get(position);
                        reportClickNum("2",""+item.getId());
                        // An empty event URL only reports the tap and then does nothing more.
                        if (!TextUtils.isEmpty(item.getEventUrl())) {
                            User user = UserCache.getUser(getActivity());

                            if (item.getEventUrl().startsWith("http")) {
                                Intent intent = new Intent();
                                intent.putExtra("TITLENAME", item.getTitle());
                                intent.putExtra("WEBURL", item.getEventUrl());
                                intent.setClass(getActivity(), BaseBrowserActivity.class);
                                startActivity(intent);
                            } else if (item.getEventUrl().startsWith("/")) {
                                Intent intent = new Intent();
                                intent.putExtra("TITLENAME", item.getTitle());
                                intent.putExtra("WEBURL", Api.getWebHostUrl() + item.getEventUrl());
                                intent.setClass(getActivity(), BaseBrowserActivity.class);
                                startActivity(intent);
                            } else {
                                // Other values are "key|value" pairs; the bar is escaped because
                                // split takes a regex. "Tab|2" calls selectTabAndPage(1, 2), with
                                // an unparsable number giving 0. Otherwise guests open the
                                // activity named by the second part in com.melletra.m.ui.main, or
                                // RegActivity when it is empty, and logged-in users go to
                                // selectTabAndPage(1, 0).
                                String[] eventUrl = new String[2];
                                if (!TextUtils.isEmpty(item.getEventUrl())) {
                                    eventUrl = item.getEventUrl().split("\\|");
                                    if (eventUrl.length < 2) {
                                        // Pads a value with no bar, such as "Reg", to {"Reg", ""},
                                        // so eventUrl[1] can always be read below.
                                        eventUrl = new String[]{eventUrl.length > 0 ? eventUrl[0] : "", ""};
                                    }
                                }

                                if (eventUrl[0].equals("Tab")) {
                                    ((MainActivity) getActivity()).selectTabAndPage(1, (int) FilterParamsUtil.toInt(eventUrl[1], 0));
                                } else {
                                    Log.d(TAG, String.format("是否登录:%s", UserCache.isLoggedIn(user)));
                                    if (!UserCache.isLoggedIn(user)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("ISCLOSE", true);
                                        intent.setClassName(getActivity(), TextUtils.isEmpty(eventUrl[1]) ? "com.melletra.m.ui.main.RegActivity" : "com.melletra.m.ui.main." + eventUrl[1]);
                                        getActivity().startActivity(intent);
                                    } else {
                                        ((MainActivity) getActivity()).selectTabAndPage(1, 0);
                                    }
                                }

                            }

                            // Runs after every branch, including the tab switch.
                            IntentUtil.enterAnimation(getActivity());
                        }
                    }
                });

            }
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
            // rebuilds all pages instead of keeping old images.
            return PagerAdapter.POSITION_NONE;
        }

        public void addPage() {
            // Adds one page at the next position, which instantiateItem will read from sliders at
            // that index.
            count = count + 1;
            notifyDataSetChanged();
        }

        public void removePage() {
            count = count - 1;
            // Clamped so removing a page from zero pages stays at 0.
            count = count < 0 ? 0 : count;
            notifyDataSetChanged();
        }

        public void setCount(int count) {
            this.count = count;
            notifyDataSetChanged();
        }

        /**
         * Stores each bitmap it receives into bitmaps at the index set by setPosition, and returns
         * the bitmap unchanged. key() is the same for every position, so Picasso's cache treats
         * them all as one transformation.
         */
        public class BitmapTransformation implements Transformation {

            private int position;

            public BitmapTransformation setPosition(int index) {
                this.position = index;
                return this;
            }

            @Override
            public Bitmap transform(Bitmap bitmap) {
                bitmaps.set(position, bitmap);
                return bitmap;
            }

            @Override
            public String key() {
                return "square()";
            }
        }
    }

    /**
     * Registered by initViewPager; all three callbacks are empty, so page changes trigger nothing
     * here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}
