/*
 * Shows a list of vouchers that the user can tick for an order, keeps the count, total value and
 * total spend threshold of the ticked ones, and sends the whole list back with its checked flags.
 * The list comes in the intent; when that list is empty, it is fetched from the server for the
 * product and the order amount. A row click records its position, toggleSelection then flips that
 * voucher and adjusts the totals, and updateCanChecked works out which unticked vouchers can still
 * be chosen. The adapter reads the same list object and the orderMoney field, so it redraws from
 * them after each notifyDataSetChanged.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 选择代金卷界面
 */
public class ChooseVoucherActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.sureButton)
    TextView mSureButtonView;
    @InjectView(R.id.numberVoucherTextView)
    TextView mNumberVoucherTextView; //选择使用代金卷张数;
    @InjectView(R.id.moenyVoucherTextView)
    TextView mMoenyVoucherTextView; //代金卷总金额

    /**
     * Every voucher shown, checked or not; the adapter shares this list by reference, and the
     * whole list is sent back on confirm.
     */
    private List<Voucher> vouchers = new ArrayList<>(); //代金卷列表集合；
    /**
     * Holds the last list from the server; it replaces vouchers only when it is non-empty.
     */
    private List<Voucher> fetchedVouchers = new ArrayList<>();; //中间变量集合；
    //适配器对象;
    private BlankBindAdapter adapter = null;

    private final int initialValue = 0;
    /**
     * selectedPosition is the last clicked row, with -1 meaning none, so a toggleSelection pass
     * before any click flips nothing; the other two are the number of checked vouchers and the sum
     * of their limit_money values.
     */
    private int selectedPosition = -1, selectedCount = 0,
                selectedLimitSum = 0;
    /**
     * Sum of the money values of the checked vouchers, shown in the summary.
     */
    private double selectedMoney = 0;

    /**
     * Order amount as text; when it is empty or "0", row clicks are ignored and every row gets the
     * nocheck background.
     */
    private String orderMoney = "";
    /**
     * Read from the intent with a default of 0, it caps the order amount plus the selected voucher
     * money in updateCanChecked.
     */
    private int productBalance = 0;
    /**
     * Order amount plus selected voucher money, worked out again on each click.
     */
    private double totalWithMoney = 0;
    /**
     * Order amount minus selectedLimitSum, the spend still left to meet the thresholds of more
     * vouchers.
     */
    private long remainingMoney = 0L;

    /**
     * 生命周期,执行onCreate，执行界面初始设置
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because ButterKnife looks the ids up in it and
        // init then uses the bound views.
        setContentView(R.layout.activity_choose_voucher);
        // 注解
        ButterKnife.inject(this);
        //执行初始化;
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // The caller passes its list under VOUCHER_LIST; the checked flags in it are kept, and
        // sumChecked later adds them to the totals.
        vouchers = (List<Voucher>) getIntent().getSerializableExtra("VOUCHER_LIST");
        productBalance = IntentUtil.from(this).getIntExtra("PRODUCT_BALANCE",0);
        orderMoney = IntentUtil.from(ChooseVoucherActivity.this).getStringExtra("MONEY");

        // An empty list starts a server load; Volley answers later, so the rest of init first runs
        // on the empty list.
        if(vouchers.isEmpty()) {
            final String productId = IntentUtil.from(ChooseVoucherActivity.this).getStringExtra("PRODUCT_ID");
            loadVouchers(orderMoney, productId);
        }

        // 设置标题
        mToolbar.setTitle("选择代金券");
        // 设置左侧图标
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // 设置右侧图标
        mToolbar.setRightMenu(R.mipmap.ic_problem);
        // 设置Toolbar点击事件监听
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {

                // The left icon closes the screen without setting a result; the right icon opens
                // the FAQ page.
                switch (view.getId()) {
                    case R.id.leftIcon: // 点击左侧
                        // 关闭当前界面
                        finish();
                        IntentUtil.exitAnimation(ChooseVoucherActivity.this);
                        break;
                    case R.id.rightIcon:
                        openFaq();
                        break;
                }
            }
        });

        //初始化
        setupRecycler();
        //合计选中代金卷的张数和金额计算;
        sumChecked();
    }

    /**
     * 初始化setupRecycler
     */
    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        //创建适配器，设定点击事件
        adapter = new BlankBindAdapter(vouchers);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View rootview, Object tag) {
                // Clicks are ignored while the order amount is empty or "0", which matches the
                // nocheck background that bindItemView gives every row in that case.
                if(!orderMoney.equals("") && !orderMoney.equals("0")){
                    // The tag is the row position set in bindItemView; toggleSelection must run
                    // before updateCanChecked, because updateCanChecked reads the totals that
                    // toggleSelection adjusts.
                    selectedPosition = (Integer) tag;
                    toggleSelection();
                    updateCanChecked();
                }
            }
        });

        // No row has been clicked yet and selectedPosition is -1, so this pass only redraws the
        // list and the summary text.
        toggleSelection();
    }

    /**
     * 显示选中代金卷的张数和金额
     */
    private void updateSummary() {

        // The count and the money are wrapped in colored font tags and drawn with Html.fromHtml;
        // the money goes through formatDecimal and then toPlainString.
        mNumberVoucherTextView.setText(Html.fromHtml(String.format("选择使用代金券：<font color='#FF5A28'>%s</font>张", selectedCount)));

        mMoenyVoucherTextView.setText(Html.fromHtml(String.format("金额：<font color='#FF5A28'>%s</font>元", StringUtils.toPlainString(StringUtils.formatDecimal(selectedMoney)))));
    }

    /**
     * 查询代金券列表,按使用排序
     */
    private void loadVouchers(String orderMoney, String productId){

        // handleResult hides this dialog at its end, on success and on error alike.
        LoadingDialog.getInstance(this).showLoadingDialog();

        Api.querySortVouchersRequest req = new Api.querySortVouchersRequest(productId, orderMoney);
        req.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<Voucher>) response);
            }

            public boolean handleResult(VolleyError error, Result<Voucher> response){
                if (error == null) {

                    fetchedVouchers = response.getList(); //初始化属性

                    // A null or empty response leaves the current list and adapter as they are.
                    if (fetchedVouchers == null || fetchedVouchers.isEmpty()
                            || fetchedVouchers.size() == 0) {
                        //代金券列表为空(fetchedVouchers)
                    } else{
                        // A non-empty result replaces the list, and a new adapter is built for it
                        // with the same click rule as setupRecycler.
                        vouchers = fetchedVouchers;

                        //创建适配器，设定点击事件
                        adapter = new BlankBindAdapter(vouchers);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
                            @Override
                            public void onItemClickListener(View rootview, Object tag) {
                                if(!ChooseVoucherActivity.this.orderMoney.equals("")
                                        && !ChooseVoucherActivity.this.orderMoney.equals("0")) {
                                    selectedPosition = (Integer) tag;
                                    toggleSelection();
                                    updateCanChecked();
                                }
                            }
                        });

                        // Redraws the new rows and the summary text.
                        toggleSelection();
                    }
                }

                LoadingDialog.getInstance(getContext()).hideLoadingDialog();

                return false;
            }
        });

        // Queues the request; the response comes back later through the listener above.
        VolleyManager.addRequest(this, req);
    }

    /**
     * 创建适配器
     */
    public class BlankBindAdapter extends RecyclerView.Adapter {

        private OnRecyclerItemClickListener itemClickListener = null;
        /**
         * The same list object the activity passes in, so flag changes made on the activity's list
         * show at the next redraw.
         */
        private List<Voucher> vouchers;

        public BlankBindAdapter(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return onCreateItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItemView((ViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ViewHolder onCreateItemView(ViewGroup viewGroup, int i) {
            View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_voucher, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder(contentView);
            return viewHolder;
        }

        /**
         * Fills one row and always hides mIsCanUseView; the row's tag is set to its position,
         * which the click listener passes on as selectedPosition.
         */
        public void bindItemView(ViewHolder viewHolder, int i) {

            viewHolder.mIsCanUseView.setVisibility(View.GONE);

            final Voucher voucher = vouchers.get(i);
            double balance = Double.parseDouble(voucher.getMoney());//金额

            // A voucher that is not canChecked or has can_use "0", or any row shown while
            // orderMoney is empty or "0", gets the nocheck background; every other case gets
            // voucher_bg whether checked or not, so the tick image is the only mark of a checked
            // voucher.
            if(voucher.isCanChecked()) {
                if(voucher.getCan_use().equals("0") || orderMoney.equals("") || orderMoney.equals("0")){
                    viewHolder.mVoucharLayout.setBackgroundResource(R.mipmap.voucher_nocheck);
                }else if(!voucher.isChecked()) {
                    viewHolder.mVoucharLayout.setBackgroundResource(R.mipmap.voucher_bg);
                }else{
                    viewHolder.mVoucharLayout.setBackgroundResource(R.mipmap.voucher_bg);
                }
            }else{
                viewHolder.mVoucharLayout.setBackgroundResource(R.mipmap.voucher_nocheck);
            }

            // Fractional amounts keep their decimals and whole ones drop them: 20.5 is shown with
            // formatted decimals, while 20.0 is shown as ￥20.
            if(balance > (int) balance){
                viewHolder.mBalanceTextView.setText("￥"+STextUtils.formatAmount(StringUtils.formatDecimal(balance)));
            }else{
                viewHolder.mBalanceTextView.setText("￥"+(int) balance);
            }
            viewHolder.mInfoTextView.setText(voucher.getPemark());
            // The limit description is added after the threshold text only when it is non-empty.
            if(TextUtils.isEmpty(voucher.getLimitDec())){
               viewHolder.mInfo2TextView.setText(String.format("*满%s元可用", voucher.getLimit_money()));
            }else {
                viewHolder.mInfo2TextView.setText(String.format("*满%s元可用,%s", voucher.getLimit_money(), voucher.getLimitDec()));
            }

            viewHolder.mTagTextView.setText(voucher.getName()); //名称

            String validDate = DateUtils.formatDate(voucher.getValid_d_e());//有效期限
            viewHolder.mValidityTextView.setText(String.format("有效期至%s", validDate));
            //是否选择图标
            viewHolder.mcheckBoxImageView.setImageResource(voucher.isChecked() ? R.drawable.select_green_icon : R.drawable.ic_tran);
            //设置位置标识
            viewHolder.rootView.setTag(i);
        }

        /**
         * Binds the row views by injection and sends each row click, with the row's tag, to the
         * adapter's listener when one is set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.name)
            TextView mBalanceTextView;
            @InjectView(R.id.tagTextView)
            TextView mTagTextView;
            @InjectView(R.id.vouchar_layout)
            View mVoucharLayout;
            @InjectView(R.id.infoTextView)
            TextView mInfoTextView;
            @InjectView(R.id.info2TextView)
            TextView mInfo2TextView;
            @InjectView(R.id.actionName)
            TextView mValidityTextView;//actionName is Validity time，有效期限;
            @InjectView(R.id.isCanUseView)
            View mIsCanUseView;
            @InjectView(R.id.checkBoxImageView)
            ImageView mcheckBoxImageView;

            public View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                this.rootView = itemView;

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the in-app browser on the voucher FAQ URL with its title, then applies the enter
     * animation.
     */
    public void openFaq() {

        Intent it = new Intent();
        it.putExtra("WEBURL", Api.getProblemUrl());
        it.putExtra("TITLENAME", "代金券常见问题");
        it.setClass(this, BaseBrowserActivity.class);
        startActivity(it);
        IntentUtil.enterAnimation(this);
    }

    //点击确定后返回，并附带选择后的代金卷数据；
    @OnClick(R.id.sureButton)
    public void sureTextView() {

        // The whole list goes back, checked and unchecked, with result code 0, so the caller must
        // read each voucher's checked flag.
        Intent intent = new Intent();
        intent.putExtra("VOUCHER_LIST", (Serializable) vouchers);
        setResult(0, intent);
        finish();
    }

    /**
     * 合计选中代金卷的张数和金额
     */
    private void sumChecked() {
        // Adds every voucher that is already checked to the totals without clearing them first, so
        // the totals must still be zero when init calls this; for example, two checked vouchers of
        // 10 and 15 give a count of 2 and money of 25.
        if (vouchers != null) {
            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = vouchers.get(i);
                double money = FilterParamsUtil.toDouble(voucher.getMoney());
                int limitMoney = StringUtils.toInt(voucher.getLimit_money());

                if (voucher.isChecked()) {
                    selectedCount++;
                    selectedMoney += money;
                    selectedLimitSum += limitMoney;
                }
            }
            updateSummary();
        }
    }

    /**
     * 确定是否选中代金卷，并合计选中代金卷的张数和金额
     */
    private void toggleSelection() {
        if (vouchers != null) {
            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = vouchers.get(i);
                // Only vouchers with can_use "1" that are canChecked can change; all other
                // vouchers are skipped.
                if (voucher.getCan_use().equals("1") && voucher.isCanChecked()) {
                    // Only the clicked row changes: an unticked voucher with money 20 and limit
                    // 100 adds 1, 20 and 100 to the totals, and a second click on it subtracts
                    // them.
                    if (i == selectedPosition) {
                        double money = FilterParamsUtil.toDouble(voucher.getMoney());
                        int limitMoney = StringUtils.toInt(voucher.getLimit_money());

                        if (!voucher.isChecked()) {
                            selectedCount++;
                            selectedMoney += money;
                            selectedLimitSum += limitMoney;
                        } else {
                            selectedCount--;
                            selectedMoney -= money;
                            selectedLimitSum -= limitMoney;
                        }
                    }
                    voucher.setIsChecked(i == selectedPosition ? !voucher
                            .isChecked() : voucher.isChecked());
                    vouchers.set(i, voucher);
                }
            }
            // Redraws every row, then rewrites the summary with the new totals.
            adapter.notifyDataSetChanged();

            updateSummary();
        }
    }

    /**
     *  确定代金卷是否能够选择
     */
    private void updateCanChecked() {

        if (vouchers != null) {

            long orderAmount = FilterParamsUtil.toLong(orderMoney, 0L);
            // Worked case: an order of 300 with one checked voucher of money 20 and limit 100
            // gives totalWithMoney 320 and remainingMoney 200.
            totalWithMoney = selectedMoney + orderAmount;
            remainingMoney = orderAmount - selectedLimitSum;

            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = vouchers.get(i);
                int limitMoney = StringUtils.toInt(voucher.getLimit_money());
                // Checked vouchers keep their flag so they can still be unticked; an unchecked
                // voucher stays selectable only if can_use is "1", its limit fits within
                // remainingMoney, and totalWithMoney is within productBalance. With the numbers
                // above, a limit of 150 passes and a limit of 250 fails, and if productBalance is
                // below 320, every unchecked voucher is locked.
                if (!voucher.isChecked()) {
                    if (((voucher.getCan_use().equals("1")) && (remainingMoney >= limitMoney) && (totalWithMoney <= productBalance))) {
                        voucher.setCanChecked(true);
                    } else {
                        voucher.setCanChecked(false);
                    }
                }
                vouchers.set(i, voucher);
            }

            // Redraws the rows so their backgrounds follow the new canChecked flags.
            adapter.notifyDataSetChanged();
        }
    }
}
