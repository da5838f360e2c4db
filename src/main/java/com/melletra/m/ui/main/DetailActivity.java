/*
 * Shows the detail screen for one product: onCreate builds the product from saved state or the
 * launching intent, sets the unit, interest and badge texts from its repayment way, ID, flags and
 * category, and checks whether it is already full from the counts it carries. onResume and
 * pull-to-refresh call loadDetail, which replaces the product with the server's copy and
 * recomputes progress, remaining amount and the buy-button state. The buy button, and a login
 * broadcast, run investButtonClick. It sends a logged-out user to LoginActivity, checks
 * eligibility through loadAccount when repayWay is 6, and otherwise hands the product to
 * PayActivity. The fields product, repayWay, percent and progress carry state between these paths.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Account;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.HalfCircleTextView;
import com.melletra.m.widget.RiseNumberTextView;
import com.melletra.m.widget.RoundMissProgressBar2;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;
import com.orhanobut.logger.Logger;

public class DetailActivity extends BaseActivity {

    private final static String logTag = DetailActivity.class.getSimpleName();

    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;

    @InjectView(R.id.number_textView)
    TextView mNumberTextView;
    @InjectView(R.id.jixiHintTextView)
    TextView mJixiTextView;
    @InjectView(R.id.shouyiHintTextView)
    TextView mShouyiTextView;
    @InjectView(R.id.mixlendunit_textView)
    TextView mixlendunitTextView;

    @InjectView(R.id.tenderMoney)
    RiseNumberTextView mTenderMoney;
    @InjectView(R.id.investButton)
    TextView mInvestButtonView;

    @InjectView(R.id.right)
    HalfCircleTextView mRight;

    /**
     * Unlike the injected views, titleView is found with findViewById in onCreate.
     */
    private TextView titleView;

    @InjectView(R.id.have_textView)
    TextView mHaveTextView;

    @InjectView(R.id.click00) LinearLayout mClick00Layout;
    @InjectView(R.id.yifuClickLayout) LinearLayout mYifuClickLayout;

    @InjectView(R.id.roundProgressBar)
    public RoundMissProgressBar2 mRoundProgressBar;

    private SpannableString spannableString = null;

    /**
     * Replaced in onCreate and again by every successful loadDetail response; goToPay sends
     * whichever instance it holds at that moment.
     */
    private Product product = new Product();

    /**
     * Parsed from the product's percent text; refreshProgress and onStart hand it to
     * mTenderMoney.withNumber.
     */
    private float percent = 0;

    private int progressPercent = 0;
    /**
     * Whole-number share of the quota already sold. loadDetail raises it to at least 1 and passes
     * it to the round progress bar, whose max is 100.
     */
    private int progress = 0;

    /**
     * Defaults to 3. The values 3 and 6 select the day unit; 6 also shows the click00 layout and
     * sends the buy action through loadAccount.
     */
    public int repayWay = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);

        Logger.init(logTag);

        String ID;
        // Saved state takes precedence over the intent for the ID and repayWay, so a recreated
        // screen keeps the product it showed. The product object itself is always read from the
        // intent.
        if (savedInstanceState != null) {
            ID = savedInstanceState.getString("ID");
            repayWay = savedInstanceState.getInt("REPAYWAY");
        } else {
            ID = getIntent().getStringExtra("ID");

            repayWay = StringUtils.toInt(getIntent().getIntExtra("REPAYWAY", 3));

        }
        // The intent may carry no PRODUCT extra; an empty Product then stands in so the calls that
        // follow have an object.
        product = (Product) getIntent().getSerializableExtra("PRODUCT");
        if(product == null) {
            product = new Product();
        }

        // repayWay is stored on the product as text so onSaveInstanceState and PayActivity can
        // read it back from the product.
        product.setRepayway("" + repayWay);

        if (ID != null) {
            product.setId(ID);
        }

        titleView = (TextView) findViewById(R.id.title);
        // When ID is non-null it has just been copied into the product, so both branches parse the
        // same text. The product's own ID only matters when ID is null.
        int id = (FilterParamsUtil.toInt(ID, 0) == 0) ? FilterParamsUtil.toInt(product.getId(), 0) : FilterParamsUtil.toInt(ID, 0);

        if (repayWay == 3 || repayWay == 6) {
            product.setNumberCompany("天");
            mShouyiTextView.setText("一次性还本付息");

        } else {
            product.setNumberCompany("个月");
            mShouyiTextView.setText("分期等额本息");
        }

        // Products with an id of 5389 or lower get one interest-start text, and later ones get the
        // other.
        if (id <= 5389) {
            mJixiTextView.setText("满标+1 计息");
        } else {
            mJixiTextView.setText("满标次工作日开始计息");
        }


        if(product.isVip() || product.isAddXi() || product.getCategory().equals("2")){
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.GONE);
        }

        // The VIP case sets its badge and skips the other checks. Otherwise the category "2"
        // branch runs after the add-interest branch, so a product with both shows "安全稳增".
        if(product.isVip()){
            mRight.setVisibility(View.VISIBLE);
            mRight.setCustomText("加息尊享");
            mRight.setCustomBgColor(R.color.gloden);
            mRight.setCustomTextColor(R.color.white);

            mYifuClickLayout.setVisibility(View.GONE);
        } else {

            if(product.isAddXi()){
                mRight.setCustomText("加息");
                mRight.setCustomBgColor(R.color.white);
                mRight.setCustomTextColor(R.color.tomato);
            }
            if(product.getCategory().equals("2")){
                mRight.setCustomText("安全稳增");
                mRight.setCustomBgColor(R.color.iyfubao_color);
                mRight.setCustomTextColor(R.color.white);
                mYifuClickLayout.setVisibility(View.VISIBLE);
            } else {
                mYifuClickLayout.setVisibility(View.GONE);
            }
        }

        titleView.setText(product.getTitle());

        View backToPreActivityView = findViewById(R.id.leftIcon);
        backToPreActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailActivity.this.finish();
                IntentUtil.exitAnimation(DetailActivity.this);
            }
        });

        mRoundProgressBar.setMax(100);
        // This runs after the badge setup, so for repayWay 6 its "新手专享" text and colours replace
        // any badge chosen above and the badge is made visible.
        updateClick00Layout();

        mSwipeRefreshWidget.initView(1);
        mSwipeRefreshWidget.setRefreshBackGroundColor(R.color.tomato);
        mSwipeRefreshWidget.setHeadColor(2);
        // Pulling to refresh re-fetches the product through loadDetail, which ends the refresh
        // indicator in both of its outcomes.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });

        receiver = new MyReceiver();
        intentFilter = new IntentFilter("com.ealicai.android.LOGIN_ACTION");
        // Registered once, until onDestroy: the broadcast comes from screens opened on top of this one.
        registerReceiver(receiver, intentFilter);

        // 第一次加载时，判断是否已经满标
        double currentValue = 0.0;
        double totalValue = 0.0;
        double qitouValue = 0.0;
        // Absent fields leave their value at 0.0. Example: 20 sold × 100 per unit / quota 2000 ×
        // 100 = 100, so the product is marked full. With no quota the divisor is 0, and the ratio
        // becomes NaN when nothing is sold (not full) or infinite otherwise (full).
        if(product.getSuccess_count() != null){
            currentValue = StringUtils.toInt(product.getSuccess_count());
        }
        if(product.getMixlendunit() != null){
            qitouValue = Double.parseDouble(product.getMixlendunit());
        }
        if(product.getQuota() != null){
            totalValue = Double.parseDouble(product.getQuota());
        }

        if((currentValue * qitouValue / totalValue * 100) >= 100){
            product.setIsFullScale(true);
        }
        // When isaudit is null the button keeps the state from the layout until loadDetail sets
        // it.
        if(product.getIsaudit() != null) {
            setInvestButtonState(!product.isFullScale() && !product.getIsaudit().equals("6")); //不是满标也不是流标
        }

    }

    /**
     * Only repayWay 6 changes the badge and shows the click00 layout; every other value just hides
     * that layout and leaves the badge as onCreate set it.
     */
    public void updateClick00Layout(){
        switch (repayWay){
            case 6:
                mRight.setVisibility(View.VISIBLE);
                mRight.setCustomText("新手专享");
                mRight.setCustomBgColor(R.color.black9);
                mRight.setCustomTextColor(R.color.white);
                mClick00Layout.setVisibility(View.VISIBLE);
                break;

            default:
                mClick00Layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Animates the amount view towards percent, restarts the round bar from zero up to progress,
     * and ends the refresh indicator.
     */
    private void refreshProgress() {
        mTenderMoney.withNumber(percent);
        mTenderMoney.start();

        mRoundProgressBar.reset();
        mRoundProgressBar.setProgress(progress);
        mSwipeRefreshWidget.setRefreshingChild(false);
    }

    /**
     * Remaining amount = quota − sold count × unit amount. Example: quota 10000, count 30, unit
     * 100 gives 7000, which is formatted and followed by "元".
     */
    private void bindProductInfo() {
        mNumberTextView.setText(product.getNumber() + product.getNumberCompany());
        mixlendunitTextView.setText(product.getMixlendunit() + "元");

        // A null or empty percent counts as 0; malformed text still makes Float.parseFloat throw.
        percent = (product.getPercent() != null && !product.getPercent().equals("")) ? Float.parseFloat(product.getPercent()) : 0;

        progressPercent = percent == 0 ? 0 : (int) (Double.parseDouble(product.getPercent()) / 16 * 100);

        long currentCount = 0;
        currentCount = StringUtils.toInt(product.getSuccess_count());
        double qitouvalue = Double.parseDouble(product.getMixlendunit());
        double allValue = Double.parseDouble(product.getQuota());

        double haveValue = allValue - currentCount * qitouvalue;
        mHaveTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(haveValue)) + "元");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are read from the product, so the saved repayWay is the one last written to
        // it; text that does not parse becomes 3.
        outState.putString("ID", product.getId());
        outState.putInt("REPAYWAY", FilterParamsUtil.toInt(product.getRepayway(), 3));
    }

    /**
     * 设置"购买"按钮状态
     */
    private void setInvestButtonState(boolean enabled) {
        // The enabled state comes from the argument, but the label is chosen by its own checks.
        // Full is tested first, so a full product reads "已满标" even when isaudit is "6".
        ViewUtil.setButtonEnabled(this, mInvestButtonView, enabled);
        if (product.isFullScale()) {
            mInvestButtonView.setText("已满标");
        } else {
            if (product.getIsaudit() != null && product.getIsaudit().equals("6")) {
                mInvestButtonView.setText("已流标");
            } else {
                mInvestButtonView.setText("购买");
            }
        }
    }

    /**
     * 加载标的详情
     */
    private void loadDetail() {
        // "-1" is sent only when product is null; otherwise the request uses the current product's
        // ID.
        String id = "-1";
        if (product != null) {
            id = product.getId();
        }

        Api.getToloanDetailRequest request = new Api.getToloanDetailRequest(id);
        request.setResponseListener(new ClientResponseListener<Result<Product>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<Product> response) {
                boolean succ = false;
                if (error == null) {
                    // The server copy replaces the whole product, so the numberCompany unit set in
                    // onCreate has to be applied again here. goToPay writes repayway again before
                    // leaving the screen.
                    DetailActivity.this.product = response.getResults();

                    if(DetailActivity.this.repayWay == 3 || DetailActivity.this.repayWay == 6){
                        product.setNumberCompany("天");
                    } else {
                        product.setNumberCompany("个月");
                    }

                    long currentCount = 0;
                    currentCount = StringUtils.toInt(product.getSuccess_count());
                    double qitouValue = FilterParamsUtil.toDouble(product.getMixlendunit(), 0, 0);
                    double haveValue = currentCount * qitouValue;

                    double totalValue = Double.parseDouble(product.getQuota());

                    // Example: 30 sold × 100 / quota 10000 × 100 = 30, so progress becomes 30. A
                    // value such as 0.4 is truncated to 0 and then raised to 1.
                    double percentNumber = haveValue / totalValue * 100;
                    double minNamount = FilterParamsUtil.toDouble(product.getMinBuy(), 0, 0);

                    // 不足1时显示1
                    progress = (int) percentNumber;
                    if(progress < 1){
                        progress = 1;
                    }

                    // bindProductInfo runs before the full check and writes the raw unit amount;
                    // the mixlendunit text below then replaces it.
                    bindProductInfo();

                    // 判断是否满标
                    if(percentNumber >= 100){
                        product.setIsFullScale(true);
                    }
                    // "6".equals treats a null isaudit as not failed, whereas onCreate skips the
                    // button update entirely when isaudit is null.
                    setInvestButtonState(!product.isFullScale() && !"6".equals(product.getIsaudit()));


                    titleView.setText(product.getTitle());

                    Logger.e(Math.max(minNamount, qitouValue) + "");

                    mNumberTextView.setText(product.getNumber() + product.getNumberCompany());
                    // Shows the larger of minBuy and the unit amount as the minimum. Example:
                    // minBuy 500 and unit 100 display the formatted 500 followed by "元".
                    mixlendunitTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(Math.max(minNamount, qitouValue))) + "元");

                    if (product.getPercent() != null && !product.getPercent().equals("")) {
                        percent = Float.parseFloat(product.getPercent());
                    } else {
                        percent = 0;
                    }
                    progressPercent = percent == 0 ? 0 : (int) (Double.parseDouble(product.getPercent()) / 16 * 100);
                    // refreshProgress also clears the refreshing child, so a successful
                    // pull-to-refresh ends here and at the header call below.
                    refreshProgress();
                } else {
                    // On a failed request the button is disabled but keeps whatever label it
                    // already had.
                    setInvestButtonState(false);
                }


                mSwipeRefreshWidget.stopHeadProgressBar();

                // succ is never set to true here, so this listener always returns false.
                return succ;
            }
        });
        VolleyManager.addRequest(DetailActivity.this, request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and each time the screen returns to the front, for example back
        // from PayActivity, so the sold counts are fetched fresh.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    private MyReceiver receiver;

    private IntentFilter intentFilter;

    /**
     * When the login broadcast arrives, investButtonClick runs again, so the buy flow continues
     * with the logged-in user.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ealicai.android.LOGIN_ACTION")) {
                investButtonClick();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only sets the target number; the count-up animation starts when refreshProgress calls
        // start.
        mTenderMoney.withNumber(percent);

    }

    /**
     * 点击购买按钮
     */
    @OnClick(R.id.investButton)
    public void investButtonClick() {

        // The login check comes first. Request code 0 is what onActivityResult matches when
        // LoginActivity returns.
        if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(this);
        } else if (repayWay == 6) {
            loadAccount();
        } else {
            goToPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with a result intent continues the buy flow; a login that returns no
        // data leaves the screen unchanged.
        if (requestCode == 0 && data != null) {
            if(repayWay == 6){
                loadAccount();
            } else {
                goToPay();
            }
        }
    }

    public void loadAccount() {
        Api.getAccountRequest request = new Api.getAccountRequest();
        request.setResponseListener(new ClientResponseListener<Result<Account>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<Account> response) {
                if(error == null){
                    // A logged-in user with AbleBuyXSBid "1" proceeds to payment, another
                    // logged-in user gets a disabled button with a new label, and a logged-out
                    // user gets the enabled "购买" button back. A null account changes nothing.
                    mSwipeRefreshWidget.setRefreshingChild(false);
                    Account account = response.getResults();
                    if(UserCache.isLoggedIn(UserCache.getUser(getContext()))){
                        if(account != null){
                            if(account.getAbleBuyXSBid().equals("1")){
                                goToPay();
                            } else {
                                ViewUtil.setButtonEnabled(DetailActivity.this, mInvestButtonView, false);
                                mInvestButtonView.setText("大侠，您已不是新手咯");
                            }
                        }
                    }  else {
                        ViewUtil.setButtonEnabled(DetailActivity.this, mInvestButtonView, true);
                        mInvestButtonView.setText("购买");
                    }
                }

                mSwipeRefreshWidget.stopHeadProgressBar();
                return false;
            }
        });
        VolleyManager.addRequest(DetailActivity.this, request);
    }

    private void goToPay() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // repayWay is written again because loadDetail may have replaced the product with a server
        // copy. The product travels under the same PRODUCT key that onCreate reads.
        product.setRepayway(repayWay + "");
        bundle.putSerializable("PRODUCT", product);
        intent.putExtras(bundle);
        intent.setClass(this, PayActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.yifuClickLayout)
    public void yifuClickLayout(){
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", "了解怡富宝");
        // Each of these link handlers opens BaseBrowserActivity with a page title and a URL built
        // from Api.getWebHostUrl.
        intent.putExtra("WEBURL", Api.getWebHostUrl() + "/h5/views/pictureDetail/yifubaoDesc.html");
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.click00)
    public void click00() {
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", "产品介绍");
        intent.putExtra("WEBURL", Api.getWebHostUrl() + "/h5/views/toloan/newclientloandes.html?appcall=1");
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.click01)
    public void click01() {
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", "项目介绍");
        // The page URL comes from Api.getToloanInfoUrl with the current product's ID, so it
        // follows any product loaded by loadDetail.
        intent.putExtra("WEBURL", Api.getToloanInfoUrl(product.getId()));
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.click03)
    public void click03() {
        Intent intent = new Intent();
        // Passes the current product's ID as TOLOANID to BallotRecordActivity.
        intent.putExtra("TOLOANID", product.getId());
        intent.setClass(this, BallotRecordActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }
}
