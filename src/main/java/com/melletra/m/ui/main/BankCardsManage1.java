/*
 * Lists the user's bound bank cards so they can pick the one card to keep, then hands that Bank to
 * BankCardsManage2 under the extra "bank". onCreate sets up the toolbar and list, starts the card
 * query, shows an explanation dialog and disables the next button. The query response stores the
 * cards and creates or refreshes the adapter. Tapping a card reads the adapter's selection; when
 * there is more than one card, this enables the next button and shows a tip naming the chosen bank
 * and card tail. onClick refuses to continue until a card has been selected.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.adapter.BankCardsManagerAdapter;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Result;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.ERecyclerView;
import com.melletra.m.widget.SyLinearLayoutManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ShuoMingMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class BankCardsManage1 extends BaseActivity {
    @InjectView(R.id.nextStepTextView)
    TextView nextStepTextView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.bankCardsRecycleView)
    ERecyclerView mRecyclerView;
    @InjectView(R.id.showUserTipTextView)
    TextView showUserTipTextView;
    @InjectView(R.id.bindCardsTipLinearLayout)
    LinearLayout mBindCardsTipLinearLayout;

    /**
     * Created on the first non-empty response and reused afterwards through setBanks.
     */
    private BankCardsManagerAdapter adapter;
    /**
     * Null until a card is tapped; onClick checks it before moving on.
     */
    private Bank selectedBank;
    private AppManager appManager;
    /**
     * Holds the latest response list, which the adapter is given directly.
     */
    private List<Bank> banks;

    @InjectView(R.id.tv1)
    TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcardsmanage1);
        ButterKnife.inject(this);
        appManager = AppManager.getInstance();
        initToolbar();
        initRecyclerView();
        loadBankCards();

        // The dialog opens right after the query is queued. Confirming does nothing, while
        // cancelling closes the screen with the exit animation.
        ShuoMingMessageDialog dialog = new ShuoMingMessageDialog(this, R.style.commomDialog);
        dialog.setClickListener(new ShuoMingMessageDialog.ClickListener() {
            @Override
            public void onSureClick() {

            }

            @Override
            public void onCancelClick() {
                finish();
                IntentUtil.exitAnimation(BankCardsManage1.this);
            }
        });
        dialog.show();
        // The next button stays disabled until showSelectedBankTip runs with more than one card.
        ViewUtil.setButtonEnabled(this,nextStepTextView,false);
    }
    public void initToolbar(){
        mToolbar.setTitle("银行卡管理");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(BankCardsManage1.this);
            }
        });
    }
    public void initRecyclerView(){
        mRecyclerView.setHasFixedSize(true);
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }
    /**
     * Shows the loading dialog and queues the card query. On an error or an empty list, only the
     * dialog is hidden and the list stays as it was.
     */
    private void loadBankCards() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();

        request.setResponseListener(new ClientResponseListener(BankCardsManage1.this) {
                                        @Override
                                        public boolean onResponse(VolleyError error, Object body) {
                                            // Unchecked cast; the body is taken to be a Result of
                                            // Bank.
                                            Result<Bank> result =  (Result<Bank>) body;
                                            return handleResult(error, result);
                                        }

                                        public boolean handleResult(VolleyError error, Result<Bank> result) {
                                            if (error == null) {
                                                banks = result.getList();
                                                if(banks!=null&&banks.size()>0){
                                                    updateAdapter();
                                                }
                                            }
                                            LoadingDialog.getInstance(mThis).hideLoadingDialog();
                                            return false;
                                        }
                                    }
        );

        VolleyManager.addRequest(this, request);
    }
    /**
     * The click listener is registered only when the adapter is first created, so later calls just
     * swap in the new list.
     */
    public void updateAdapter(){
        if(adapter==null){
            adapter = new BankCardsManagerAdapter(this,banks);
            adapter.setItemClickListener(new BankCardsManagerAdapter.OnListItemClickListener() {
                @Override
                public void onItemClick(View view, Object item) {
                    selectedBank = adapter.getSelectedBank();
                    showSelectedBankTip();
                }
            });
            mRecyclerView.setAdapter(adapter);
        }else{
            adapter.setBanks(banks);
        }
    }
    public void fillSampleData(){
        List<Bank> banks = new ArrayList<Bank>();
        for(int i = 0; i<5; i ++){
            Bank bank = new Bank();
            bank.setBankAccount("1007052229");
            bank.setBank_name("中国银行");
            bank.setBankno("01000000");
            banks.add(bank);
        }
        this.banks = banks;
        updateTipVisibility();
        updateAdapter();
    }

    /**
     * Exactly one card hides tv1, and any other count, including zero, shows it. A null list
     * leaves it untouched.
     */
    public void updateTipVisibility(){
        if(banks!=null){
            if(banks.size() ==1){
                tv1.setVisibility(View.GONE);
            }else{
                tv1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With one card the tip is hidden and the next button stays disabled. With two or more, the
     * button is enabled and the tip is filled in, which needs selectedBank to be non-null.
     */
    public void showSelectedBankTip(){
        if(banks!=null){
            if(banks.size() ==1){
                mBindCardsTipLinearLayout.setVisibility(View.INVISIBLE);

            }else{
                ViewUtil.setButtonEnabled(this,nextStepTextView,true);
                mBindCardsTipLinearLayout.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the font tag into a coloured span around the bank name and
                // card tail.
                Spanned spanned = Html.fromHtml(String.format("您已选择保留 <font color=\"#FF5A28\">%s 尾号%s</font> 卡做为您唯一充值和提现的银行卡，其他未选择的银行卡将同步解除绑定。",selectedBank.getBankName(),StringUtils.getCardTail(selectedBank.getCardno())));
                showUserTipTextView.setText(spanned);
            }
        }
    }
    /**
     * Bound by the view injector as well as this annotation. With no selection it shows a short
     * toast; otherwise it starts BankCardsManage2 with the selected Bank as an intent extra, which
     * requires Bank to be Serializable or Parcelable.
     */
    @OnClick(R.id.nextStepTextView)
    public void onClick() {
        if(this.selectedBank==null){
            Toast.makeText(BankCardsManage1.this,"请选择一张保留的银行卡",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            intent.setClass(BankCardsManage1.this,BankCardsManage2.class);
            intent.putExtra("bank", this.selectedBank);
            startActivity(intent);
            IntentUtil.enterAnimation(this);
        }
    }
}
