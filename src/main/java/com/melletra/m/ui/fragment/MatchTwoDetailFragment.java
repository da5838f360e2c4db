/*
 * Shows a fixed list of six question-and-answer pairs under a header view. After injection, the
 * list gets one placeholder Product per question, and the adapter binds each row by its position
 * into two parallel string arrays. The header is measured at its natural size and then scaled so
 * its width matches the screen while its aspect ratio stays the same.
 */
package com.melletra.m.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Product;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.widget.SyLinearLayoutManager;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchTwoDetailFragment extends Fragment {
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.topView)
    View mTopView;
    public MatchDetailAdapter adapter;
    /**
     * Parallel to answers: the entry at index i of each array forms one row, so both arrays must
     * keep the same length.
     */
    private String[] questions = {
            "火柴计划转入和转出有限制吗？",
            "火柴计划转出什么时候到账？",
            "什么时候可以看到收益？",
            "转出火柴计划需要手续费吗？",
            "转出的资金到哪里？",
            "转出当日是否享受收益？"};
    private String[] answers = {
            "每人可转入火柴计划额度上限为500,000元；\n每日可转出金额上限200,000元。如您的转出金额大于当日平台可转出限额时，以平台可转出限额为准。",
            "14：00（工作日）前转出，当日18：00后到账星河金服总账户；\n14：00（工作日）后转出，次工作日18：00后到账星河金服总账户。\n非工作日任意时间转出，次工作日18：00后到账星河金服总账户。\n",
            "当日转入次工作日开始计算收益。\n例如，周一转入，周二计算收益，周三显示收益。周五转入，周一开始计算收益，周二显示收益\n（温馨提示：火柴计划本金过少时可能不显示日均收益，建议100元起购。）\n",
            "火柴计划目前为推广阶段，暂时免任何手续费。",
            "转出成功后，资金会回到用户的星河金服账户可用余额中。",
            "当日14：00前提交转出申请，申请成功当日不计算利息；\n当日14：00后提交转出申请，当日仍计算利息。\n"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.inc_match_page2, container, false);
        ButterKnife.inject(this, contentView);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps need the injected views, so they run here after onCreateView.
        initRecyclerView();
        updateTopViewSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * 按屏幕宽度等比缩放顶部视图
     */
    private void updateTopViewSize() {
        float screenWidth = ViewUtil.getScreenWidth(getActivity());
        // UNSPECIFIED specs let the header report its natural width and height from its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTopView.measure(widthSpec, heightSpec);
        // Scales the height by the same factor as the width. For example, a 360×120 header on a
        // 1080 px screen gets a factor of 3 and a height of 360.
        float topViewHeight = mTopView.getMeasuredHeight() * (screenWidth / mTopView.getMeasuredWidth());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) screenWidth, (int) topViewHeight);
        mTopView.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        SyLinearLayoutManager mLinearLayoutManager = new SyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        List<Product> data = new ArrayList<Product>();
        // The placeholders carry no data; only their count matters, since each row's text comes
        // from the arrays by position.
        for (int i = 0; i < questions.length; i++) {
            Product product = new Product();
            data.add(product);
        }
        adapter = new MatchDetailAdapter(data);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Row count comes from products, while row text comes from the outer fragment's arrays, so the
     * two sizes must stay in step.
     */
    public class MatchDetailAdapter extends BaseRecyclerAdapter<MatchDetailAdapter.ViewHolder> {
        private OnRecyclerItemClickListener itemClickListener = null;

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position, boolean isItem) {
            // The product is used only as the row's tag.
            Product product = products.get(position);
            //得到并设置相应item控件所需的数据
            viewHolder.titleView.setText(questions[position]);
            viewHolder.contentView.setText(answers[position]);
            viewHolder.rootView.setTag(product);
        }

        /**
         * Holds the list passed to the constructor by reference, so the caller's list and the
         * adapter share one list.
         */
        private List<Product> products;

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_match_detail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getAdapterItemCount() {
            return products.size();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // All rows use one view type.
            return 0;
        }

        public MatchDetailAdapter(List<Product> products) {
            // A null argument gives an empty list, so getAdapterItemCount never sees null.
            if (products == null) {
                this.products = new ArrayList<>();
            } else {
                this.products = products;
            }
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * index must lie between 0 and the list size, or ArrayList throws. Growing the list past
         * six rows makes binding fail at the array lookup.
         */
        public void addProduct(Product product, int index) {
            products.add(index, product);
            notifyItemInserted(index);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public View rootView;

            public ViewHolder(View view) {
                super(view);
                this.rootView = view;
                // Looks up the title and content views once per holder so binding only sets their
                // text.
                this.titleView = (TextView) view.findViewById(R.id.title);
                this.contentView = (TextView) view.findViewById(R.id.contentTextView);
            }
        }
    }

}
