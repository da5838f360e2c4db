/*
 * Shows the user's bank cards in one of two modes: a management list when PAGETYPE is absent (-1),
 * or a picker that returns the tapped card to the calling screen. The cards come from the BANKLIST
 * extra. If that extra is missing, they come from a network query, whose reply marks the card at
 * CURPOSITION as checked. An empty list reveals the add-card layout, which opens BindBankActivity
 * for a result. A non-null card in that result triggers a fresh query. A broadcast receiver
 * forwards one action through a main-thread Handler so that the binding screen opens again.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Result;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.DividerItemDecoration;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.WrappingLinearLayoutManager;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInLeftAnimationAdapter;

public class AddBankActivity extends BaseActivity {

    /**
     * Used as the Logger tag set in onCreate.
     */
    private static final String simpleName = AddBankActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.selectBlankLayout)
    View mSelectBlankLayout;

    @InjectView(R.id.textTextView)
    TextView mhintTextView;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Replaced with a new adapter every time setupRecyclerView runs.
     */
    private BlankBindAdapter bindAdapter;

    /**
     * Overwritten in onCreate by the BANKLIST extra, which is null when that extra is absent.
     */
    private List<Bank> bankList = new ArrayList<>();

    /**
     * -1 means management mode and any other value means picker mode; the value 2 also makes each
     * row show the withdrawable amount.
     */
    private int pageType = -1;

    /**
     * Index of the card to mark as checked; it is read from the intent only on the network-load
     * path.
     */
    private int currentPosition = 0;

	private SlideInLeftAnimationAdapter animationAdapter;

	private MyReceiver receiver;
	private IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blank);
        ButterKnife.inject(this);
        Logger.init(simpleName);
        
        // The cast is unchecked; a missing extra gives null, which selects the network path below.
        bankList = (List<Bank>) getIntent().getSerializableExtra("BANKLIST");
        pageType = IntentUtil.from(this).getIntExtra("PAGETYPE", -1);
        if (bankList == null) {
            currentPosition = IntentUtil.from(this).getIntExtra("CURPOSITION");
            // The list is built later, inside the query callback, rather than here.
            loadBankCards();
        } else {
            setupRecyclerView();
        }
        if (pageType == -1) {
            mToolbar.setTitle("银行卡管理");
        } else {
            mToolbar.setTitle("选择银行卡");
        }
        mhintTextView.setText(Html.fromHtml("如您的银行卡需要更换或解绑，请联系我们的客服人员进行咨询，客服电话：<font color=\"#3181d8\">400-000-0000</font>"));
        mToolbar.setLeftMenu(Integer.valueOf(R.mipmap.ic_arrow_left_black));
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(AddBankActivity.this);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        WrappingLinearLayoutManager llm = new WrappingLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
		// The receiver is registered once here and unregistered in onDestroy, so it also hears the
		// real-name screen that binding opens on top of this one.
		receiver = new MyReceiver();
		filter = new IntentFilter("com.ealicai.android.AUTHTRUENAME_ACTION");
		registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void loadBankCards() {
        // The dialog is hidden in the callback whether or not the request failed.
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();
        request.setResponseListener(new ClientResponseListener<Result<Bank>>(this) {

            @Override
            public boolean onResponse(VolleyError error, Result<Bank> result) {
                if (error == null) {
                    // If the reply's list is null, bankList becomes null and the adapter built
                    // earlier stays in place.
                    bankList = result.getList();
                    // A reply holding a list gets the checked mark and a rebuilt list.
                    if (bankList != null) {
                        markCheckedBank();
                        setupRecyclerView();
                    }
                }
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Flags only the card at currentPosition; for example, with three cards and currentPosition 1
     * the flags become false, true, false. An index out of range leaves every card unchecked.
     */
    private void markCheckedBank() {
        for (int i = 0; i < bankList.size(); i++) {
            Bank item = bankList.get(i);
            item.setIsChecked(i == currentPosition);
            bankList.set(i, item);
        }
    }

    /**
     * Requires a non-null bankList, because of the size call below. In management mode it first
     * clears every checked flag, so the check icon only ever appears in picker mode. Zero cards
     * shows the add-card layout, and one or more hides it.
     */
    private void setupRecyclerView() {

        if (pageType == -1 && bankList != null) {
            for (Bank bank : bankList) {
                bank.setIsChecked(false);
            }
        }

        mSelectBlankLayout.setVisibility(bankList.size() == 0 ? View.VISIBLE : View.GONE);
        bindAdapter = new BlankBindAdapter(bankList);
        // As a picker, a tapped card goes back to the screen that asked, with its position.
        if (pageType != -1) {
            bindAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClickListener(View view, Object item) {
                    Intent intent = new Intent();
                    // The item is the row position stored as the view's tag in fillViewHolder;
                    // both the card and its index are returned.
                    intent.putExtra("BANK", bankList.get((Integer) item));
                    intent.putExtra("CURPOSITION", (Integer) item);
                    setResult(RESULT_OK, intent);
                    finish();
                    IntentUtil.exitAnimation(AddBankActivity.this);
                }
            });
        }
        // Wraps the card adapter so that rows slide in from the left with an overshoot.
        animationAdapter = new SlideInLeftAnimationAdapter(bindAdapter);
		animationAdapter.setInterpolator(new OvershootInterpolator());
        mRecyclerView.setAdapter(animationAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.selectBlankLayout)
    public void selectBlankLayoutClick() {
        // Request code 0 is the one that onActivityResult matches.
        IntentUtil.startActivityForResult(this, BindBankActivity.class, 0);
        IntentUtil.enterAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any reply that carries a non-null BANK extra causes a reload
        // from the server rather than adding the returned card locally.
        if (data != null && requestCode == 0) {
            Bank knewBankCard = (Bank) data.getSerializableExtra("BANK");
            if (knewBankCard != null) {
                loadBankCards();
            }
        }
    }

    /**
     * Joins the two limits behind their labels; for example, ("5000", "20000") gives
     * 单笔5000,单日20000.
     */
    public String formatLimit(String limitA, String limitB){
        return "单笔" + limitA +
                ",单日" + limitB;
    }

    /**
     * Reads the list it is given by reference, so later changes to that list object show on the
     * next bind. Clicks reach the listener only when one has been set, which happens in picker
     * mode.
     */
    public class BlankBindAdapter extends RecyclerView.Adapter<BlankBindAdapter.ViewHolder> {

        private OnRecyclerItemClickListener itemClickListener = null;
        private List<Bank> banks;

        public BlankBindAdapter(final List<Bank> banks) {
            super();
            this.banks = banks;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            fillViewHolder(viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return banks.size();
        }

        public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_blank, viewGroup, false);
            return new ViewHolder(view);
        }

        public void fillViewHolder(ViewHolder holder, final int position) {
            Bank blank = banks.get(position);
            // The arrow is hidden on every row.
            holder.mArrowView.setVisibility(View.GONE);

            // The icon resource is looked up by a name built from the bank number; for example,
            // bankno 0102 becomes ic_bank_0102 in mipmap.
            int resIcon = ViewUtils.getResourceId(AddBankActivity.this, "ic_bank_" + blank.getBankno(), "mipmap");
            holder.mIconView.setImageResource(resIcon);
            String bankName = blank.getBankName();
            // The bank name and the formatted card number are joined with no separator.
            String cardNo = StringUtils.formatCardNo(blank.getCardno());
            holder.mNameView.setText(bankName + cardNo);
            if (pageType == -1) {
                holder.mActionNameView.setVisibility(View.GONE);
                holder.mNameView.setTextSize(16);
            } else {
                holder.mNameView.setTextSize(14);
                holder.mActionNameView.setVisibility(View.VISIBLE);
                if (pageType == 2) {
                    // An empty maximum is shown as 0.00 before it is formatted; picker types other
                    // than 2 show payInfo instead.
                    String maxTx = TextUtils.isEmpty(blank.getMaxTx()) ? "0.00" : blank.getMaxTx();
                    String bankRemittingPrice = FilterParamsUtil.formatAmount(maxTx);
                    holder.mActionNameView.setText(String.format("可提现金额：%s 元", bankRemittingPrice));
                } else {
                    holder.mActionNameView.setText(blank.getPayInfo());
                }
            }
            // Both branches set the visibility because holders are recycled, so a checked state
            // left from an earlier row would otherwise stay on screen.
            if (banks.get(position).isChecked()) {
                holder.mArrowIconView.setVisibility(View.VISIBLE);
            } else {
                holder.mArrowIconView.setVisibility(View.GONE);
            }
            // The holder's click listener reads this tag when the row is clicked, so the position
            // passed on always matches the card bound most recently.
            holder.itemView.setTag(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.iconView)
            ImageView mIconView;//银行图标
            @InjectView(R.id.name)
            TextView mNameView;//银行卡名称
            /**
             * Holds the same view that the base class stores in its own itemView field.
             */
            public View itemView;  //对应条目的view
            @InjectView(R.id.actionName)
            TextView mActionNameView;//动作名称
            @InjectView(R.id.arrow)
            View mArrowView;
            @InjectView(R.id.checked_iconView)
            View mArrowIconView;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                itemView = view;
                // The listener is attached once per holder, and it does nothing while
                // itemClickListener is null, as it is in management mode.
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
     * The action check repeats the filter's single action. A match posts message 1 rather than
     * opening the binding screen directly.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ealicai.android.AUTHTRUENAME_ACTION")) {
                messageHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread, the
     * main thread, where message 1 opens the binding screen.
     */
    Handler messageHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (msg.what == 1) {
                selectBlankLayoutClick();
            }
        }
    };

}
