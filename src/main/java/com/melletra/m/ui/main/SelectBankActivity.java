/*
 * Fetches the bank list from the server, shows it in a pull-to-refresh list and returns the tapped
 * Bank to the calling activity. onCreate reads the selection mode and starts the request. The
 * response callback builds a BankListAdapter and adds a click listener that puts the tapped bank
 * into the result and finishes. Each row shows an icon looked up by bank number, the bank name and
 * its per-transaction and per-day limits.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Result;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseListActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends BaseListActivity {

    /**
     * The server's list replaces this field on success. The click listener reads from here, so it
     * must be the same list the adapter was built with for the position tags to line up.
     */
    private List<Bank> banks = new ArrayList<Bank>();
    private BankListAdapter adapter;
    /**
     * Comes from the SELECTTYPE extra and defaults to 0. A value of 1 draws the bank name at size
     * 14 and any other value uses 16.
     */
    public int selectType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectType = getIntent().getIntExtra("SELECTTYPE", 0);
        // Converts 24 dip to pixels for the screen density, so the refresh spinner comes to rest
        // 24 dip down, for example 72 px at density 3.0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeRefreshWidget.setVisibility(View.VISIBLE);

        loadBankList();
    }

    /**
     * The loading dialog shows before the request is queued and is hidden in the callback whether
     * the request succeeded or failed. On failure no adapter is set and no rows appear.
     */
    private void loadBankList() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.bankLimitInfoRequest request = new Api.bankLimitInfoRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleBankListResponse(error, (Result<Bank>) response);
            }

            public boolean handleBankListResponse(VolleyError error, Result<Bank> response) {
                if (error == null) {
                    banks = response.getList();
                    adapter = new BankListAdapter(banks);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClickListener(View v, Object tag) {
                            // The tag is the row position set in bindItem, so the cast unboxes an
                            // Integer. Bank must be Serializable for the cast in the extra below.
                            int pos = (int) tag;
                            Intent intent = new Intent();
                            intent.putExtra("BANK", (Serializable) banks.get(pos));
                            // Result code 0 is the value of Activity.RESULT_CANCELED, so a caller
                            // has to look for the BANK extra rather than for RESULT_OK.
                            setResult(0, intent);
                            finish();
                            IntentUtil.exitAnimation(SelectBankActivity.this);
                        }
                    });
                }
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Keeps the given list by reference and inflates one item_blank row per bank. Rows report
     * clicks only after a listener has been set.
     */
    public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {

        private List<Bank> banks;

        private OnRecyclerItemClickListener itemClickListener = null;

        public BankListAdapter(List<Bank> banks) {
            this.banks = banks;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        public void bindItem(ViewHolder holder, int position) {
            Bank bank = this.banks.get(position);
            // Builds the mipmap name from the bank number, so bank number 102 gives "ic_bank_102",
            // and leaves the lookup to ViewUtils.
            int resouceId = ViewUtils.getResourceId(SelectBankActivity.this, "ic_bank_" + banks.get(position).getBankno(), "mipmap");
            holder.mIconView.setImageResource(resouceId);
            holder.mBlankName.setText(bank.getBank_name());

            holder.mDesc.setVisibility(View.VISIBLE);
            // Both limits go through FilterParamsUtil.formatAmount into the per-transaction and
            // per-day template. Both branches set the same text, and only the name size differs.
            String limitDesc = String.format("单笔%s元，单日%s元", FilterParamsUtil.formatAmount(bank.getTime_limit()), FilterParamsUtil.formatAmount(bank.getDay_limit()));
            if (selectType == 1) {
                holder.mBlankName.setTextSize(14);
                holder.mDesc.setText(limitDesc);
            } else {
                holder.mBlankName.setTextSize(16);
                holder.mDesc.setText(limitDesc);
            }

            holder.mTextView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return this.banks.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.arrow)
            public View mTextView;

            @InjectView(R.id.name)
            public TextView mBlankName;

            @InjectView(R.id.actionName)
            public TextView mDesc;

            @InjectView(R.id.iconView)
            public ImageView mIconView;

            @InjectView(R.id.emtry_view)
            public LinearLayout mEmtryView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);

                // Replaces the injected arrow view with the whole row, so the click listener and
                // the position tag from bindItem cover the entire item.
                this.mTextView = itemView;
                this.mTextView.setOnClickListener(new View.OnClickListener() {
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
}
