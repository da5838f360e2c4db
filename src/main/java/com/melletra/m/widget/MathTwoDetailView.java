/*
 * Detail page that inflates a scrolling layout holding a top view and a RecyclerView, then fills
 * the list with fixed question and answer strings. The constructor stores the context, injects
 * views and sets up the list in initView, then resizes the top view to screen width. The enclosing
 * view listens to its own scroll view and reports through OnTwoButtonClickCallBack whether it sits
 * at the top. The inner adapter takes its item count from a list of empty Product placeholders and
 * its text from the parallel titles and contents arrays.
 */
package com.melletra.m.widget;

import android.content.Context;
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
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/***查看详情视图***/
public class MathTwoDetailView extends LinearLayout implements ObservableScrollView.ScrollViewListener {
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.topView)
    View mTopView;
    /**
     * Public so callers can reach the adapter, for example to call add.
     */
    public MatchDetailAdapter adapter;
    /**
     * Question strings; index i pairs with contents[i], and the two arrays must stay the same
     * length because onBindViewHolder reads both at the same position.
     */
    private String[] titles = new String[]{"火柴计划转入和转出有限制吗？", "火柴计划转出什么时候到账？", "什么时候可以看到收益？",
            "转出火柴计划需要手续费吗？", "转出的资金到哪里？", "转出当日是否享受收益？", "我所购买的火柴计划会到期吗？"};
    private String[] contents = new String[]{"每人可转入火柴计划额度上限为500,000元；\n每日可转出金额上限200,000元。如您的转出金额大于当日平台可转出限额时，以平台可转出限额为准。",
            "14：00（工作日）前转出，当日18：00后到账示例财富总账户；\n14：00（工作日）后转出，次工作日18：00后到账示例财富总账户。\n非工作日任意时间转出，次工作日18：00后到账示例财富总账户。",
            "当日转入次工作日开始计算收益。\n例如，周一转入，周二计算收益，周三显示收益。周五转入，周一开始计算收益，周二显示收益\n（温馨提示：火柴计划本金过少时可能不显示日均收益，建议100元起购。）",
            "火柴计划目前为推广阶段，暂时免任何手续费。",
            "转出成功后，资金会回到用户的示例财富账户可用余额中。",
            "当日14：00前提交转出申请，申请成功当日不计算利息；\n当日14：00后提交转出申请，当日仍计算利息。",
            "会。火柴计划是小额分散的理财产品，其资产包由多个不同期限的资产组成。您购买时，系统会智能匹配合适资产。待该资产到期后，您所购买该部分资产的资金及收益会自动退回到您的账户余额中。此时，您可以再次购买火柴计划。"};

    /**
     * Looked up by id in initView rather than injected; null until then, so toTopView only works
     * after construction.
     */
    private MyScrollview myScrollview;

    public void toTopView(){
        myScrollview.setScrollY(0); //滚动到顶部
    }

    public MathTwoDetailView(Context context) {
        super(context);
        // Must be set before initView, which inflates with this context.
        this.context = context;
        initView();
        // Runs after initView because mTopView is only assigned by the injection there.
        initTopView();
    }

    private Context context;

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.inc_match_page2, this, true);
        ButterKnife.inject(this, view);
        myScrollview = (MyScrollview) view.findViewById(R.id.main_scroll);
        myScrollview.setScrollViewListener(this);
        // With nested scrolling off, the outer scroll view does the scrolling and the list lays
        // out all rows inside it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        SyLinearLayoutManager mLayoutManager = new SyLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One placeholder per title, so the adapter count equals titles.length and every bound
        // position has a title and a content.
        List<Product> list = new ArrayList<Product>();
        for (int i = 0; i < titles.length; i++) {
            Product obj = new Product();
            list.add(obj);
        }
        adapter = new MatchDetailAdapter(list);
        mRecyclerView.setAdapter(adapter);
    }

    private void initTopView() {
        float width = ViewUtil.getScreenWidth(context);
        // UNSPECIFIED with size 0 lets the top view measure to its natural size before it is
        // scaled.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mTopView.measure(w, h);
        // Keeps the aspect ratio at screen width: a natural 360x180 view on a 1080 px wide screen
        // gives scale 3 and height 540.
        float scale = width / mTopView.getMeasuredWidth();
        float height = mTopView.getMeasuredHeight() * scale;
        LayoutParams layoutParams = new LayoutParams((int) width, (int) height);
        mTopView.setLayoutParams(layoutParams);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y == 0) {
            if (callback != null)
                callback.topTwoCallBack();
        } else {
            if (callback != null)
                callback.noTwoTopCallBack();
        }
    }

    private OnTwoButtonClickCallBack callback;

    public void setOnTwoButtonClickCallBack(OnTwoButtonClickCallBack callback) {
        this.callback = callback;
    }

    public interface OnTwoButtonClickCallBack {
        public void topTwoCallBack();

        public void noTwoTopCallBack();
    }

    /**
     * Binds rows by position from the outer titles and contents arrays; the Product list only sets
     * the count and the tag on each row.
     */
    public class MatchDetailAdapter extends BaseRecyclerAdapter<MatchDetailAdapter.ViewHolder> {
        private OnRecyclerItemClickListener mOnItemClickListener = null;
        private List<Product> mData;

        public MatchDetailAdapter(List<Product> list) {
            // A null list becomes an empty one, giving zero rows.
            if (list == null) {
                this.mData = new ArrayList<Product>();
            } else {
                this.mData = list;
            }
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // Every row uses the same item layout.
            return 0;
        }

        @Override
        public MatchDetailAdapter.ViewHolder getViewHolder(View view) {
            MatchDetailAdapter.ViewHolder vh = new MatchDetailAdapter.ViewHolder(view);
            return vh;
        }

        @Override
        public MatchDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail, parent, false);
            MatchDetailAdapter.ViewHolder vh = new MatchDetailAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
            // The position must be below the length of titles and contents as well as mData.
            Product product = mData.get(position);
            holder.mTitleView.setText(titles[position]);
            holder.contentTextView.setText(contents[position]);
            // mTextView is the row root, so the product is reachable from the clicked view through
            // getTag.
            holder.mTextView.setTag(product);
        }

        @Override
        public int getAdapterItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mTextView;
            public TextView mTitleView;
            public TextView contentTextView;

            public ViewHolder(View v) {
                super(v);
                mTextView = v;
                mTitleView = (TextView) v.findViewById(R.id.title);
                contentTextView = (TextView) v.findViewById(R.id.contentTextView);
            }
        }

        /**
         * Inserts and animates a single row; position must lie within 0 to mData.size().
         */
        public void add(Product data, int position) {
            mData.add(position, data);
            notifyItemInserted(position);
        }
    }
}
