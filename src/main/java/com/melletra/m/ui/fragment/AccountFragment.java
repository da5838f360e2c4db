/*
 * Shows the logged-in user's account screen: header totals for balance, earnings and assets, plus
 * a seven-row menu whose first three rows can also show amounts. It reloads when the fragment
 * becomes visible, is resumed while visible, or is pulled to refresh with a valid token. Each
 * reload fires the account request and the bank-card request independently, and their callbacks
 * fill balanceTexts, the header TextViews and the card flags hasBankCard and mergeBankCard. The
 * recharge and take-out buttons read those flags, plus the application's trade-password and
 * real-name state, to pick a target activity. They may first detour through a set-password dialog,
 * real-name authentication or card binding, and pendingAction records which flow onActivityResult
 * should resume.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Account;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.AuthRechargeActivity;
import com.melletra.m.ui.main.BankCardsManage1;
import com.melletra.m.ui.main.BindBankActivity;
import com.melletra.m.ui.main.ExperVoucherActivity;
import com.melletra.m.ui.main.MatchPlanDetailActivity;
import com.melletra.m.ui.main.MoreActivtiy;
import com.melletra.m.ui.main.MyBallotRecordActivity;
import com.melletra.m.ui.main.RealNameAuthActivity;
import com.melletra.m.ui.main.RechargeActivity;
import com.melletra.m.ui.main.ServiceActivity;
import com.melletra.m.ui.main.SetTradePwdActivity;
import com.melletra.m.ui.main.TakeOutActivity;
import com.melletra.m.ui.main.VoucherActivity;
import com.melletra.m.ui.main.tradeRecord.TradeRecodeActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.SyLinearLayoutManager;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = AccountFragment.class.getSimpleName();
    private ProductAdapter productAdapter;
    /**
     * Request codes used below: 2 goes with real-name authentication, and 0 goes with bank binding
     * and also serves as the trade-record menuType; onClick uses a literal 1 for setting the trade
     * password.
     */
    private final int intOne = 1;
    private final int intTwo = 2;
    private final int intZero = 0;
    private EditPasswordDialog editPasswordDialog;
    /**
     * Set by the recharge and take-out clicks; targetClass holds the activity that
     * checkTakeOutAllowed and resumeRecharge actually open.
     */
    private Class pendingClass;
    /**
     * "loading" allows the loading dialog in loadAccount, while "refresh" (set by onResume)
     * suppresses it.
     */
    private String loadState = "loading";
    /**
     * Holds "", "Recharge" or "TakeOut"; onActivityResult uses it to choose which flow to
     * continue, and this class never sets it back to empty.
     */
    private String pendingAction = "";
    /**
     * One amount string per menu row, indexed by adapter position; loadAccount fills only indexes
     * 0 to 2, so the other four rows show no amount.
     */
    private String[] balanceTexts = {"", "", "", "", "", "", ""};
    private List<Bank> bankCards;
    private Account account;
    private boolean takeOutDone = false;
    /**
     * accountLoaded and bankQueried only ever become true, after the first successful account and
     * bank-card responses; both buttons refuse to act until then.
     */
    private boolean accountLoaded = false;
    /**
     * Derived from the bank-card count: a null list or 0 cards clears both flags, 1 card sets only
     * hasBankCard, and 2 or more set both.
     */
    private boolean mergeBankCard = false;
    private boolean bankQueried = false;
    private boolean hasBankCard = false;
    /**
     * Cleared after the first account or bank-card response, which limits the loading dialog to
     * the first load.
     */
    private boolean firstLoad = true;
    /**
     * Starts true, so onResume reloads nothing until onHiddenChanged(false) has been delivered.
     */
    private boolean hidden = true;
    private Class targetClass;

    /**
     * Starts with an empty card list and a blank Account so both fields are non-null before any
     * response arrives.
     */
    public AccountFragment() {
        this.bankCards = new ArrayList<Bank>();
        this.account = new Account();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the injector then fills the @InjectView
        // fields that onViewCreated relies on.
        View rootView = inflater.inflate(R.layout.fragment_account_new, container, false);
        ButterKnife.inject(this, rootView);
        Logger.init(TAG);
        return rootView;
    }

    /**
     * Throws NullPointerException until a recharge or take-out click has set pendingClass.
     */
    public String getPendingClassName() {
        return this.pendingClass.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list sits inside the refreshable view, so its own nested scrolling is turned off,
        // and its size is not fixed because row contents change after loading.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        Logger.init(TAG);
        setupRefreshView();
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        //初始数据
        productAdapter = new ProductAdapter(new String[]{"火柴计划", "代金券", "体验金", "我的投资记录", "交易记录", "邀请好友拿好礼", "联系客服"});
        mRecyclerView.setAdapter(productAdapter);
        //设置子项点击监听
        productAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object object) {
                // object is the row's tag, which bindItemViewHolder sets to the title, so rows are
                // dispatched by exact title text. An unmatched title falls back to
                // VoucherActivity, and the trade-record row also passes menuType 0.
                Intent intent = new Intent();
                Class clz = VoucherActivity.class;
                if (object.toString().equals("火柴计划")) {
                    clz = MatchPlanDetailActivity.class;
                } else if (object.toString().equals("代金券")) {
                    clz = VoucherActivity.class;
                } else if (object.toString().equals("体验金")) {
                    clz = ExperVoucherActivity.class;
                } else if (object.toString().equals("我的投资记录")) {
                    clz = MyBallotRecordActivity.class;
                } else if (object.toString().equals("交易记录")) {
                    intent.putExtra("menuType", intZero);
                    clz = TradeRecodeActivity.class;
                } else if (object.toString().equals("联系客服")) {
                    clz = ServiceActivity.class;
                } else if (object.toString().equals("邀请好友拿好礼")) {
                    // The invite row opens Api.getMyInviteUrl in BaseBrowserActivity with its
                    // title as page name, then returns early so the shared startActivityWithIntent
                    // call is skipped.
                    intent.setClass(getActivity(), BaseBrowserActivity.class);
                    String url = Api.getMyInviteUrl();
                    intent.putExtra("WEBURL", url);
                    intent.putExtra("TITLENAME", object.toString());
                    startActivity(intent);
                    IntentUtil.enterAnimation(getActivity());
                    return;
                }
                startActivityWithIntent(intent, clz);
            }
        });
    }

    public void setupRefreshView() {
        outView.setPinnedTime(500);
        outView.setPullLoadEnable(false);    // 取消自动加载，
        outView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {       // 设置下拉刷新的监听
            @Override
            public void onRefresh() {
                // A pull reloads only with a valid token; otherwise nothing here stops the
                // indicator, because only the response callbacks call stopRefresh.
                if (UserCache.isValidToken(UserCache.getToken(getContext()))) {
                    loadState = "loading";
                    reloadIfLoggedIn();
                }
            }
        });
    }

    @OnClick(R.id.rightIcon)
    public void onClickRightIcon() {
        Intent intent = new Intent();
        // MoreActivtiy is told whether the user has more than one bank card.
        intent.putExtra("IS_MERGE_BANKCARD", mergeBankCard);
        intent.setClass(getActivity(), MoreActivtiy.class);
        startActivity(intent);
        IntentUtil.enterAnimation(getActivity());
    }

    @OnClick(R.id.recharge_textView)
    public void onClickRechargeTextView() {
        // Both responses must have succeeded at least once; otherwise a network toast is shown and
        // nothing opens.
        if (this.accountLoaded && this.bankQueried) {
            EsunApplication app = (EsunApplication) getActivity().getApplication();
            boolean hasAccount = (this.account != null);  // 是否有账户
            boolean tradePwdEmpty = !app.hasTradePassword();
            Intent intent = new Intent();
            Class rechargeClass = AuthRechargeActivity.class;
            // Routing example: with one card and real-name done, the target is RechargeActivity;
            // with two cards it is BankCardsManage1; without a card or without real-name it is
            // AuthRechargeActivity.
            if (this.hasBankCard && app.isRealNameAuthenticated()) {  // 已绑定银行卡并已实名认证
                rechargeClass = this.mergeBankCard ? BankCardsManage1.class : RechargeActivity.class;
            }
            // pendingClass is always RechargeActivity here, while targetClass holds the routed
            // activity.
            this.pendingClass = RechargeActivity.class;
            this.targetClass = rechargeClass;
            // 未设置交易密码时先弹出设置对话框
            if (hasAccount && tradePwdEmpty) {
                // The dialog takes this fragment as its click listener, so its close and
                // set-password buttons arrive in onClick. pendingAction then lets onActivityResult
                // resume recharge when the password screen returns.
                editPasswordDialog = new EditPasswordDialog(getContext(), this);
                editPasswordDialog.show();
                this.pendingAction = "Recharge";
            } else {
                this.startActivityWithIntent(intent, rechargeClass);
            }
        } else {
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.takeout_textView)
    public void onClickTakeoutTextView() {
        if (this.accountLoaded && this.bankQueried) {
            EsunApplication app = (EsunApplication) getActivity().getApplication();
            boolean hasAccount = (this.account != null);  // 是否有账户
            boolean tradePwdEmpty = !app.hasTradePassword();// 是否未设置交易密码
            this.pendingClass = TakeOutActivity.class;
            this.targetClass = TakeOutActivity.class;
            // Several cards take precedence: the card management page opens without checking the
            // trade password or real-name state.
            if (this.mergeBankCard) {
                // 如果用户已经绑定一个以上的银行卡账户， 打开银行卡管理页面
                this.startActivityWithIntent(new Intent(), BankCardsManage1.class);
            } else if (hasAccount && tradePwdEmpty) {
                editPasswordDialog = new EditPasswordDialog(getContext(), this);
                editPasswordDialog.show();
                this.pendingAction = "TakeOut";
            } else {
                // With the password set, or with no account object, the remaining checks happen in
                // checkTakeOutAllowed.
                checkTakeOutAllowed();
            }
        } else {
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    // 把用户导向对应的activity页面
    private void startActivityWithIntent(Intent intent, Class clazz) {
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
        IntentUtil.enterAnimation(getActivity());
    }

    // 检查能否去提现
    private void checkTakeOutAllowed() {
        // Checks run in order. Missing real-name goes to RealNameAuthActivity with request 2, then
        // a missing card goes to BindBankActivity with request 0, and only with both in place does
        // targetClass open. pendingAction is set to "TakeOut" so the returning result re-runs this
        // check, and a null account shows the account-missing toast.
        EsunApplication app = (EsunApplication) getActivity().getApplication();
        // 是否已获取到账户信息
        boolean hasRealName = (this.account != null);
        boolean isRealNameAuthenticated = app.isRealNameAuthenticated();
        if (hasRealName && !isRealNameAuthenticated) {
            this.pendingAction = "TakeOut";
            this.openActivityForResult(RealNameAuthActivity.class, this.intTwo);  // 转到实名认证页面
        } else if (hasRealName && !hasBankCard) {
            this.pendingAction = "TakeOut";
            this.openActivityForResult(BindBankActivity.class, this.intZero);  // 绑定银行卡
        } else if (hasRealName && isRealNameAuthenticated && hasBankCard) {
            Intent intent = new Intent();
            // Reached from the take-out click or its resume, where targetClass was set to
            // TakeOutActivity.
            intent.setClass(getActivity(), this.targetClass);
            startActivity(intent);
            IntentUtil.enterAnimation(getActivity());
        } else {
            Toast.makeText(getActivity(), "未获取到账户信息", Toast.LENGTH_SHORT).show();
        }
    }

    public void openActivityForResult(Class clazz, int requestCode) {
        // The result comes back to onActivityResult, which ignores the request code and relies on
        // pendingAction.
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivityForResult(intent, requestCode);
        IntentUtil.enterAnimation(getActivity());
    }

    // 查询银行卡信息
    public void queryBankCards() {
        // The callback updates the card flags, marks bankQueried on success, stops the refresh
        // indicator and hides the loading dialog 200 ms later through handler.
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object result) {
                return handleBankCardResponse(error, (Result) result);
            }

            public boolean handleBankCardResponse(VolleyError error, Result<Bank> result) {
                if (error == null) {
                    bankQueried = true;
                    bankCards = result.getList();
                    if (bankCards == null) {
                        mergeBankCard = false;
                        hasBankCard = false;
                    } else if (bankCards.size() == 0) {  // 没有查询到银行卡
                        mergeBankCard = false;
                        hasBankCard = false;
                    } else if (bankCards.size() > 1) {  // 查询到多张银行卡
                        mergeBankCard = true;
                        hasBankCard = true;
                    } else {
                        //  如果只查询到一张银行卡
                        mergeBankCard = false;
                        hasBankCard = true;
                    }
                } else {
                    // On error only hasBankCard is cleared; mergeBankCard and bankQueried keep
                    // their earlier values, so the buttons still act after an earlier success.
                    hasBankCard = false;
                }
                outView.stopRefresh();
                // Message 0 reaches handler, which hides the dialog shown by loadAccount; this is
                // sent after errors as well.
                handler.sendEmptyMessageDelayed(intZero, 200);
                firstLoad = false;
                return false;
            }
        });
        VolleyManager.addRequest(getContext(), request);
    }

    // 查询银行卡信息 并检查能否提现
    public void queryBankCardsThenCheck() {
        // Sends the same request as queryBankCards after returning from real-name or bank binding,
        // refreshes the card flags, and then re-runs checkTakeOutAllowed. It neither sets
        // bankQueried nor hides the loading dialog.
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object result) {
                return handleBankCardResponse(error, (Result) result);
            }

            public boolean handleBankCardResponse(VolleyError error, Result<Bank> result) {
                if (error == null) {
                    bankCards = result.getList();
                    if (bankCards == null) {
                        mergeBankCard = false;
                        hasBankCard = false;
                    } else if (bankCards.size() == 0) {
                        mergeBankCard = false;
                        hasBankCard = false;
                    } else if (bankCards.size() > 1) {
                        mergeBankCard = true;
                        hasBankCard = true;
                    } else {
                        mergeBankCard = false;
                        hasBankCard = true;
                    }
                } else {
                    hasBankCard = false;
                }
                outView.stopRefresh();
                firstLoad = false;
                // Runs even on error; hasBankCard is then false, so with real-name done the check
                // sends the user to card binding again.
                checkTakeOutAllowed();
                return false;
            }
        });
        VolleyManager.addRequest(getContext(), request);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("AccountFragement:onResume");
        // Reloads only while visible, and loadState "refresh" keeps the loading dialog hidden.
        if (!hidden) {
            String token = UserCache.getToken(getContext());
            if (UserCache.isValidToken(token)) {
                takeOutDone = false;
                loadState = "refresh";
                reloadIfLoggedIn();
            }
        }
    }

    // 当fragment在显示和隐藏之间切换的时候会被调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stores the flag that onResume reads; becoming visible with a valid token reloads with
        // the dialog allowed.
        this.hidden = hidden;
        if (!hidden) {
            String token = UserCache.getToken(getContext());
            if (UserCache.isValidToken(token)) {
                takeOutDone = false;
                loadState = "loading";
                reloadIfLoggedIn();
            }
        }
        Logger.e("AccountFragement:" + (!hidden));
    }

    private void reloadIfLoggedIn() {
        String token = UserCache.getToken(getContext());
        // The token is re-checked here, so every caller's reload is skipped when logged out; the
        // two requests run independently, and either may answer first.
        if (UserCache.isValidToken(token)) {
            loadAccount();
            queryBankCards();
        }
    }

    public void loadAccount() {
        // The dialog appears only before the first response, when loadState is "loading" and the
        // fragment is attached.
        if (loadState.equals("loading") && firstLoad && getActivity() != null) {
            LoadingDialog.getInstance(getActivity()).showLoadingDialog();
        }
        Api.getAccountRequest request = new Api.getAccountRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object result) {
                return handleAccountResponse(error, (Result) result);
            }

            public boolean handleAccountResponse(VolleyError error, Result<Account> result) {
                if (error == null) {
                    accountLoaded = true;
                    account = result.getResults();
                    double totalBalance = FilterParamsUtil.toDouble(account.getTOTAL_BALANCE(), 0.0, 0);// 总余额
                    double totalSampleMoney = FilterParamsUtil.toDouble(account.getTotalSampleMoney(), 0.0, 0);
                    double accountMoney = FilterParamsUtil.toDouble(account.getACCOUNT_MONEY(), 0.0, 0);// 账户金额
                    // Whole amounts become plain integers, and fractional ones go through
                    // formatDecimal and formatAmount. For example, accountMoney 100.0 gives "100",
                    // which the adapter later shows as "100.00". accountMoney asks formatDecimal
                    // for 2 places, while totalBalance uses its one-argument form.
                    String accoutMoneyStr = (accountMoney > (int) accountMoney ? STextUtils.formatAmount(StringUtils.formatDecimal(accountMoney + "", 2)) : (int) accountMoney + "");
                    String totalBalanceStr = (totalBalance > (int) totalBalance ? STextUtils.formatAmount(StringUtils.formatDecimal(totalBalance + "")) : (int) totalBalance + "");
                    // Zero amounts become empty strings, so the row shows nothing instead of an
                    // amount.
                    balanceTexts[0] = accountMoney == 0 ? "" : accoutMoneyStr;
                    balanceTexts[1] = totalBalance == 0 ? "" : totalBalanceStr;
                    // totalSampleMoney is cut to its integer part before formatting; for example,
                    // 88.7 becomes "88".
                    balanceTexts[2] = totalSampleMoney == 0 ? "" : STextUtils.formatAmount((int) totalSampleMoney + "");
                    mVoucharIconView.setVisibility((totalBalance != 0 && account.getIs_show() != 0) ? View.VISIBLE : View.GONE);
                    // Rows read balanceTexts when bound, so the adapter must be notified after
                    // these writes.
                    productAdapter.notifyDataSetChanged();

                    // Each header amount falls back to the raw server string if formatting throws.
                    try {
                        mBalanceTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(account.getTotalprice())));//总计账户余额
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBalanceTextView.setText(account.getTotalprice());
                    }
                    double totalMoney = FilterParamsUtil.toDouble(account.getTotal_money(), 0.0, 2);
                    try {
                        mEarningsTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(account.getSY())));//累计收益
                    } catch (Exception e) {
                        e.printStackTrace();
                        mEarningsTextView.setText(account.getSY());
                    }
                    try {
                        mAssetsTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(Double.valueOf(totalMoney))));//总资产
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAssetsTextView.setText(totalMoney + "");
                    }
                    ((EsunApplication) getActivity().getApplication()).setAccount(account);
                }
                // Runs after errors too, so the refresh indicator stops and firstLoad is cleared
                // either way.
                outView.stopRefresh();
                firstLoad = false;
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons of EditPasswordDialog, which receives this fragment as its listener.
        switch (v.getId()) {
            case R.id.close_button:
                if (editPasswordDialog != null) editPasswordDialog.dismiss();
                break;
            case R.id.my_button://设置交易密码
                if (editPasswordDialog != null) editPasswordDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SetTradePwdActivity.class);
                // Request code 1; any data returned resumes the pending recharge or take-out in
                // onActivityResult.
                startActivityForResult(intent, 1);
                IntentUtil.enterAnimation(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 有返回数据时继续之前的操作
        if (data != null) {
            // Only a non-null data intent resumes a flow, and neither code is checked. A take-out
            // resume re-queries cards before checking again, while a recharge resume re-evaluates
            // the password and routing.
            if (this.pendingAction.equals("TakeOut")) {
                this.takeOutDone = true;
                this.queryBankCardsThenCheck();
            } else if (this.pendingAction.equals("Recharge")) {
                this.resumeRecharge();
            }
        }
    }

    // 设置交易密码后继续充值流程
    private void resumeRecharge() {
        // Repeats the recharge routing with fresh application state. If the password is still
        // unset, the dialog opens again; otherwise the user goes to RechargeActivity when a card
        // is bound and real-name is done, else to AuthRechargeActivity. Unlike the click handler,
        // it has no BankCardsManage1 branch.
        this.pendingAction = "Recharge";
        EsunApplication app = (EsunApplication) getActivity().getApplication();
        boolean hasAccount = (this.account != null);  // 是否有账户
        boolean passwordSet = app.hasTradePassword(); // 是否设置了交易密码
        Intent intent = new Intent();
        Class rechargeClass = AuthRechargeActivity.class;
        if (this.hasBankCard && app.isRealNameAuthenticated()) {  // 已绑定银行卡并已实名认证
            rechargeClass = RechargeActivity.class;
        }
        this.targetClass = rechargeClass;
        if (hasAccount && !passwordSet) {
            editPasswordDialog = new EditPasswordDialog(getContext(), this);
            editPasswordDialog.show();
            this.pendingAction = "Recharge";
        } else {
            this.startActivityWithIntent(intent, rechargeClass);
        }
    }

    /**
     * Renders menu rows from titles, iconResIds and the fragment's balanceTexts, all indexed by
     * position; the row count comes from titles, so the other two arrays must be at least that
     * long.
     */
    public class ProductAdapter extends RecyclerView.Adapter {
        private String[] titles;
        private int[] iconResIds = {R.mipmap.ic_third_16, R.mipmap.ic_third_8, R.mipmap.ic_third_9,
                R.mipmap.ic_third_10, R.mipmap.ic_third_19, R.mipmap.ic_third_17, R.mipmap.ic_third_18};
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(String[] titles) {
            this.titles = titles;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItemViewHolder((ViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createItemViewHolder(viewGroup, viewType);
        }

        public ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_new, viewGroup, false);
            return new ViewHolder(view);
        }

        public void bindItemViewHolder(ViewHolder viewHolder, final int position) {
            viewHolder.iconView.setImageResource(iconResIds[position]);

            String balanceText = balanceTexts[position];
            // Amounts without a dot get ".00" appended, so "100" shows as "100.00", while an empty
            // or dotted string is shown unchanged.
            if (balanceText == null || balanceText.equals("") || balanceText.contains(".")) {
                viewHolder.actionNameView.setText(balanceTexts[position] + "");
            } else {
                viewHolder.actionNameView.setText(balanceTexts[position] + ".00");
            }

            viewHolder.nameView.setText(titles[position]);
            //设置每项最后一行线为通栏，占屏,左边距无控件
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // The last row's divider runs full width, and every other row's divider is indented by
            // dp_45.
            if (position == titles.length - 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins((int) viewHolder.rootView.getContext().getResources().getDimension(R.dimen.dp_45), 0, 0, 0);
            }
            viewHolder.bottomLineView.setLayoutParams(layoutParams);

            // This title tag is what the row's click listener passes on as the item object.
            viewHolder.rootView.setTag(titles[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView iconView;
            public TextView actionNameView;
            public View bottomLineView;
            public View rootView;

            public ViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                nameView = (TextView) rootView.findViewById(R.id.name);
                iconView = (ImageView) rootView.findViewById(R.id.iconView);
                actionNameView = (TextView) rootView.findViewById(R.id.actionName);
                bottomLineView = (View) rootView.findViewById(R.id.bottomLineView);
                // Attached once per holder, the listener reads the tag at click time, so a
                // recycled holder reports its current row.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored until setOnItemClickListener has been called.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }

    /**
     * Filled by the view injector in onCreateView and set back to null by its reset.
     */
    @InjectView(R.id.accountWall)
    LinearLayout mAccountWall;
    @InjectView(R.id.vouchar_iconView)
    ImageView mVoucharIconView;
    @InjectView(R.id.balance_textView)
    TextView mBalanceTextView;
    @InjectView(R.id.assets_textView)
    TextView mAssetsTextView;
    @InjectView(R.id.earnings_textView)
    TextView mEarningsTextView;
    @InjectView(R.id.main_scroll)
    XRefreshView outView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Bound to the looper of the thread that creates the fragment; every message, whatever its
     * what value, hides the loading dialog if the fragment is still attached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                LoadingDialog.getInstance(getActivity()).hideLoadingDialog();
            }
        }
    };
}
