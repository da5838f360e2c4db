/*
 * Shows a paged list of ballot records of one type, with pull-to-refresh, load-on-scroll and an
 * empty state. onViewCreated wires up the list, its footer-capable wrapper adapter and the
 * listeners, then posts the first loadRecords call. loadRecords sends a Volley request for
 * currentPage; its handler drops stale replies, appends new items to the list shared with the
 * adapter, and moves lastPage forward. The scroll listener asks for lastPage + 1 while loadedCount
 * is below the server total, and refresh resets every paging counter to page 1 before reloading.
 * Tapping a row opens a detail screen for that record.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.model.Result;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.ui.main.InvestmentDetailActivity;
import com.melletra.m.ui.main.MyBallotRecordActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BallotSettleFragment extends Fragment {

	/**
	 * Sent as the request's type parameter and stamped onto each record as it is bound.
	 */
	private int recordType = 3;

	/**
	 * Wraps ProductAdapter so the list can carry the loading footer; every change notification
	 * goes through this wrapper.
	 */
	private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
	/**
	 * 每页数量
	 */
	private static int PAGE_SIZE = 10;
	/**
	 * 总条数
	 */
	private static int PAGE_TOTAL = 0;

	/**
	 * 已载入数量(累计)
	 */
	private int loadedCount = 0;

	/**
	 * 已载入page，当请求成功之后才进行赋值。
	 */
	private int lastPage = 1;

	/**
	 * 新的请求的currentPage
	 */
	private int currentPage = 1;

	/**
	 * The same list instance is handed to ProductAdapter, so clearing or appending here changes
	 * what the adapter shows.
	 */
	List<MyBallotRecord> records = new ArrayList<MyBallotRecord>();
	
	@InjectView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	
	@InjectView(R.id.emptyView)
	EmptyView mEmptyView;
	
	@InjectView(R.id.swipeRefreshWidget)
	SwipeRefreshLayoutManager mSwipeRefreshWidget;
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inc_tab_list, container, false);
		// Fills the @InjectView fields; onViewCreated relies on them being set.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView.setHasFixedSize(true);
		// 线性布局
		LinearLayoutManager layout = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layout);
		// 下拉刷新
		mSwipeRefreshWidget.initView(1);
		// A pull-down gesture runs a full refresh from page 1.
		mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		ProductAdapter adapter = new ProductAdapter(records);
		// Footer states set through RecyclerViewStateUtils appear inside this wrapper.
		wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

		mRecyclerView.setAdapter(wrapperAdapter);

		adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {

			@Override
			public void onItemClickListener(View itemView, Object data) {
				Intent intent = new Intent();
				// data is the Integer position tag set in onBindViewHolder, so it indexes straight
				// into records.
				int pos = (Integer) data;

				Bundle bundle = new Bundle();
				bundle.putSerializable("PRODUCT", records.get(pos));
				intent.putExtras(bundle);
				intent.setClass(getActivity(), InvestmentDetailActivity.class);
				startActivity(intent);
				IntentUtil.enterAnimation(getActivity());
			}
		});

		mRecyclerView.addOnScrollListener(scrollListener);

		/**
		 * 实现首次加载
		 */
		mSwipeRefreshWidget.post(new Runnable() {
			@Override
			public void run() {
				// Posted to the view's message queue, so the first load runs after onViewCreated
				// has returned.
				loadRecords();
			}
		});

		// Tapping the empty-state view also restarts loading from page 1.
		mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
			@Override
			public void onClick(View view) {
				refresh();
			}
		});
	}

	/**
	 * 重新加载数据
	 */
	private void refresh() {
		records.clear();// 务必要清空原有列表。
		// With lastPage and currentPage both at 1 and records empty, the success handler will
		// append page 1 again.
		lastPage = 1;
		currentPage = 1;
		loadedCount = 0;
		loadRecords();
		// The load is asynchronous, so this notify shows the cleared list before any response
		// arrives.
		refreshAdapter();
	}

	/**
	 * 加载数据
	 */
	private void loadRecords() {
		// The network check only switches the views; the request below is sent either way.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			mSwipeRefreshWidget.setVisibility(View.VISIBLE);
		} else {
			mSwipeRefreshWidget.setVisibility(View.GONE);
			mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
			mEmptyView.setEmptyMsg("网络开小差了");
			mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
		}
		
		// Captured so the handler can tell whether this reply is still wanted: if a refresh resets
		// currentPage to 1 while page 3 is in flight, page 3's reply is dropped.
		final int requestPage = currentPage;
		Api.getMyBallotRecordListRequest request = new Api.getMyBallotRecordListRequest(
				String.valueOf(recordType), String.valueOf(currentPage));

		request.setResponseListener(new ClientResponseListener(getActivity()) {
			@Override
			public boolean onResponse(VolleyError error, Object response) {
				return handleResponse(error,
						(Result<MyBallotRecord>) response);
			}
			
			// Returns false on every path, whether the reply was stale or used.
			public boolean handleResponse(VolleyError error,
					Result<MyBallotRecord> result) {
				// A response for a page other than the one now expected is outdated.
				if (requestPage != currentPage) {
					return false;
				}
				if (error == null) {
					// 成功
					PAGE_TOTAL = result.getTotal();

					List<MyBallotRecord> lists = result.getList();

					// For an empty page, lastPage and the footer are left unchanged.
					if (lists == null || lists.size() == 0) {
						mSwipeRefreshWidget.setVisibility(View.GONE);
						mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
						mEmptyView.setEmptyMsg("暂无投资记录");
						mEmptyView.setEmptyMsgDetail("标的还没有到期，耐心等待或者去购买新标吧！");
					} else {
						mSwipeRefreshWidget.setVisibility(View.VISIBLE);
						// Skips appending when this page was already loaded: after page 2 succeeds
						// (lastPage 2), a retry of page 2 finds currentPage == lastPage with
						// records present and adds nothing. A first page after refresh passes,
						// because records is empty.
						if (!(currentPage == lastPage && records.size()!= 0)) {
							records.addAll(lists);
							loadedCount += lists.size();
						}
						// lastPage moves only on a non-empty success, and the scroll listener
						// builds the next page number from it.
						lastPage = currentPage;
						refreshAdapter();
						// Resetting the footer from Loading lets onLoadNextPage start the next
						// page.
						RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
					}
				} else {
					// currentPage is left as it was, so the retry button asks for the same page
					// again.
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
							PAGE_SIZE, LoadingFooter.State.NetWorkError, retryClickListener);
				}
				// Runs for every non-stale reply, success or error, so the pull indicator always
				// stops.
				mSwipeRefreshWidget.setRefreshingChild(false);
				return false;
			};
		});
		VolleyManager.addRequest(getActivity(), request);
		
		// When offline, the footer shows the error and retry button at once.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
					PAGE_SIZE, LoadingFooter.State.NetWorkError, retryClickListener);
		}		
	}

	/**
	 * 刷新列表
	 */
	private void refreshAdapter() {
		// Notifies the wrapper, not the inner adapter, so footer positions stay consistent.
		wrapperAdapter.notifyDataSetChanged();
	}

	private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);

			// While a page is in flight the footer reads Loading; returning here avoids a second
			// request for the same page.
			if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
				Log.d("@LoadMore", "the state is Loading, just wait..");
				return;
			}

			// PAGE_TOTAL is the server's total count. With a total of 25, pages load at 10 and 20
			// loaded items; at 25 the footer switches to TheEnd.
			if (loadedCount < PAGE_TOTAL) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(getActivity(),
						mRecyclerView, PAGE_SIZE, LoadingFooter.State.Loading, null);
				// The page after lastPage, which only catches up in the success handler, so a
				// failed page is asked for again rather than skipped.
				currentPage = lastPage + 1;
				loadRecords();
			} else {
				// the end
				RecyclerViewStateUtils.setFooterViewState(getActivity(),
						mRecyclerView, PAGE_SIZE, LoadingFooter.State.TheEnd, null);
			}
		}
	};

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reloads currentPage unchanged; if that page had in fact been stored, the duplicate
			// check in the handler skips appending it.
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
					PAGE_SIZE, LoadingFooter.State.Loading, null);
			loadRecords();
		}
	};

	/**
	 * An inner class, so binding reads the fragment's recordType and activity.
	 */
	public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

		private OnRecyclerItemClickListener itemClickListener = null;

		private List<MyBallotRecord> records;

		/**
		 * Keeps the caller's list itself, not a copy.
		 */
		public ProductAdapter(List<MyBallotRecord> lists) {
			records = lists;
		}

		@Override
		public int getItemCount() {
			return records.size();
		}

		public void setOnItemClickListener(
				OnRecyclerItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
															int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_invest_record, parent, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ProductAdapter.ViewHolder viewholder, final int position) {
			// position indexes the shared list directly; the wrapper's footer never reaches this
			// adapter.
			final MyBallotRecord record = records.get(position);
			// 记录返回请求的record类型
			record.setRecord_type(recordType);

			viewholder.mTitleTextView.setText(record.getTitle()
					+ record.getGrade());
			viewholder.mAmountTextView.setText(STextUtils.formatAmount(record
					.getAlsoprincipal()));
			viewholder.mPercentTextView.setText("+" + record.getAlsointerest());

			EsunApplication app = (EsunApplication) getActivity()
					.getApplication();
			MyBallotRecordActivity.updateRecordView(record,
					viewholder.mStateTextView, 
					viewholder.mBallotTimeTextView, app,
					3);

			// Holders are reused, so the tag is reset on every bind; the row click passes it on as
			// the position.
			viewholder.rootView.setTag(position);
		}

		/**
		 * Each holder injects its views once and installs one click listener; the listener reads
		 * itemClickListener at click time, so one set later still takes effect.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			@InjectView(R.id.amount)
			TextView mAmountTextView;
			@InjectView(R.id.percent)
			TextView mPercentTextView;
			@InjectView(R.id.title)
			TextView mTitleTextView;
			@InjectView(R.id.ballot_time)
			TextView mBallotTimeTextView;
			@InjectView(R.id.state)
			TextView mStateTextView;

			public View rootView;


			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.inject(this, itemView);

				rootView = itemView;

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Clicks do nothing until setOnItemClickListener has been called.
						if (itemClickListener != null) {
							itemClickListener.onItemClickListener(view, view.getTag());
						}
					}
				});
			}
		}

	}
}
