/*
 * Shows a paged product list in two groups, with pull-to-refresh, loading of the next page on
 * scroll, and a retry footer. Every load goes through getLicaiRequest, which requests page
 * indexPage. On success it rebuilds lists as the first page's list0 rows followed by every list1
 * row received so far. Pull-to-refresh resets the page counters and marks the response so that it
 * clears everything first. ProductAdapter reads the same lists object, plus list0's size, to place
 * group headers, and a row click opens DetailActivity with that row's product.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.Api;
import com.melletra.m.model.LicaiList;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.main.DetailActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ProductFragment extends Fragment {

    /**
     * Total row count reported by the last response, compared with mCurrentCounter to decide
     * whether another page exists. Being static, it is shared by every instance of this fragment.
     */
    private static int TOTAL_COUNTER = 0;

    private static int REQUEST_COUNT = 10;
    ProductAdapter adapter;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayout mSwipeRefreshWidget;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    private int totalPage = 0;
    /**
     * Page of the last successful response; getLicaiRequest compares it with indexPage to avoid
     * appending the same page's rows twice.
     */
    private int oldIndexPage = 1;
    private int indexPage = 1;
    /**
     * Counts only list1 rows received, not list0 rows.
     */
    private int mCurrentCounter = 0;
    /**
     * "refresh" makes the next response clear list0, list1 and lists before filling them;
     * "loading" keeps the rows already collected.
     */
    private String refreshState = "loading";
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private List<Product> list0 = new ArrayList<Product>();
    private List<Product> list1 = new ArrayList<Product>();
    private List<Product> lists = new ArrayList<Product>();
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
                    null);
            refreshState = "loading";
            // Re-requests the current indexPage without advancing it, so the page that failed is
            // fetched again.
            getLicaiRequest();
        }
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // The footer stays Loading from when a page is requested until its response sets
            // another state, so this check keeps repeated scroll events from requesting the same
            // page twice.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Paging", "the state is Loading, just wait..");
                return;
            }

            // Example: with TOTAL_COUNTER 25 and two pages of ten received, 20 < 25 requests page
            // 3. Once it returns five more rows, 25 < 25 fails and the end footer is shown
            // instead.
            if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading,
                        null);
                indexPage++;
                refreshState = "loading";
                getLicaiRequest();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd,
                        null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Converts 24dp to pixels for the spinner's end offset, so it sits the same physical
        // distance down on any screen density.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the coming response as a refresh; refrehListData then restarts paging from
                // page one.
                refreshState = "refresh";
                refrehListData();
            }
        });

        mToolbar.setTitle("投资理财");




        // Posting defers the first load until after this method returns, so initProductList below
        // has already installed the adapter wrapper that the response handler notifies.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                // 显示刷新动画
                refreshState = "loading";
                mSwipeRefreshWidget.setRefreshing(true);

                getLicaiRequest();
            }
        });
        initProductList();

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to row 8 first when there are more than ten rows, so the smooth scroll to
                // the top animates across at most eight rows. For example, from row 40 of 50 the
                // list jumps to 8 and then glides to 0.
                int index = lists.size() > 10 ? 8 : 0;
                mRecyclerView.scrollToPosition(index);
                mRecyclerView.smoothScrollToPosition(0);

            }
        });
    }


    /**
     * Restarts paging at page one with nothing counted; since the caller sets refreshState to
     * "refresh" first, the response replaces the rows instead of adding to them.
     */
    private void refrehListData() {
        oldIndexPage = 1;
        indexPage = 1;
        mCurrentCounter = 0;
        getLicaiRequest();
    }


    private void getLicaiRequest() {

        // The page number is turned into a string now, so later changes to indexPage do not alter
        // this request.
        Api.getLicaiRequest request = new Api.getLicaiRequest(String.valueOf(indexPage));
        request.setResponseListener(new ClientResponseListener<Result<LicaiList>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<LicaiList> result) {
                if (error == null) {
                    if (refreshState.equals("refresh")) {
                        list0.clear();
                        list1.clear();
                        lists.clear();
                    }
                    totalPage = result.getTotal_page();
                    TOTAL_COUNTER = result.getTotal();
                    // list0 is taken only from page one; later pages keep the first page's list0.
                    if (indexPage == 1)
                        list0 = result.getLists().getList0();

                    // lists is rebuilt from scratch on every response, with list0 rows always
                    // first, which is the order onBindViewHolder relies on when it uses list0's
                    // size as the start of the second group.
                    lists.clear();
                    lists.addAll(list0);
                    List<Product> listnew = result.getLists().getList1();
                    // Appends list1 rows only for a new page or when list1 is empty. Retrying page
                    // 2 after it failed still appends, because oldIndexPage stayed at 1.
                    // Re-requesting page 1 while list1 already holds rows skips the append, so no
                    // rows are duplicated.
                    if (indexPage != oldIndexPage || list1.size() == 0) {
                        list1.addAll(listnew);
                        mCurrentCounter += listnew.size();
                    }
                    oldIndexPage = indexPage;
                    lists.addAll(list1);
                    notifyDataSetChanged();
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                } else if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError,
                            mFooterClick);
                }
                // Runs after success and failure alike, so the refresh spinner always stops once
                // the request completes.
                mSwipeRefreshWidget.setRefreshing(false);
                return false;
            }

        });
        VolleyManager.addRequest(getActivity(), request);

        //No network, please click the screen.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError,
                    mFooterClick);
        }
    }

    private void notifyDataSetChanged() {
        // Notifies the header/footer wrapper, not ProductAdapter directly; the wrapper is null
        // until initProductList has run.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();

    }


    private void initProductList() {
        // The adapter keeps a reference to this same lists object, so the clear and addAll calls
        // in getLicaiRequest change what it shows once the wrapper is notified.
        adapter = new ProductAdapter(lists);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onItemClickListener(View holder, Object view) {
                Intent intent = new Intent();
                // The second argument is the row's tag, which onBindViewHolder sets to the row's
                // position in lists. The casts require that tag to be an Integer and Product to be
                // Serializable.
                int position = (Integer) view;
                intent.setClass(getActivity(), DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", (Serializable) lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());

            }
        });

    }


    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private OnRecyclerItemClickListener mOnItemClickListener = null;
        private List<Product> mData;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public ProductAdapter(List<Product> myDataset) {
            mData = myDataset;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // list0's size is the position where the second group starts. With three list0 rows,
            // headers appear at 0 and 3 and the spacer at 2. Rows with a header get the full-width
            // divider, and all other rows get the indented one.
            int grounpIndex = list0.size();
            if (position == 0 || position == (grounpIndex)) {
                holder.mGrounpNameLayout.setVisibility(View.VISIBLE);
                holder.mNoMarginLineView.setVisibility(View.VISIBLE);
                holder.mMarginLineView.setVisibility(View.GONE);
            } else {
                holder.mGrounpNameLayout.setVisibility(View.GONE);
                holder.mNoMarginLineView.setVisibility(View.GONE);
                holder.mMarginLineView.setVisibility(View.VISIBLE);
            }
            // If list0 is empty, both header conditions hold at position 0, and this first branch
            // sets the first group's labels.
            if (position == 0) {
                holder.mTypeImageView.setImageResource(R.mipmap.app_tuijian);
                holder.mTypeTextView.setText("推荐");
                holder.mTypeTitleTextView.setText("优质专属");
            } else if (position == grounpIndex) {
                holder.mTypeImageView.setImageResource(R.mipmap.app_youzhi);
                holder.mTypeTextView.setText("灵活");
                holder.mTypeTitleTextView.setText("绩优债 优质理财");
            }
            // Shows a gap below the last row of the first group; with an empty list0 the target is
            // -1, which no row matches.
            if (position == grounpIndex - 1) {
                holder.mSpaceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mSpaceLayout.setVisibility(View.GONE);
            }
            Product product = mData.get(position);
            long successCount = StringUtils.toInt(product.getSuccess_count());
            double mixlendunit = Double.parseDouble(product.getMixlendunit());
            double quota = Double.parseDouble(product.getQuota());
            // Percent of the quota filled. For example, 3 successes × 1000 per unit / 10000 quota
            // × 100 gives 30. A quota of 0 yields Infinity, which counts as full, or NaN when
            // nothing succeeded, which fails every comparison below.
            double number = (successCount * mixlendunit / quota) * 100;
            double percent = Double.parseDouble(product.getPercent());
            // Raises small nonzero progress to 1, so 0.4 shows as 1% instead of truncating to 0%.
            if (0 < number && number < 1) {
                number = 1;
            }
            // At or above 100 the row shows the full label in gray. Otherwise an isaudit of "6"
            // shows the other gray label, and any other value shows the truncated whole percent in
            // white.
            if (number >= 100) {
                product.setIsFullScale(true);
                holder.mNumber.setBackgroundResource(R.drawable.cricle_bg_gray);
                holder.mNumber.setText("已满标");
                holder.mNumber.setTextColor(getActivity().getResources().getColor(R.color.gray));
                product.setIsFullScale(true);
            } else if (product.getIsaudit().equals("6")) {
                holder.mNumber.setBackgroundResource(R.drawable.cricle_bg_gray);
                holder.mNumber.setText("已流标");
                holder.mNumber.setTextColor(getActivity().getResources().getColor(R.color.gray));
            } else {
                holder.mNumber.setBackgroundResource(R.drawable.cricle_bg);
                holder.mNumber.setText("已完成" + (int) number + "%");
                holder.mNumber.setTextColor(getActivity().getResources().getColor(R.color.white));
                product.setIsFullScale(false);
            }
            // The click listener in ViewHolder passes this tag on as the position, so it must be
            // reset on every bind when rows are reused.
            holder.mTextView.setTag(position);
            holder.mTitle.setText(product.getTitle());
            SpannableString msp = new SpannableString(StringUtils.formatDecimal(percent) + "%");
            // Draws only the trailing percent sign at 15dp; the digits keep the view's own text
            // size.
            msp.setSpan(new AbsoluteSizeSpan(15, true), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPercent.setText(msp);
            holder.mTime.setText(product.getNumber() + "天");
            holder.mAmount.setText(product.getMixlendunit() + "元");
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mData.size();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.type_imageView)
            public ImageView mTypeImageView;
            @InjectView(R.id.type_TextView)
            public TextView mTypeTextView;
            @InjectView(R.id.type_titleTextView)
            public TextView mTypeTitleTextView;
            @InjectView(R.id.title)
            public TextView mTitle;
            @InjectView(R.id.percent)
            public TextView mPercent;
            @InjectView(R.id.amount)
            public TextView mAmount;
            @InjectView(R.id.space)
            LinearLayout mSpaceLayout;
            @InjectView(R.id.number)
            public TextView mNumber;
            @InjectView(R.id.time)
            public TextView mTime;
            @InjectView(R.id.grounp_name_layout)
            LinearLayout mGrounpNameLayout;
            @InjectView(R.id.margin_line)
            public View mMarginLineView;
            @InjectView(R.id.nomargin_line)
            public View mNoMarginLineView;
            public View mTextView;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                mTextView = v;
                // Reports the item view's tag, which is the position set in onBindViewHolder.
                // Clicks do nothing until a listener is set.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            //注意这里使用getTag方法获取position
                            mOnItemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }

        }

    }


}
