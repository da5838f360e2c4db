/*
 * Shows a sectioned list of investment products that it fetches over Volley and rebuilds on
 * creation, on every resume, whenever the fragment becomes visible again, and on pull-down.
 * requestData sends the request, and its response handler turns the four server lists into the
 * shared items list of CombireItem rows, header rows (type 0) each followed by product rows (type
 * 1), then calls refreshAdapter. ListAdapter reads items directly, pins the header rows and draws
 * each product row from its Product fields; tapping a product row opens a detail screen. loadMode
 * decides whether a response replaces items or appends to them, and two counts from each response
 * go to the TextChangeNumberListener.
 */
package com.melletra.m.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.model.Account;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.model.SellingProduct;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.main.DetailActivity;
import com.melletra.m.ui.main.ExDetailActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.HalfCircleTextView;
import com.melletra.m.widget.PinnedSectionListView;
import com.melletra.m.widget.RoundProgressBar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment0 extends Fragment {
    private static final String TAG = ProductFragment0.class
            .getSimpleName();

    /**
     * Handed to the adapter's setProducts on every refresh; the rows on screen come from items.
     */
    private List<Product> products = new ArrayList<Product>();

    @InjectView(R.id.pinnedSectionListView)
    PinnedSectionListView mPinnedSectionListView;


    @InjectView(R.id.xrefreshview)
    XRefreshView xRefreshView;

    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * Either "loading", the initial value, or "refresh". Only "refresh" makes the next successful
     * response clear items and expandedFlags before adding rows; with any other value the new rows
     * are appended after the existing ones.
     */
    public String loadMode = "loading";
    public List<Boolean> expandedFlags = new ArrayList<Boolean>();
    /**
     * Flat row list shared with ListAdapter, which uses it for its count and its items; each entry
     * is a header (type 0) or a product row (type 1), in display order.
     */
    public List<CombireItem> items = new ArrayList<CombireItem>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View v_fragment = inflater
                .inflate(R.layout.fragment_product0, container, false);

        // Fields must be injected before any of them is used below; requestData and scrollToTop
        // rely on them being non-null.
        ButterKnife.inject(this, v_fragment);
        mPinnedSectionListView.setShadowVisible(false);

        // Only pull-down refresh is wired: pull-up loading is disabled and onLoadMore does
        // nothing.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setHeaderViewMarginBottom(getActivity(), 5);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a refresh so the response replaces the list instead of
                // appending to it.
                loadMode = "refresh";
                requestData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });

        // This first request runs with loadMode still at its initial "loading" value.
        requestData();
        return v_fragment;
    }

    /**
     * The null check lets callers use this before onCreateView has injected the list.
     */
    public void scrollToTop() {
        if (mPinnedSectionListView != null) {
            mPinnedSectionListView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(TAG, "onHiddenChanged:refrehListData");
        // Reloads only when the fragment becomes visible; hiding it sends nothing.
        if (!hidden) {
            loadMode = "refresh";
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Each resume reloads the whole list from the server, replacing the rows already shown.
        loadMode = "refresh";
        requestData();
    }

    private void requestData() {
        // Views are injected in onCreateView; before that, or after the injector's reset, no
        // request is sent.
        if (xRefreshView == null) {
            return;
        }

        boolean isNetOK = NetworkUtils.isNetworkAvailable(getActivity());
        if (isNetOK) {
            xRefreshView.setVisibility(View.VISIBLE);
        } else {
            // Offline with no rows yet, the refresh container is hidden and the empty view shows
            // the network-error icon and messages. If rows are already present they stay on
            // screen. The request below is sent in every case.
            if (items.size() == 0) {
                xRefreshView.setVisibility(View.GONE);
                mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                mEmptyView.setEmptyMsg("网络开小差了");
                mEmptyView.setEmptyMsgDetail("确定网络连接正常？点击刷新");

            }
        }
        Api.getRecommendToloanRequest request = new Api.getRecommendToloanRequest();

        // The listener runs once per response, with either a VolleyError or a Result whose payload
        // is cast to SellingProduct.
        request.setResponseListener(new ClientResponseListener(getActivity()) {

            @Override
            public boolean onResponse(VolleyError volleyError, Object o) {
                return handleResult(volleyError, (Result<SellingProduct>) o);
            }

            public boolean handleResult(VolleyError error, Result<SellingProduct> result) {

                // The refresh spinner stops first, so it ends whether the request succeeded or
                // failed.
                xRefreshView.stopRefresh();

                if (error == null) {
                    String HBFX = result.getHBFX();
                    String bx = result.getBX();
                    // The listener is called without a null check, so setTextChangeNumberListener
                    // must be called before a successful response arrives; counts that
                    // FilterParamsUtil cannot parse become 0.
                    listener.onFirstNumberChanged(FilterParamsUtil.toInt(HBFX, 0));
                    listener.onSecondNumberChanged(FilterParamsUtil.toInt(bx, 0));

                    if (loadMode.equals("refresh")) {
                        items.clear();
                        expandedFlags.clear();

                    }
                    // lists holds four product groups: list0 and list1 feed the newbie section,
                    // list2 and list3 the two fixed sections below. None may be null, because
                    // their sizes are read unchecked.
                    SellingProduct lists = result.getLists();
                    CombireItem combireItem = new CombireItem();

                    // Logged-in users see only the newbie products their account qualifies for;
                    // logged-out users see all of them.
                    if (UserCache.isLoggedIn(UserCache.getUser(getContext()))) {

                        // Once the fragment is detached it returns here, before adding rows and
                        // before hiding the loading dialog.
                        if (ProductFragment0.this.getActivity() == null) {
                            return false;
                        }
                        // Account comes from the application object, not from this response.
                        Account account = ((EsunApplication) ProductFragment0.this.getActivity().getApplication()).getAccount();

                        // The header appears only if a newbie list has products and the account
                        // qualifies through AbleBuyXSBid "1" or a positive TotalSampleMoney. Both
                        // fields must be non-null, and TotalSampleMoney must be numeric. Example:
                        // AbleBuyXSBid "0", TotalSampleMoney "50", list0 of 2 and list1 of 1 gives
                        // this header plus the single list1 row.
                        if ((lists.getList0().size() > 0 || lists.getList1().size() > 0) && (account.getAbleBuyXSBid().equals("1") || Double.parseDouble(account.getTotalSampleMoney()) > 0)) {
                            combireItem.setType(0);

                            Product titleProduct = new Product();
                            titleProduct.setTitle("新手专区");
                            // On a header row the product type only selects the label colour in
                            // getView: 1 here, and 2 and 3 for the two later sections.
                            titleProduct.setType(1);
                            titleProduct.setTitleHintText("");
                            combireItem.setProduct(titleProduct);

                            items.add(combireItem);
                        }

                        // list0 rows need AbleBuyXSBid "1". Each becomes type 2 with repayway "6"
                        // and an empty category, which getView shows as the newbie-only badge with
                        // terms counted in days.
                        if (account.getAbleBuyXSBid().equals("1")) {
                            for (int i = 0; i < lists.getList0().size(); i++) {
                                combireItem = new CombireItem();
                                combireItem.setType(1);
                                Product product = lists.getList0().get(i);
                                product.setType(2);
                                product.setRepayway("6");
                                product.setCategory("");
                                combireItem.setProduct(product);
                                items.add(combireItem);
                            }
                        }

                        // list1 rows need positive sample money. Each becomes type 1, an
                        // experience product opened in ExDetailActivity, with repayway "3".
                        if (Double.parseDouble(account.getTotalSampleMoney()) > 0) {
                            for (int i = 0; i < lists.getList1().size(); i++) {
                                combireItem = new CombireItem();
                                combireItem.setType(1);

                                Product product = lists.getList1().get(i);

                                product.setType(1);
                                product.setRepayway("3");
                                // getView strips the EALC prefix before showing the grade, so only
                                // the text after it appears.
                                product.setGRADE(String.format("EALC%s", "产品优化，暂停发售"));

                                // Null categories become "", so getView's category comparisons
                                // always have a string to compare.
                                if (product.getCategory() == null) {
                                    product.setCategory("");
                                }
                                combireItem.setProduct(product);
                                items.add(combireItem);
                            }
                        }

                    } else {
                        // When logged out, the newbie header and both newbie lists appear whenever
                        // either list has products, with the same field rewrites as in the
                        // logged-in branch.
                        if (lists.getList0().size() > 0 || lists.getList1().size() > 0) {
                            combireItem.setType(0);
                            Product titleProduct = new Product();
                            titleProduct.setTitle("新手专区");
                            titleProduct.setType(1);
                            titleProduct.setTitleHintText("");
                            combireItem.setProduct(titleProduct);

                            items.add(combireItem);
                        }

                        for (int i = 0; i < lists.getList0().size(); i++) {
                            combireItem = new CombireItem();
                            combireItem.setType(1);
                            Product product = lists.getList0().get(i);
                            product.setType(2);
                            product.setRepayway("6");
                            product.setCategory("");
                            combireItem.setProduct(product);
                            items.add(combireItem);
                        }


                        for (int i = 0; i < lists.getList1().size(); i++) {
                            combireItem = new CombireItem();
                            combireItem.setType(1);
                            Product product = lists.getList1().get(i);
                            product.setType(1);
                            product.setRepayway("3");
                            product.setGRADE(String.format("EALC%s", "产品优化，暂停发售"));


                            if (product.getCategory() == null) {
                                product.setCategory("");
                            }
                            combireItem.setProduct(product);
                            items.add(combireItem);
                        }
                    }


                    // The two fixed section headers are added on every successful response, even
                    // when their lists are empty. Continuing the earlier example with list2 of 3
                    // and list3 empty: newbie header, 1 row, this header, 3 rows, second header
                    // gives 7 rows.
                    combireItem = new CombireItem();
                    combireItem.setType(0);
                    Product product = new Product();
                    product.setTitle("怡财精选");
                    product.setType(2);
                    product.setTitleHintText("示例集团战略助阵 安全省心");
                    combireItem.setProduct(product);
                    items.add(combireItem);


                    for (int i = 0; i < lists.getList2().size(); i++) {
                        combireItem = new CombireItem();
                        combireItem.setType(1);
                        Product p = lists.getList2().get(i);
                        // Null categories are replaced with "" so getView can call equals on them.
                        if (p.getCategory() == null) {
                            p.setCategory("");
                        }

                        combireItem.setProduct(p);
                        items.add(combireItem);
                    }


                    combireItem = new CombireItem();
                    combireItem.setType(0);
                    Product product2 = new Product();
                    product2.setTitle("合财精选");
                    product2.setType(3);
                    product2.setTitleHintText("合作伙伴推介 项目优质");
                    combireItem.setProduct(product2);
                    items.add(combireItem);

                    for (int i = 0; i < lists.getList3().size(); i++) {
                        combireItem = new CombireItem();
                        combireItem.setType(1);
                        Product p = lists.getList3().get(i);
                        if (p.getCategory() == null) {
                            p.setCategory("");
                        }
                        combireItem.setProduct(p);
                        items.add(combireItem);
                    }





                    // Rows are rebuilt; refreshAdapter creates the adapter on first use and
                    // otherwise asks it to redraw.
                    refreshAdapter();

                }
                // Runs for both success and error responses, but not after the detach return
                // above.
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });

        // The listener is attached before queuing, so every response reaches handleResult.
        VolleyManager.addRequest(getActivity(), request);

    }


    /**
     * Created lazily by refreshAdapter after the first successful response; until then the list
     * has no adapter.
     */
    private ListAdapter adapter;

    public void refreshAdapter() {
        // The adapter and its click listener are set up once; later calls reuse them.
        if (adapter == null) {
            adapter = new ListAdapter(getActivity());

            mPinnedSectionListView.setAdapter(adapter);
            adapter.setItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClickListener(View view, Object obj) {
                    Intent intent = new Intent();
                    Product p = (Product) obj;

                    // Type 1 (list1 experience products) opens ExDetailActivity. Every other type
                    // opens DetailActivity, including type 3, which getView assigns to category
                    // "1" products.
                    if (p.getType() == 1) {
                        intent.setClass(getActivity(),
                                ExDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(),
                                DetailActivity.class);
                    }


                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                            "PRODUCT", p);
                    intent.putExtras(bundle);

                    // Repayway must be a numeric string for parseInt; a null repayway is sent as
                    // 3.
                    intent.putExtra("REPAYWAY", Integer.parseInt(p.getRepayway() == null ? String.valueOf(3) : p.getRepayway()));
                    startActivity(intent);
                    // Runs after startActivity so the transition animation applies to the detail
                    // screen being opened.
                    IntentUtil.enterAnimation(getActivity());

                }
            });

        }

        // The adapter counts and reads rows from items, not from this list, so what this call
        // changes on screen comes from its notifyDataSetChanged.
        adapter.setProducts(products);
    }

    /**
     * Adapter over the fragment's items list with two view types; PinnedSectionListView pins the
     * header rows.
     */
    public class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private List<Product> products = new ArrayList<Product>();
        private Context context;
        /**
         * Receives the tapped row's Product, taken from the tag that getView puts on the row
         * layout.
         */
        private OnRecyclerItemClickListener itemClickListener = null;

        class ValueHolder {
            public View itemLayout;
            public TextView title;
            public TextView percent;
            public TextView number;
            public TextView time;
            public TextView grade;
            public RoundProgressBar numberProgressBar;
            public HalfCircleTextView typeTextView;
            public View divider;
            public TextView interestHint;
            public TextView incomeHint;
            public TextView addPercent;
        }

        class TitleHolder {
            TextView title;
            TextView titleHint;
            ImageView labelColor;
        }

        public ListAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getViewTypeCount() {
            // Row types must stay within 0..1, matching the CombireItem types set in handleResult.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 for headers and 1 for products, read from the row's CombireItem.
            return ((CombireItem) getItem(position)).getType2();
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows stay pinned at the top while their section scrolls beneath them.
            return viewType == 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public void setItemClickListener(
                OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // The view type picks the layout and holder. ListView hands back only a convertView of
            // the same type, so the tag cast below matches.
            final int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case 0:
                        TitleHolder titleHolder = new TitleHolder();
                        // Header views keep a TitleHolder in their tag so later binds skip
                        // findViewById.
                        convertView = LayoutInflater.from(context).inflate(R.layout.view_selling_title, null, false);
                        titleHolder.labelColor = (ImageView) convertView.findViewById(R.id.labelColorImageView);
                        titleHolder.title = (TextView) convertView.findViewById(R.id.titleTextView);
                        titleHolder.titleHint = (TextView) convertView.findViewById(R.id.titleHintTextView);
                        convertView.setTag(titleHolder);
                        break;
                    default:
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_product_selling, null, false);
                        ValueHolder holder = new ValueHolder();
                        holder.itemLayout = convertView.findViewById(R.id.itemRelayout);

                        holder.title = (TextView) convertView.findViewById(R.id.title);
                        holder.percent = (TextView) convertView.findViewById(R.id.percent);
                        holder.number = (TextView) convertView.findViewById(R.id.number);
                        holder.time = (TextView) convertView.findViewById(R.id.time);
                        holder.grade = (TextView) convertView.findViewById(R.id.grade);
                        holder.numberProgressBar = (RoundProgressBar) convertView.findViewById(R.id.number_progressbar);
                        holder.typeTextView = (HalfCircleTextView) convertView.findViewById(R.id.type_textView);
                        holder.interestHint = (TextView) convertView.findViewById(R.id.jixiHintTextView);
                        holder.addPercent = (TextView) convertView.findViewById(R.id.percentAdd);
                        holder.incomeHint = (TextView) convertView.findViewById(R.id.shouyiHintTextView);

                        // The listener reads the row's product from the layout's tag at click
                        // time, so it stays correct after the view is recycled for another row.
                        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClickListener(view, view.getTag());
                                }
                            }
                        });

                        convertView.setTag(holder);
                        break;
                }
            } else {
                ValueHolder holder;
                TitleHolder titleHolder;
                switch (type) {
                    case 0:
                        titleHolder = (TitleHolder) convertView.getTag();
                        break;
                    case 1:
                        holder = (ValueHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case 0:
                    CombireItem item = (CombireItem) getItem(position);
                    TitleHolder titleHolder = (TitleHolder) convertView.getTag();

                    // Header label colour follows the product type: 1 for the newbie section, 2
                    // for the first fixed section, anything else (3) for the second.
                    if (item.getProduct().getType() == 1) {
                        titleHolder.labelColor.setImageResource(R.drawable.ic_selling_tomato);
                    } else if (item.getProduct().getType() == 2) {
                        titleHolder.labelColor.setImageResource(R.drawable.ic_selling_blue);
                    } else {
                        titleHolder.labelColor.setImageResource(R.drawable.ic_selling_yerrow);
                    }

                    titleHolder.title.setText(item.getProduct().getTitle());
                    titleHolder.titleHint.setText(item.getProduct().getTitleHintText());

                    break;

                case 1:
                    CombireItem item2 = (CombireItem) getItem(position);
                    ValueHolder holder = (ValueHolder) convertView.getTag();
                    Product product = item2.getProduct();
                    // Tagging the row layout with its product tells the click listener which
                    // product was tapped.
                    holder.itemLayout.setTag(product);

                    // Recycled rows carry the previous product's progress, so it is reset before
                    // the type-specific progress below.
                    holder.numberProgressBar.setInitProgress(0);

                    double percent;
                    double originalPercent;
                    double addPercent;
                    double mixlendunit; // 最小投资
                    double quota; // 借款总额
                    double progressValue;

                    long success_count; // 已投的钱


                    // 单位百分号
                    percent = Double.parseDouble(product.getPercent() == null ? "0.00" : product.getPercent());
                    // Null rates parse as 0. Non-numeric rate text makes parseDouble throw.
                    originalPercent = Double.parseDouble(product.getORIGINAL_YEARRATE() == null ? "0.00" : product.getORIGINAL_YEARRATE());
                    addPercent = Double.parseDouble(product.getADD_YEARRATE() == null ? "0.00" : product.getADD_YEARRATE());
                    success_count = FilterParamsUtil.toLong(product.getSuccess_count(), 0L); // 已投的钱
                    mixlendunit = FilterParamsUtil.toDouble(product.getMixlendunit(), 0); // 最小投资
                    quota = FilterParamsUtil.toDouble(product.getQuota(), 0);  // 借款总额
                    // 执行进度 百分比
                    progressValue = (success_count * mixlendunit) / quota * 100;

                    EsunApplication application = ((EsunApplication) getActivity().getApplication());


                    // Type 1 rows (list1 experience products) always show a full ring, a buy
                    // prompt and the experience badge, and skip the progress, category and hint
                    // logic of the else branch.
                    if (product.getType() == 1) {
                        product.setRepayway("3");
                        holder.numberProgressBar.setProgress(100);
                        holder.number.setText("立即\n购买");
                        holder.typeTextView.setVisibility(View.VISIBLE);
                        holder.typeTextView.setCustomText("新手体验");
                        holder.typeTextView.setCustomBgColor(R.color.ex_green);
                        holder.typeTextView.setCustomTextColor(R.color.white);
                        holder.interestHint.setText("仅体验金可投");
                        holder.incomeHint.setText("到期返还收益");

                    } else {
                        holder.typeTextView.setVisibility(View.GONE);
                        // Any progress between 0 and 1 shows as 1, so a barely started product
                        // does not read 0%; for example, 0.4 becomes 1.
                        if (0 < progressValue && progressValue < 1) {
                            progressValue = 1;
                        }


                        // At 100 or more, the product is marked full and shown as sold out with an
                        // empty ring.
                        if (progressValue >= 100) {
                            holder.number.setText("已抢光");
                            holder.number.setTextColor(getResources().getColor(R.color.gray_));
                            holder.numberProgressBar.setProgress(0);
                            product.setIsFullScale(true);
                        } else {
                            // Isaudit must be non-null here; status "6" shows the failed text
                            // instead of a percentage.
                            if (product.getIsaudit().equals("6")) { // 流标
                                holder.number.setText("已流标");
                                holder.number.setTextColor(getResources().getColor(R.color.gainsboro));
                            } else {
                                holder.numberProgressBar.setProgress(0);
                                // The percentage text is truncated to a whole number; for example,
                                // 30.7 shows as 30%.
                                holder.number.setText((int) progressValue + "%");
                                product.setIsFullScale(false);
                                holder.number.setTextColor(getResources().getColor(R.color.redtomato));
                                Logger.t(TAG).d(!product.getIsaudit().equals("6") + "xxxxxx:" + product.getIsaudit());
                                if (!product.getIsaudit().equals("6")) {
                                    holder.numberProgressBar.setProgress((int) progressValue);
                                } else {
                                    holder.numberProgressBar.setProgress(0);
                                }
                            }

                        }

                        // Type 2 rows (list0 newbie products) get the newbie-only badge and
                        // repayway "6", which the hint and unit logic below rely on.
                        if (product.getType() == 2) {
                            product.setVip(false);
                            product.setRepayway("6");
                            holder.typeTextView.setVisibility(View.VISIBLE);
                            holder.typeTextView.setCustomText("新手专享");
                            holder.typeTextView.setCustomBgColor(R.color.black9);
                            holder.typeTextView.setCustomTextColor(R.color.white);

                        } else {

                            // Non-null categories other than "1" and "2", such as the "" set in
                            // handleResult, leave the badge hidden by the GONE set above.
                            if (product.getCategory() != null) {
                                if (product.getCategory().equals("1")) {   // 加息尊享
                                    // Rewriting the type to 3 persists on the Product, so the
                                    // click handler later opens DetailActivity for it.
                                    product.setType(3);
                                    product.setVip(true);
                                    holder.typeTextView.setVisibility(View.VISIBLE);
                                    holder.typeTextView.setCustomText("加息尊享");
                                    holder.typeTextView.setCustomBgColor(R.color.gloden);
                                    holder.typeTextView.setCustomTextColor(R.color.white);

                                } else if (product.getCategory().equals("2")) {   // 安全稳增
                                    product.setVip(false);
                                    holder.typeTextView.setVisibility(View.VISIBLE);
                                    holder.typeTextView.setCustomText("安全稳增");
                                    holder.typeTextView.setCustomBgColor(R.color.iyfubao_color);
                                    holder.typeTextView.setCustomTextColor(R.color.white);
                                }
                            } else {
                                product.setVip(false);
                                holder.typeTextView.setVisibility(View.GONE);
                            }
                        }

                        // The income hint comes from the application's map from repayway to text.
                        // Repayway "6" reuses the text for "3", and with no map or no repayway the
                        // hint is blank.
                        if (application.getRepaywayHints() != null && product.getRepayway() != null) {
                            holder.incomeHint.setText(application.getRepaywayHints().get(product.getRepayway()));


                            if (product.getRepayway().equals("6")) {
                                holder.incomeHint.setText(application.getRepaywayHints().get("3"));
                            }
                        } else {
                            holder.incomeHint.setText("");
                        }


                        // The total amount is cast to int before formatting, so fractions are
                        // dropped.
                        holder.interestHint.setText("募集总金额:" + STextUtils.formatAmount(String.valueOf((int) quota)) + "元");


                    }

                    // Repayways "3" and "6", or none (opened as 3), count terms in days; every
                    // other repayway counts in months.
                    if (product.getRepayway() == null || product.getRepayway().equals("3") || product.getRepayway().equals("6")) {
                        product.setNumberCompany("天");
                    } else {
                        product.setNumberCompany("个月");
                    }


                    // Title, grade, rate and term binding below applies to every product row, type
                    // 1 included.
                    holder.title.setText(product.getTitle());


                    // GRADE is shown with the EALC marker removed.
                    if (product.getGRADE() != null) {
                        holder.grade.setText(product.getGRADE().replace("EALC", ""));
                    }


                    // When there is an extra rate, the main text shows the original rate and the
                    // extra appears in its own view as "+rate%"; otherwise the main text shows
                    // percent. For example, originalPercent 8 and addPercent 1.5 build the main
                    // text from 8 and the add text from 1.5.
                    String percenttext = StringUtils.formatDecimal(addPercent > 0 ? originalPercent : percent) + "%";
                    String percentAddtext = "+" + StringUtils.formatDecimal(addPercent) + "%";


                    SpannableString s_percenttext = new SpannableString(percenttext);
                    // 字体设置15dp
                    int textSize = 15;
                    // Only the trailing '%' is sized to 15, and the true flag makes that unit dip.
                    s_percenttext.setSpan(new AbsoluteSizeSpan(textSize, true), s_percenttext.length() - 1, s_percenttext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    SpannableString s_peroid;
                    s_peroid = new SpannableString(product.getNumber() + product.getNumberCompany());
                    // The span covers only the unit suffix: the last character for the
                    // one-character day unit, the last two for the two-character month unit. For
                    // example, number 30 in days spans index 2 to 3.
                    s_peroid.setSpan(new AbsoluteSizeSpan(textSize, true), (product.getRepayway() == null || product.getRepayway().equals("3") || product.getRepayway().equals("6")) ? s_peroid.length() - 1 : s_peroid.length() - 2, s_peroid.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    SpannableString s_percentAddtext = new SpannableString(percentAddtext);
                    s_percentAddtext.setSpan(new AbsoluteSizeSpan(textSize, true), s_percentAddtext.length(), s_percentAddtext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.percent.setText(s_percenttext);
                    holder.time.setText(s_peroid);


                    // isAddXi records on the Product whether the extra-rate text was shown.
                    if (addPercent > 0) {
                        holder.addPercent.setText(s_percentAddtext);
                        product.setIsAddXi(true);
                    } else {
                        holder.addPercent.setText("");
                        product.setIsAddXi(false);
                    }

                    break;
            }

            return convertView;
        }

        public void setProducts(
                List<Product> products) {
            // The list is stored, but rows still come from items; the notify makes the list redraw
            // from items.
            this.products = products;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Receives the HBFX and BX counts from each successful response; it must be set before one
     * arrives.
     */
    private TextChangeNumberListener listener;

    public interface TextChangeNumberListener {
        void onFirstNumberChanged(int num);

        void onSecondNumberChanged(int num);
    }

    public void setTextChangeNumberListener(TextChangeNumberListener listener) {
        this.listener = listener;
    }

    /**
     * One list row. Type 0 is a section header whose Product carries only a title, a hint and a
     * colour type; type 1 is a product row.
     */
    public class CombireItem {
        private int type;

        private Product product;

        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        /**
         * getItemViewType reads this as the adapter's view type.
         */
        public int getType2() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }


}
