/*
 * Shows a list of bank cards in a RecyclerView and lets the user pick one. Each row's root view
 * carries its position as a tag. A click reads that tag into selectedPosition, rebinds every row,
 * then passes the position to the registered listener. bindItem uses selectedPosition to uncover
 * the chosen row and cover the others, and getSelectedBank reads the same index back.
 */
package com.melletra.m.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.model.Bank;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardsManagerAdapter extends RecyclerView.Adapter<BankCardsManagerAdapter.ViewHolder> {

    public interface OnListItemClickListener {
        public void onItemClick(View v, Object object);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.imgTextView)
        TextView imgTextView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.timeTextView)
        ImageView timeTextView;

        @InjectView(R.id.lineView)
        View lineView;

        @InjectView(R.id.coverBoardLinearLayout)
        LinearLayout coverBoardLinearLayout;

        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            rootView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is recorded only while a listener is set, so without one a tap
                    // neither highlights a row nor reports it.
                    if (itemClickListener != null) {
                        selectedPosition = (Integer) view.getTag();
                        // Rebinding all rows before the callback updates the cover and
                        // timeTextView of both the old and the new selected row at once.
                        notifyDataSetChanged();
                        itemClickListener.onItemClick(view, view.getTag());
                    }
                }
            });
        }
    }

    private List<Bank> banks = new ArrayList<>();

    private OnListItemClickListener itemClickListener;

    /**
     * Index into banks of the chosen row; -1 means nothing is chosen yet.
     */
    private int selectedPosition = -1;

    private Context context;

    public BankCardsManagerAdapter(Context context, List<Bank> banks) {
        // The caller's list is kept as the backing list itself, not copied.
        this.banks = banks;
        this.context = context;
    }

    @Override
    public BankCardsManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View viewMessageListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bank_cards_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(viewMessageListItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BankCardsManagerAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {

        Bank bank = banks.get(position);
        // The icon is looked up by name among mipmap resources, for example bank number 0102 gives
        // ic_bank_0102.
        int bankIconId = ViewUtils.getResourceId(context, getBankIconName(bank.getBankno()), "mipmap");
        holder.imgTextView.setBackgroundResource(bankIconId);
        holder.nameTextView.setText(String.format("%s%s", bank.getBankName(), StringUtils.formatCardNo(bank.getCardno())));
        holder.lineView.setVisibility(View.VISIBLE);

        // There are three cases. The selected row hides its cover and shows timeTextView. With no
        // selection every cover stays hidden and timeTextView keeps its last state. Otherwise the
        // row is covered and timeTextView is made invisible, so with selectedPosition 2, row 0
        // shows its cover.
        if (position == selectedPosition) {
            holder.coverBoardLinearLayout.setVisibility(View.GONE);
            holder.timeTextView.setVisibility(View.VISIBLE);
        } else if (selectedPosition == -1) {
            holder.coverBoardLinearLayout.setVisibility(View.GONE);
        } else {
            holder.coverBoardLinearLayout.setVisibility(View.VISIBLE);
            holder.timeTextView.setVisibility(View.INVISIBLE);
        }
        // The click listener reads this tag back as the row's position.
        holder.rootView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return banks.size();
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBanks(List<Bank> data) {
        // Null or empty lists are ignored, so this cannot clear the list.
        if (data != null && data.size() > 0) {
            banks = data;
            notifyDataSetChanged();
        }

    }

    /**
     * Precondition: a row has been selected. While selectedPosition is -1 there is no valid index.
     */
    public Bank getSelectedBank(){
        return banks.get(selectedPosition);
    }

    public String getBankIconName(String bankNo) {
        return "ic_bank_"+bankNo;
    }

}
