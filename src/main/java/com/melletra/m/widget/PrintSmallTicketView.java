/*
 * Shows a list of name/amount rows that can switch between a loading state and a list state inside
 * one inflated layout. The constructor inflates and binds the layout and measures the main
 * layout's natural height once. setData creates or refills the inner adapter and then calls
 * initListData, which shows the list, hides the loading view and starts startAnim. startAnim
 * measures the main layout again and slides it from the height difference back to its resting
 * place. Row clicks go from each holder through the adapter's OnRecyclerItemClickListener to the
 * listener set on this view, carrying the row's model as the tag.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.PrintSmallTicketModel;
import com.melletra.m.tools.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrintSmallTicketView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = PrintSmallTicketView.class.getSimpleName();
    @InjectView(R.id.loading_view)
    LinearLayout mLoadingView;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.listLayout)
    LinearLayout mlistLayout;
    @InjectView(R.id.mainLayout)
    LinearLayout mMainLayout;

    private Context mContext;
    private PrintSmallTicketAdapter adapter;

    /**
     * Animation state: loadingViewHeight is measured once in the constructor, while listViewHeight
     * and fromYDelta are recomputed on each startAnim.
     */
    float fromYDelta;
    int loadingViewHeight = 0;
    int listViewHeight = 0;

    public PrintSmallTicketView(Context context) {
        this(context, null);
        Logger.t(TAG);
        Logger.d("匹配标自定义View初始化");

    }

    public PrintSmallTicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PrintSmallTicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // The layout is inflated without a root, so the fields must be injected from mView before
        // mMainLayout is measured below; addView then gives it this FrameLayout's default layout
        // params.
        View mView = LayoutInflater.from(context).inflate(R.layout.inc_print_ticket, null);
        ButterKnife.inject(this, mView);
        addView(mView);

        // UNSPECIFIED specs with size 0 let mMainLayout report its unconstrained natural height.
        // This height is taken in the inflated state, before any data is set.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mMainLayout.measure(w, h);
        loadingViewHeight = mMainLayout.getMeasuredHeight();


        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip a full relayout on item updates.
        mRecyclerView.setHasFixedSize(true);
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        Logger.d("loadingVie的高度：" + loadingViewHeight);
    }

    private OnPrintSmallTicketItemClickListener listener;

    /**
     * Switches to the list state and animates; setData calls this after every data change.
     */
    public void initListData() {
        mlistLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        startAnim();
    }

    /**
     * Only toggles visibility; no heights are measured and no animation runs.
     */
    public void showLoading() {

        mlistLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

    }

    private void startAnim() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mMainLayout.measure(w, h);
        listViewHeight = mMainLayout.getMeasuredHeight();
        Logger.d("list数据的高度：" + listViewHeight);

        // With a 200 px height in the inflated state and a 500 px list height, fromYDelta is -300,
        // so the layout starts 300 px higher and slides down to 0.
        fromYDelta = loadingViewHeight - listViewHeight;
        Logger.d("计算之后要定位的高度：" + fromYDelta);

        Logger.d("动画开始...");
        // AnimationSet(true) gives its children a shared interpolator, and the 500 ms duration set
        // on the set applies to the translate inside it.
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Arguments are fromX, toX, fromY, toY in pixels, so only vertical movement happens,
        // ending at the layout's normal position.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, fromYDelta, 0);
        mAnimationSet.setDuration(500);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mMainLayout.startAnimation(mAnimationSet);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * The first call builds the adapter and wires click forwarding; later calls only swap the
     * adapter's list. A null list becomes an empty one in either path.
     */
    public void setData(List<PrintSmallTicketModel> data) {
        if (adapter == null) {
            adapter = new PrintSmallTicketAdapter(data);
            adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClickListener(View view, Object t) {
                    // The listener field is read at click time, so a listener set after setData
                    // still receives clicks.
                    if (listener != null) {
                        listener.onPrintSmallTicketItemClick(view, t);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
        initListData();

    }

    public void setOnPrintSmallTicketItemClickListener(OnPrintSmallTicketItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * o is the view tag set in onBindViewHolder, which is the PrintSmallTicketModel of the clicked
     * row.
     */
    public interface OnPrintSmallTicketItemClickListener {
        public void onPrintSmallTicketItemClick(View v, Object o);
    }

    /**
     * An inner (non-static) class, because onCreateViewHolder inflates rows with the outer view's
     * mContext.
     */
    public class PrintSmallTicketAdapter extends RecyclerView.Adapter<PrintSmallTicketAdapter.ViewHolder> {
        public List<PrintSmallTicketModel> mData;

        /**
         * A null list becomes an empty ArrayList; otherwise the caller's list reference is stored
         * as is, so add changes that list.
         */
        public PrintSmallTicketAdapter(List<PrintSmallTicketModel> mData) {
            if (mData == null)
                this.mData = new ArrayList<PrintSmallTicketModel>();
            else
                this.mData = mData;
        }


        private OnRecyclerItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.mOnItemClickListener = listener;

        }

        @Override
        public PrintSmallTicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_inc_print_ticket, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }


        @Override
        public void onBindViewHolder(PrintSmallTicketAdapter.ViewHolder holder, int position) {
            // Rows are recycled, so every field, including the divider visibility, is set on each
            // bind.
            PrintSmallTicketModel data = mData.get(position);
            holder.nameTextView.setText(data.getName());
            holder.moneyTextView.setText(StringUtils.formatDecimal(data.getValue()));
            // Hides the divider on the last row only: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == mData.size() - 1) {
                holder.mlineView.setVisibility(View.GONE);
            } else {
                holder.mlineView.setVisibility(View.VISIBLE);
            }
            // The whole row view carries its model as a tag, which the holder's click handler
            // passes on.
            holder.mTextView.setTag(data);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the row's root view, not a TextView; it is the view that gets the tag and the
             * click handler.
             */
            public View mTextView;
            @InjectView(R.id.nameTextView)
            public TextView nameTextView;
            @InjectView(R.id.moneyTextView)
            public TextView moneyTextView;
            @InjectView(R.id.lineView)
            public View mlineView;

            /**
             * Injection runs before mTextView is set and the click handler attached. The handler
             * reads the tag at click time, so it always sees the most recently bound model.
             */
            public ViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                mTextView = v;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClickListener(view, view.getTag());
                        }

                    }
                });
            }
        }


        /**
         * index must be between 0 and the list size, or List.add throws. Only the inserted row is
         * notified, so other rows keep their bound state until they are rebound.
         */
        public void add(PrintSmallTicketModel data, int index) {
            this.mData.add(index, data);
            notifyItemInserted(index);
        }


        /**
         * Replaces the list reference and redraws every row; null becomes an empty list.
         */
        public void setData(List<PrintSmallTicketModel> data) {
            this.mData = data != null ? data : new ArrayList<PrintSmallTicketModel>();
            notifyDataSetChanged();
        }


    }

}
