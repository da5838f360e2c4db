/*
 * Shows a paged, pull-to-refresh list of products fetched over the network, plus two counts from a
 * separate recommend request. onViewCreated sets up the list and refresh view, builds the adapter,
 * then calls reloadData, which resets the paging counters and sends both requests; load-more bumps
 * currentPage and sends one more page request. Each page response adds that page's list1 products
 * to products once, rebuilds displayProducts from them, grows initProgressFlags to match and
 * notifies the adapter, or swaps the list for the empty view when there is no data or an error.
 * The inner ProductAdapter renders the same displayProducts list object, so every change to it is
 * what the rows show.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.model.LicaiList;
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
import com.melletra.m.widget.RoundProgressBar;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.melletra.m.widget.refresh.views.XRefreshViewFooter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductFragmentBase extends Fragment{

	private static final String TAG = ProductFragmentBase.class.getSimpleName();

	@InjectView(R.id.recyclerView) RecyclerView mRecyclerView;
	@InjectView(R.id.xrefreshview) XRefreshView xRefreshView;
    @InjectView(R.id.emptyView) EmptyView mEmptyView;

    /**
     * Paging state. totalPage and totalCount come from the last successful response. currentPage
     * is the page being requested. lastLoadedPage is the page whose products were last added to
     * products. loadedCount is the number of products added since the last reloadData.
     */
    public int totalPage = 0;
	public int lastLoadedPage = 1, currentPage = 1, totalCount = 0, pageSize = 10;
    public int loadedCount = 0;
	/**
	 * Either "refresh" or "loading". Only "refresh" makes the next page response clear every list
	 * first. The initial "loading" is harmless on the first load because all lists start empty.
	 */
	public String loadState = "loading";
	public List<Product> topProducts = new ArrayList<Product>();
	/**
	 * products accumulates every loaded page in order; displayProducts is rebuilt from it on each
	 * response and may drop its first row, so positions in the two lists can differ by one.
	 */
	public List<Product> products = new ArrayList<Product>();
	public List<Product> displayProducts = new ArrayList<Product>();
    /**
     * Kept parallel to displayProducts by position: false until that row's progress bar has been
     * given its initial progress once.
     */
    public List<Boolean> initProgressFlags = new ArrayList<Boolean>();
	/**
	 * Sent as the second request parameter. A value of 2 skips reading the top list on page 1.
	 */
	public int productType = 3;
    public ProductAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_product2, container, false);
		// Fills the three @InjectView fields, so nothing may touch them before this returns.
		ButterKnife.inject(this, root);
		return root;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        Logger.init(TAG);
		
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setHeaderViewMarginBottom(getActivity(), 5);


		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
			@Override
            public void onRefresh() {
                loadState = "refresh";
                reloadData();
            }

			@Override
			public void onLoadMore(boolean isSlience) {
				// Stops paging when everything reported by the server is already loaded, or when
				// the total is 0 or 1. Example: totalCount 23 and loadedCount 20 still loads, and
				// loadedCount 30 stops and marks the footer.
				if (loadedCount >= totalCount || totalCount <= 1) {
					xRefreshView.stopLoadMore();
					if(adapter != null){
						adapter.setFootViewState(true);
					}
				} else {
					// currentPage moves ahead before the request; the response compares it to
					// lastLoadedPage to decide whether this page's products are new.
					currentPage++;
					Log.d(TAG,currentPage + "OnFootRefreshListener"+ loadedCount + "|"+ totalCount );
					loadState = "loading";
					loadLicaiPage();
				}
			}
		});

		// The adapter must exist before reloadData, because the page response calls
		// adapter.notifyDataSetChanged or notifyPageInserted.
		initAdapter();

        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                loadState = "refresh";
                reloadData();
            }
        });
		
		reloadData();
	}

	/**
	 * Resets paging to page 1 and sends the page and recommend requests independently, so their
	 * responses may arrive in either order. It does not clear any list; clearing happens in the
	 * response only when loadState is "refresh".
	 */
	public void reloadData() {
        if(adapter != null){
            adapter.setFootViewState(false);
        }
		lastLoadedPage = 1;
		currentPage = 1;
		loadedCount = 0;
		loadLicaiPage();
        loadRecommendData();
	}

    /**
     * Reads the HBFX and BX values, with unparsable ones becoming 0, and hands them to the
     * registered listener. setNumberChangeListener must have been called before a successful
     * response arrives.
     */
    public void loadRecommendData(){
        Api.getRecommendToloanRequest request = new Api.getRecommendToloanRequest();
        request.setResponseListener(new ClientResponseListener<Result<SellingProduct>>(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Result<SellingProduct> result) {

                if(error == null) {
                    String hbfx = result.getHBFX();
                    String bx = result.getBX();
                    numberChangeListener.onFirstNumberChanged(FilterParamsUtil.toInt(hbfx, 0));
                    numberChangeListener.onSecondNumberChanged(FilterParamsUtil.toInt(bx, 0));
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }
    /**
     * Receives the two counts from loadRecommendData: first the HBFX value, then the BX value.
     */
    public interface  TextChangeNumberListener{
        void onFirstNumberChanged(int number);
        void onSecondNumberChanged(int number);
    }

    public void setNumberChangeListener(TextChangeNumberListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    private TextChangeNumberListener numberChangeListener;

	public void loadLicaiPage() {
        // Returns without sending a request when the views are not bound.
        if(xRefreshView==null) return;
        // The network check only decides what is visible. The request below is sent either way,
        // and with no network the empty view is filled in only if nothing is on screen yet.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            xRefreshView.setVisibility(View.VISIBLE);
        }else{
            if(displayProducts.size() == 0) {
                //无网络，界面处理,
                xRefreshView.setVisibility(View.GONE);
                mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                mEmptyView.setEmptyMsg("网络开小差了");
                mEmptyView.setEmptyMsgDetail("确定网络连接正常？点击刷新");
            }
        }
		Api.getLicaiRequest request = new Api.getLicaiRequest(String.valueOf(currentPage),String.valueOf(productType));
		request.setResponseListener(new ClientResponseListener<Result<LicaiList>>(this) {
			@Override
			public boolean onResponse(VolleyError error, Result<LicaiList> result) {
				// Both indicators stop on every response, success or error, because the same
				// request serves pull-to-refresh and load-more.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				if (error == null) {
					totalPage = result.getTotal_page();
					totalCount = result.getTotal();
                    xRefreshView.setVisibility(View.VISIBLE);
					int startInsertPos = 0;
					if (loadState.equals("refresh")) {
						topProducts.clear();
						products.clear();
						displayProducts.clear();
                        initProgressFlags.clear();
					} else {
						// New rows start where the old list ended. Example: with 10 rows showing,
						// page 2's rows are inserted from position 10.
						startInsertPos = displayProducts.size();
					}
					if (currentPage == 1 && productType != 2) {
						topProducts = result.getLists().getList0();
						if (topProducts != null && topProducts.size() > 0) {
							// Marks the first top product with type 2, the value onBindViewHolder
							// gives its type-2 badge.
							topProducts.get(0).setType(2);
						}
					}
					// displayProducts is cleared in both modes and refilled from products, which
					// holds every page loaded so far.
					displayProducts.clear();
					List<Product> tempProducts = result.getLists().getList1();
					// A page's products are added only once. A response for the page already
					// recorded in lastLoadedPage is skipped, unless products is empty, as it is
					// right after a refresh clears it.
					if (currentPage != lastLoadedPage || products.size() == 0) {
						if (tempProducts != null && tempProducts.size() > 0){
							products.addAll(tempProducts);
							loadedCount += tempProducts.size();
						}
					}
					lastLoadedPage = currentPage;
					displayProducts.addAll(products);

                    // Drops the first row when UserCache.isLoggedIn(...) holds, getAbleBuyXSBid() is "0"
                    // and that row's repayway is "6". displayProducts is rebuilt each time, so
                    // this check repeats on every response.
                    if(UserCache.isLoggedIn(UserCache.getUser(getContext()))&&((EsunApplication)getActivity().getApplication()).getAccount().getAbleBuyXSBid().equals("0")){
                        if(0 < displayProducts.size() && "6".equals(displayProducts.get(0).getRepayway())){
                            displayProducts.remove(0);
                        }
                    }
                    // Inserts one false flag per new row from startInsertPos. On refresh the flags
                    // were cleared and startInsertPos is 0, so every row gets a fresh flag.
                    for(int i=startInsertPos; i<displayProducts.size(); i++){
                        initProgressFlags.add(i,false);
                    }
					// Page 1 redraws the whole list; later pages only announce the inserted range
					// so existing rows keep their state.
					if (currentPage == 1) {
						adapter.notifyDataSetChanged();
					} else {
						ProductFragmentBase.this.notifyPageInserted(startInsertPos);
					}
                    // An empty result hides the list and shows the empty view instead, whichever
                    // page was requested.
                    if(displayProducts.size()==0){
                        xRefreshView.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                        mEmptyView.setEmptyMsg("暂无数据");
                        mEmptyView.setEmptyMsgDetail("");
                    }

				} else {
                    //有网络，界面处理,
                    if(NetworkUtils.isNetworkAvailable(getActivity())){
                        xRefreshView.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                        mEmptyView.setEmptyMsg("后台君出去旅游了");
                        mEmptyView.setEmptyMsgDetail("");
                    }else{
                        xRefreshView.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                        mEmptyView.setEmptyMsg("网络开小差了");
                        mEmptyView.setEmptyMsgDetail("确定网络连接正常？点击刷新");
                    }
				}
				return false;
			}
		});
		VolleyManager.addRequest(getActivity(), request);
	}

    /**
     * Tells the adapter how many rows the latest page added. A full middle page counts as 10 rows.
     * The last page counts as totalCount % 10, or 10 when that is 0, so with a total of 23 the
     * third page inserts 3 rows. When lastLoadedPage is 1 the count is 11.
     */
    public void notifyPageInserted(int startPos){
        int itemCount = (lastLoadedPage == totalPage && totalCount%10 != 0)? totalCount%10 : 10;
        if (lastLoadedPage ==1){
            itemCount = 11;
        }
        adapter.notifyItemRangeInserted(startPos, itemCount);
    }
	public void initAdapter() {
		// The adapter keeps a reference to displayProducts itself, so later clear and addAll calls
		// on displayProducts change the adapter's rows directly.
		adapter = new ProductAdapter(displayProducts);
		mRecyclerView.setAdapter(adapter);

        XRefreshViewFooter xRfb = new XRefreshViewFooter(getActivity());
        // Footer view used while more pages load. setCircleColor gets 0 here.
        xRfb.setCircleColor(0);
        adapter.setCustomLoadMoreView(xRfb);

        // Each row's tag holds its Product, set in onBindViewHolder, so data can be cast back to
        // Product here.
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override public void onItemClickListener(View view, Object data) {
                Intent intent = new Intent();
                Product product = (Product) data;
                // Type 1 opens ExDetailActivity; every other type opens DetailActivity.
                if(product.getType() == 1){
                    intent.setClass(getActivity(), ExDetailActivity.class);
                }else {
                    intent.setClass(getActivity(), DetailActivity.class);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("PRODUCT", product);
                intent.putExtras(mBundle);
                // A missing repayway is sent as 3. A non-numeric repayway makes Integer.parseInt
                // throw NumberFormatException.
                intent.putExtra("REPAYWAY",Integer.parseInt(product.getRepayway()==null?String.valueOf(3):product.getRepayway()));
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());
            }
        });
	}


    /**
     * Renders each product as one row. Row state is written back onto the Product objects, such as
     * full scale, vip, type, number unit and the add-rate flag.
     */
    public class ProductAdapter extends BaseRecyclerAdapter<ProductAdapter.ViewHolder> {

        private List<Product> adapterProducts;
        private OnRecyclerItemClickListener itemClickListener = null;
        /**
         * A null list gives an empty private list. Otherwise the given list object is used as is,
         * so the first-row removal below also removes it from the caller's list.
         */
        public ProductAdapter(List<Product> products) {
            if(products == null){
                this.adapterProducts = new ArrayList<>();
            }else {
                this.adapterProducts = products;
                if(UserCache.isLoggedIn(UserCache.getUser(getContext()))&&((EsunApplication)getActivity().getApplication()).getAccount().getAbleBuyXSBid().equals("0")){
                    if(0 < adapterProducts.size() && products.get(0).getRepayway().equals("6")){
                        this.adapterProducts.remove(0);
                    }
                }
            }
        }

        public void setItemClickListener(OnRecyclerItemClickListener listener){
            this.itemClickListener = listener;

        }

        /**
         * Every row uses the same view type, 0.
         */
        @Override public int getAdapterItemViewType(int position) {
            return 0;
        }

        @Override public ProductAdapter.ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_new, parent, false);
            return new ViewHolder(view);
        }

        @Override public void onBindViewHolder(ViewHolder viewHolder, int position, boolean isItem) {
            // Holders are kept out of recycling, so a bound row is not reused for another
            // position.
            viewHolder.setIsRecyclable(false);
            Product product = adapterProducts.get(position);

            // Missing percent and year-rate strings count as "0.00". Other non-numeric values make
            // Double.parseDouble throw.
            double percent = Double.parseDouble(product.getPercent() == null ? "0.00": product.getPercent());
            double originalYearRate = Double.parseDouble(product.getORIGINAL_YEARRATE() == null ? "0.00": product.getORIGINAL_YEARRATE());
            double add_yearrate = Double.parseDouble(product.getADD_YEARRATE() == null?"0.00":product.getADD_YEARRATE());
            double quota = FilterParamsUtil.toDouble(product.getQuota(), 0);
            // Progress is success_count times mixlendunit as a share of quota, in percent.
            // Example: 30 × 100 / 10000 × 100 = 30.
            double progressRate = FilterParamsUtil.toLong(product.getSuccess_count(), 0l) * FilterParamsUtil.toDouble(product.getMixlendunit(), 0) / quota * 100;
            EsunApplication application = (EsunApplication) getActivity().getApplication();
            // Type 1 rows always show a full bar and fixed texts, and skip the progress, badge and
            // repayway hint logic below.
            if(product.getType() == 1){
                viewHolder.progressBar.setProgress(100);
                viewHolder.numberView.setText("立即\n购买");
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setCustomText("新手体验");
                viewHolder.typeView.setCustomBgColor(R.color.ex_green);
                viewHolder.typeView.setCustomTextColor(R.color.white);
                viewHolder.jixiHintView.setText("今天投今天计息");
                viewHolder.shouyiHintView.setText("到期返还收益");
            }else{
                // A progress between 0 and 1, for example 0.4, is raised to 1 so a started product
                // never shows 0%.
                if (progressRate > 0 && progressRate < 1) {
                    progressRate = 1;
                }
                // Checked before isaudit, so a full product shows the full-scale text even when
                // isaudit is "6". Its bar is set to 0 and isFullScale is marked.
                if(progressRate >= 100){
                    viewHolder.numberView.setText("已满标");
                    viewHolder.numberView.setTextColor(getResources().getColor(R.color.gray_));
                    viewHolder.progressBar.setProgress(0);
                    product.setIsFullScale(true);
                }else if(product.getIsaudit().equals("6")){
                    viewHolder.numberView.setText("已流标");
                    viewHolder.numberView.setTextColor(getResources().getColor(R.color.gainsboro));
                }else {
                    viewHolder.numberView.setText((int) progressRate + "%");
                    product.setIsFullScale(false);
                    viewHolder.numberView.setTextColor(getResources().getColor(R.color.redtomato));
                    Log.d("@Cundong" +position,""+String.valueOf(initProgressFlags.get(position)));
                    // The first bind of a position calls setInitProgress and sets its flag; later
                    // binds of that position call setProgress instead.
                    if (!initProgressFlags.get(position)&&!product.getIsaudit().equals("6")) {
                        viewHolder.progressBar.setInitProgress((int) progressRate);
                        initProgressFlags.set(position,true);
                    } else {
                        if(!product.getIsaudit().equals("6")){
                            viewHolder.progressBar.setProgress((int) progressRate);
                        }else {
                            viewHolder.progressBar.setProgress(0);
                        }
                    }
                }
                // Type 2 takes priority over category. Category "1" also rewrites the product's
                // type to 3 and marks it vip; category "2" gets its own badge; any other category
                // hides the badge.
                if (product.getType() == 2) {
                    product.setVip(false);
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    viewHolder.typeView.setCustomText("新手专享");
                    viewHolder.typeView.setCustomBgColor(R.color.black9);
                    viewHolder.typeView.setCustomTextColor(R.color.white);
                } else if(product.getCategory().equals("1")) {
                    product.setType(3);
                    product.setVip(true);
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    viewHolder.typeView.setCustomText("加息尊享");
                    viewHolder.typeView.setCustomBgColor(R.color.gloden);
                    viewHolder.typeView.setCustomTextColor(R.color.white);
                }else {
                    product.setVip(false);
                    if(product.getCategory().equals("2")){
                        viewHolder.typeView.setVisibility(View.VISIBLE);
                        viewHolder.typeView.setCustomText("安全稳增");
                        viewHolder.typeView.setCustomBgColor(R.color.iyfubao_color);
                        viewHolder.typeView.setCustomTextColor(R.color.white);
                    }else {
                        viewHolder.typeView.setVisibility(View.GONE);
                    }
                }

                // The hint text is looked up by repayway, but repayway "6" uses the hint stored
                // under "3". With no hint map or no repayway the text is emptied.
                if(application.getRepaywayHints() != null && product.getRepayway() != null){
                    viewHolder.shouyiHintView.setText((CharSequence) application.getRepaywayHints().get(product.getRepayway()));
                    if(product.getRepayway().equals("6")){
                        viewHolder.shouyiHintView.setText((CharSequence) application.getRepaywayHints().get("3"));
                    }
                }else{
                    viewHolder.shouyiHintView.setText("");
                }
                // quota is cut to an int before formatting, so any fraction is dropped.
                viewHolder.jixiHintView.setText("募集总金额:"+ STextUtils.formatAmount(String.valueOf((int)quota)) + "元");
            }

            // Repayways "3" and "6", or none, mean the term is in days; every other value means months.
            if(product.getRepayway() == null || product.getRepayway().matches("3|6")){//repayway
                product.setNumberCompany("天");//number Unit
            }else {
                product.setNumberCompany("个月");
            }
            viewHolder.titleView.setText(product.getTitle());
            // getGRADE must not be null here; the substring "EALC" is removed wherever it appears.
            viewHolder.gradeView.setText(product.getGRADE().replace("EALC",""));
            // With an added rate, the main figure is the original year rate and the addition shows
            // separately as "+x%"; without one, percent is shown.
            String percentString = (add_yearrate>0?StringUtils.formatDecimal(originalYearRate) : StringUtils.formatDecimal(percent)) + "%";
			
            String percentAddString = "+" + StringUtils.formatDecimal(add_yearrate)+ "%";
            SpannableString ss1= new SpannableString(percentString);
            // Only the trailing "%" gets the 15dp size, because the span covers the last
            // character.
            ss1.setSpan(new AbsoluteSizeSpan(15,true),ss1.length()-1,ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字体大小
            String timeString = product.getNumber()+product.getNumberCompany();
            SpannableString ss2 = new SpannableString(timeString);
            // The smaller size covers the unit only: one character for the day unit and two for
            // the month unit. Example: "30天" spans index 2 to 3.
            ss2.setSpan(new AbsoluteSizeSpan(15,true),(product.getRepayway() == null || product.getRepayway().matches("3|6"))?ss2.length()-1:ss2.length()-2,ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下标标字体大小
            SpannableString ss3= new SpannableString(percentAddString);
            ss3.setSpan(new AbsoluteSizeSpan(15,true),ss3.length(),ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上标字体大小
            viewHolder.percentView.setText(ss1);
            viewHolder.timeView.setText(ss2);
            if (add_yearrate > 0) {
                viewHolder.percentAddView.setText(ss3);
                // displayProducts is the same list as adapterProducts, so this flags the product
                // bound to this row.
                displayProducts.get(position).setIsAddXi(true);
            } else {
                viewHolder.percentAddView.setText("");
                displayProducts.get(position).setIsAddXi(false);
            }
            viewHolder.itemView.setTag(product);
        }

        /**
         * The row count is the size of the shared list, so it changes whenever displayProducts
         * changes.
         */
        @Override public int getAdapterItemCount() {
            return adapterProducts.size();
        }

		/**
		 * Inserts into the shared list and announces just that position. initProgressFlags is not
		 * grown here.
		 */
		public void addItem(Product product, int position) {
			adapterProducts.add(position, product);
			notifyItemInserted(position);
		}
		
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView percentView;
            public TextView numberView;
            public TextView timeView;
            public TextView gradeView;
            public RoundProgressBar progressBar;
            public HalfCircleTextView typeView;
            public TextView jixiHintView;
            public TextView percentAddView;
            public TextView shouyiHintView;
            public View itemView;
            public ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                percentView = (TextView) itemView.findViewById(R.id.percent);
                numberView = (TextView) itemView.findViewById(R.id.number);
                timeView = (TextView) itemView.findViewById(R.id.time);
                gradeView = (TextView) itemView.findViewById(R.id.grade);
                progressBar = (RoundProgressBar) itemView.findViewById(R.id.number_progressbar);
                typeView = (HalfCircleTextView) itemView.findViewById(R.id.type_textView);
                jixiHintView = (TextView) itemView.findViewById(R.id.jixiHintTextView);
                percentAddView = (TextView) itemView.findViewById(R.id.percentAdd);
                shouyiHintView = (TextView) itemView.findViewById(R.id.shouyiHintTextView);
                this.itemView = itemView;
                // Passes the view's tag, which onBindViewHolder sets to the bound Product, to the
                // listener. Clicks before a listener is set are ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if(itemClickListener != null){
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }
	
}
