/*
 * Shows a list of vouchers fetched by type, with pull-to-refresh, a tap-to-retry empty view and
 * load-more on scroll. onViewCreated sets up the list and listeners and posts the first load;
 * loadVouchers sends a request for requestType, and its callback stores the totals, replaces the
 * vouchers list and rebuilds the adapters through setupAdapter. The paging counters are shared by
 * the scroll listener, refreshList and the response handler, and the footer state doubles as the
 * in-flight flag. Tapping a row sends a broadcast and closes the host activity.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Fragment备注Fragment中的数据加载
 * 
 */
public class VoucherNoUseFragment extends Fragment {

    @InjectView(R.id.emptyView) EmptyView mEmptyView;
    @InjectView(R.id.recyclerView) RecyclerView mRecyclerView; 
    @InjectView(R.id.swipeRefreshWidget) SwipeRefreshLayoutManager mSwipeRefreshWidget; 
	/**
	 * Replaced on every setupAdapter call, together with wrapperAdapter.
	 */
	VoucherAdapter adapter;
	
	private int totalPages = 0;	//总页数
	private int currentPage = 1;//当前页数
	private int requestPage = 1;//需要请求的页数
	private int totalCount = 0;	//总计数量
	private int pageSize = 10;	//页面大小
	/**
	 * Set to the size of the latest non-empty response and compared with totalCount to decide
	 * whether scrolling loads another page.
	 */
	private int loadedCount = 0;//已加载的数量
	/**
	 * Stays null until setupAdapter runs, and refreshAdapter dereferences it, so setupAdapter must
	 * have run first; onResume does this before any user refresh can happen.
	 */
	private HeaderAndFooterRecyclerViewAdapter wrapperAdapter = null;
	private List<Voucher> vouchers = new ArrayList<Voucher>();
	/**
	 * Sent as a string and is the only value the request is built from.
	 */
	private int requestType = 1;//请求类型
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.inc_tab_list, container, false);
		ButterKnife.inject(this, contentView);
		return contentView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshWidget.initView(1);
        //下拉刷新接口监听;
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	refreshList();
            }
        });
        // Posting defers the first load until this setup has finished and the widget's message
        // queue runs it.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
            	loadVouchers();
            }
        });
        //往下滑动，加载更多;
        mRecyclerView.addOnScrollListener(loadMoreListener);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The adapters are rebuilt from the current vouchers list, so returning to the fragment
		// shows the last data loaded.
		setupAdapter();
	}
	/**
	 * 重载刷新
	 */
	private void refreshList(){
		// Resetting to page 1 means the next load-more moves requestPage to 2.
		currentPage = requestPage = 1;
		loadedCount = 0;
		loadVouchers();
		// The existing wrapper is notified at once, before the reply arrives; a non-empty reply
		// then replaces the adapters anyway.
		refreshAdapter();
	}
	
	/**
	 * 加载
	 */
	private void loadVouchers() {
        // The network check only decides what is shown; the request below is sent either way.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
        	mSwipeRefreshWidget.setVisibility(View.VISIBLE);
		} else {
			mSwipeRefreshWidget.setVisibility(View.GONE);
	    	mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
	    	mEmptyView.setEmptyMsg("网络开小差了");
	    	mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
		}
		Api.getVoucherListRequest request = new Api.getVoucherListRequest(String.valueOf(requestType));
		request.setResponseListener(new ClientResponseListener(getActivity()) {
			@SuppressWarnings("unchecked")
			@Override
			public boolean onResponse(VolleyError error, Object object) {
				return handleResponse(error, (Result<Voucher>) object);
			}
			public boolean handleResponse(VolleyError error, Result<Voucher> object) {
				// On error the list and counters stay as they were, and only the refreshing
				// indicator is cleared below.
				if (error == null) {
					totalPages = object.getTotal_page();
					totalCount = object.getTotal();
					// Each response replaces the field with that response's list (a null list
					// counts as empty), so the adapter must be rebuilt for it to show the new list.
					vouchers = object.getList() != null ? object.getList() : new ArrayList<Voucher>();
					// An empty reply hides the list and shows the empty message, and leaves
					// currentPage and loadedCount unchanged.
					if(vouchers.size() == 0 ){
	                	mSwipeRefreshWidget.setVisibility(View.GONE);
	                	mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
	                	mEmptyView.setEmptyMsg("暂无记录");
	                	mEmptyView.setEmptyMsgDetail("");
	                }else{
	                	mSwipeRefreshWidget.setVisibility(View.VISIBLE);
	                	currentPage = requestPage;
	            		// This counts only the current reply, e.g. a total of 25 and a reply of 10
	            		// give 10 < 25, so scrolling to the end asks for another page.
	            		loadedCount = vouchers.size();
	            		setupAdapter();
	            		// Setting the footer back to Normal lets the scroll listener start another
	            		// load.
	            		RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
	                }
				}
				// Runs after both success and error so the refresh spinner always stops.
				mSwipeRefreshWidget.setRefreshingChild(false);
				return false;
			}
			
		});
		VolleyManager.addRequest(getActivity(), request);
        // When offline, the footer shows the network error and gets retryClickListener so the user
        // can try again.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {    
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryClickListener);      
        }
	}
	/**
	 * 重试事件
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marking the footer as Loading first makes onLoadNextPage ignore scrolls until a
            // reply resets it.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadVouchers();
        }
    };
    /**
     * 加载更多
     */
    private EndlessRecyclerOnScrollListener loadMoreListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A footer in the Loading state means a request is still pending, so the scroll is
            // ignored to avoid a second one.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@jdoe", "the state is Loading, just wait..");
                return; }
            // When loadedCount has reached totalCount, e.g. 0 of 0, the footer shows TheEnd and no
            // request is sent.
            if (loadedCount < totalCount) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                requestPage++;
                loadVouchers();
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    
    /**
     * 刷新Adapter
     */
    private void refreshAdapter(){
		wrapperAdapter.notifyDataSetChanged();
    }
    /**
     * 设置Adapter
     */
    private void setupAdapter(){
    	// Each call builds a new adapter and wrapper around the current list and sets a new click
    	// listener, so holders from the old adapter are dropped.
    	adapter = new VoucherAdapter(vouchers);
    	wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
		mRecyclerView.setAdapter(wrapperAdapter);
		adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
			@Override
			public void onItemClickListener(View v, Object o) {
				Intent intent;
				// The tapped voucher's tag arrives as o, but the broadcast carries only the fixed
				// action; the activity is then finished and its exit animation applied.
				intent = new Intent("com.ealicai.android.VOUCHER_ACTION");
				getActivity().sendBroadcast(intent);
				getActivity().finish();
				IntentUtil.exitAnimation(getActivity());
			}
		});
    }
	
	/**
	 * Creates rows through createHolder and fills them through bindHolder; the RecyclerView
	 * callbacks at the end only cast and delegate to these two.
	 */
	public class VoucherAdapter extends RecyclerView.Adapter {
        private List<Voucher> vouchers;
    	private OnRecyclerItemClickListener itemClickListener = null;
    	    	
    	public VoucherAdapter(List<Voucher> list) {
    		this.vouchers = list;
    	}
    	public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
    		this.itemClickListener = listener;
    	}

    	public ViewHolder createHolder(ViewGroup arg0, int arg1) {

    		View rootView = LayoutInflater.from(arg0.getContext())
    				.inflate(R.layout.item_voucher, arg0, false);
    		ViewHolder holder = new ViewHolder(rootView);
    		return holder;
    	}
    	public void bindHolder(ViewHolder holder, int position) {
    		Voucher v = vouchers.get(position);
    		//balance
    		double balanceDouble = Double.parseDouble(v.getMoney());
    		if(balanceDouble > (int)balanceDouble){
    			holder.mBalanceTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(balanceDouble)));
    		}else{
    			holder.mBalanceTextView.setText(""+(int)balanceDouble);
    		}
    		holder.mMsgHintTextView.setText(v.getPemark());
    		// The limit description is added after the minimum amount only when it is non-empty.
    		if (TextUtils.isEmpty(v.getLimitDec())) {
    			holder.mMsgHint2TextView.setText(String.format("*满%s元可用", v.getLimit_money()));
			} else {
				holder.mMsgHint2TextView.setText(String.format("*满%s元可用,%s", v.getLimit_money(), v.getLimitDec()));
			}
			holder.mMsgTextView.setText(v.getName());
			// Every row hides the state image and is drawn fully opaque, since a recycled holder
			// could otherwise keep another row's look.
			holder.mItemStateView.setVisibility(View.GONE);
			holder.mVoucharBgLayout.setAlpha(1.0f);
    		
    		String validityString2 = DateUtils.formatDate(v.getValid_d_e());
    		holder.mValidityTextView.setText("有效期至"+validityString2);
    		
    		
    		// The tag holds the voucher's status and is passed to the click listener as its second
    		// argument.
    		holder.rootView.setTag(v.getV_stat());
    	}
    	@Override
    	public int getItemCount() {
    		return vouchers.size();
    	}
        
    	public class ViewHolder extends RecyclerView.ViewHolder {
    		public View rootView;
    		@InjectView(R.id.balance_textView) TextView mBalanceTextView;
    		@InjectView(R.id.validity_textView) TextView mValidityTextView;
    		@InjectView(R.id.msg_textView) TextView mMsgTextView;
    		@InjectView(R.id.hint) TextView mMsgHintTextView;
    		@InjectView(R.id.hint2) TextView mMsgHint2TextView;
    		@InjectView(R.id.itemstate_view) ImageView mItemStateView;
    		@InjectView(R.id.vouchar_layout) FrameLayout mVoucharBgLayout;
    		public ViewHolder(View arg0) {
    			super(arg0);
    			ButterKnife.inject(this, arg0);
    			rootView = arg0;
    			// The listener field is read at click time, so a listener set after the holder was
    			// created still receives the click, and a null one makes the click do nothing.
    			arg0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClickListener(v, v.getTag());
						}
					}
				});
    		}
    	}
        
    	@Override
    	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
    		this.bindHolder((ViewHolder) arg0, arg1);
    	}
    	@Override
    	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
    		return this.createHolder(arg0, arg1);
    	}
    }
}
