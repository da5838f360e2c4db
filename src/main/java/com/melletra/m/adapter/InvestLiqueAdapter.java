/*
 * Shows a vertical list of investment steps as a timeline in a RecyclerView. Each row shows a
 * name, a time, and a green or gray icon chosen by isArrive. Connector lines above and below each
 * row are hidden at the ends of the list. The whole model object is set as the row's tag, and a
 * click passes it to the listener if one is set.
 */
package com.melletra.m.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.model.InvestLiqueModel;

import java.util.ArrayList;
import java.util.List;

public class InvestLiqueAdapter extends RecyclerView.Adapter<InvestLiqueAdapter.ViewHolder> {

    interface InvestLiqueItemClickListener {
        public void onItemClick(View v, Object object);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.imgTextView)
        TextView imgTextView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.timeTextView)
        TextView timeTextView;

        @InjectView(R.id.line1)
        View line1;

        @InjectView(R.id.line2)
        View line2;

        @InjectView(R.id.lineView)
        View lineView;

        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            rootView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored while no listener is set. The object passed is the model
                    // that bindItem set as the tag.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, view.getTag());
                    }
                }
            });
        }
    }

    private List<InvestLiqueModel> models = new ArrayList<>();

    private InvestLiqueItemClickListener itemClickListener;

    public InvestLiqueAdapter(List<InvestLiqueModel> models) {
        this.models = models;
    }

    @Override
    public InvestLiqueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View viewMessageListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_invest_lique_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(viewMessageListItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InvestLiqueAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        InvestLiqueModel model = models.get(position);
        holder.rootView.setTag(model);
        // Green icon when isArrive is true, gray otherwise.
        holder.imgTextView.setBackgroundResource(model.isArrive() ? R.mipmap.income_my_assest_green : R.mipmap.income_my_assest_gray);
        holder.nameTextView.setText(model.getName());
        // Appending an empty string turns the time value into text, whatever its type.
        holder.timeTextView.setText(model.getTime() + "");
        // All lines are made visible first because holders are reused, and the lines hidden on an
        // end row would otherwise carry over.
        holder.lineView.setVisibility(View.VISIBLE);
        holder.line1.setVisibility(View.VISIBLE);
        holder.line2.setVisibility(View.VISIBLE);
        // With three models, row 0 hides line1, row 2 hides line2 and lineView, and row 1 keeps
        // all three. A single model hides all three.
        if (position == 0) {
            holder.line1.setVisibility(View.INVISIBLE);
        }
        if (position == models.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.line2.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    public void setItemClickListener(InvestLiqueItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setModels(List<InvestLiqueModel> models) {
        // Null or empty lists are ignored, and the current rows stay.
        if (models != null && models.size() > 0) {
            this.models = models;
            notifyDataSetChanged();
        }
    }

}
