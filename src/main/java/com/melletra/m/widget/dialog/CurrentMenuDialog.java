/*
 * Builds a bottom-anchored, full-width dialog that lists the user's current holdings in a
 * RecyclerView, one row per UserAssetList with its title and amount. The constructor inflates the
 * layout, binds the views and styles the window. Each call to setData either creates the adapter
 * or swaps its data, then measures the list and caps its height. A tap on a row goes from the
 * ViewHolder's click listener through the adapter's OnRecyclerItemClickListener to the
 * OnCurrentMenuItemClickListener set on the dialog, carrying the row's UserAssetList as the tag
 * object.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.UserAssetList;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.widget.DividerItemDecoration;
import com.melletra.m.widget.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CurrentMenuDialog extends Dialog {

    /**
     * Created lazily by the first setData call and reused afterwards, so the dialog only ever has
     * one adapter.
     */
    private CurrentMenuAdapter adapter;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.cancelButton)
    TextView mCancelButton;
    @InjectView(R.id.showHeTongButton)
    TextView mShowHeTongButton;
    /**
     * Kept for the adapter's inflater and for the dp conversions in setData.
     */
    private Context mContext;

    public CurrentMenuDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_current_dialog, null);
        // Binding must come before any use of mRecyclerView, mCancelButton or mShowHeTongButton
        // below, since they stay null until then.
        butterknife.ButterKnife.inject(this, contentView);
        // -1 is MATCH_PARENT for both width and height.
        this.setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        this.setCancelable(true);
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The context must implement View.OnClickListener, or this cast throws ClassCastException
        // while the dialog is being built.
        mShowHeTongButton.setOnClickListener((View.OnClickListener) context);


        Window window = getWindow();
        //设置成透明效果
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Dims the screen behind the dialog to 40 percent and draws the window at 95 percent
        // opacity; the dim only takes effect with the FLAG_DIM_BEHIND flag added below.
        layoutParams.dimAmount = 0.4f;
        layoutParams.alpha = 0.95f;
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Full screen width in pixels; combined with bottom gravity this makes a sheet along the
        // bottom edge.
        layoutParams.width = d.widthPixels;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Null until setOnCurrentMenuItemClickListener is called; row taps are silently dropped while
     * it is null.
     */
    private OnCurrentMenuItemClickListener listener;

    /**
     * A null list is shown as an empty list, because both the adapter constructor and
     * adapter.setData replace null with a new ArrayList.
     */
    public void setData(List<UserAssetList> data) {
        if (adapter == null) {
            adapter = new CurrentMenuAdapter(data);
            adapter.
                    setOnItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClickListener(View view, Object object) {
                            // The listener is read at tap time, so setting it after setData still
                            // takes effect.
                            if (listener != null) {
                                listener.OnCurrentMenuItemClickListener(view, object);

                            }
                        }
                    });
            // The divider is added only on this first-call branch; adding it on every call would
            // stack one more decoration per call.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs reports the height the list wants with no limit, which
        // is then compared with the cap.
        mRecyclerView.measure(widthMeasureSpec, heightMeasureSpec);
        // The threshold is six 45dp rows (270dp) and the capped height is 2 x 136dp = 272dp. For
        // example, a measured height of 315dp fixes the list at 272dp. Nothing resets these layout
        // params, so a later shorter list keeps the fixed height.
        if (mRecyclerView.getMeasuredHeight() > DisplayUtils.dip2px(mContext, 45) * 6) {
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dip2px(mContext, 136) * 2));
        }
    }

    public void setOnCurrentMenuItemClickListener(OnCurrentMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCurrentMenuItemClickListener {
        void OnCurrentMenuItemClickListener(View view, Object object);
    }


    /**
     * Non-static inner class, so it inflates rows with the enclosing dialog's mContext.
     */
    public class CurrentMenuAdapter extends RecyclerView.Adapter<CurrentMenuAdapter.ViewHolder> {


        public List<UserAssetList> mData;

        /**
         * A non-null list is held as given rather than copied, so later changes to it show up on
         * the next bind.
         */
        public CurrentMenuAdapter(List<UserAssetList> userAssetListses) {
            if (userAssetListses == null) {
                this.mData = new ArrayList<>();
            } else {
                this.mData = userAssetListses;
            }
        }


        private OnRecyclerItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public CurrentMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_current_menu, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CurrentMenuAdapter.ViewHolder holder, int position) {
            // The row's UserAssetList is stored as the tag of the whole item view, so the click
            // handler can hand it back without a position lookup.
            UserAssetList asetList = mData.get(position);

            holder.mNameTextView.setText(asetList.getTITLE());
            // The formatted HELD_MONY value is followed by the 元 currency suffix.
            holder.mMoneyTextView.setText(StringUtils.formatDecimal(asetList.getHELD_MONY()) + "元");
            holder.mTextView.setTag(asetList);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        public void setData(List<UserAssetList> data) {
            // notifyDataSetChanged rebinds every visible row, because no finer change information
            // is kept.
            this.mData = data == null ? new ArrayList<UserAssetList>() : data;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row's root view; it carries the UserAssetList tag and receives the click.
             */
            public View mTextView;

            @InjectView(R.id.nameTextView)
            TextView mNameTextView;
            @InjectView(R.id.moneyTextView)
            TextView mMoneyTextView;

            public ViewHolder(View v) {
                super(v);
                butterknife.ButterKnife.inject(this,v);
                mTextView = v;
                // The listener reads the tag at click time, so a recycled holder reports whichever
                // item was bound to it last.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });

            }

        }


    }
}
