/*
 * Shows an icon, a message and a detail line when a list has no data, and forwards a tap on the
 * empty area to an optional listener. The constructor inflates the content, binds the fields with
 * ButterKnife and only then sets the click handler; the setters change the bound views.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;

/**
 * Desc: 列表空数据的时候的视图
 *
 */
public class EmptyView extends FrameLayout {

    @InjectView(R.id.emptyIcon)
    ImageView mEmptyIcon;

    @InjectView(R.id.emptyMsg)
    TextView mEmptyMsg;

    @InjectView(R.id.emptyMsgDetail)
    TextView mEmptyMsgDetail;
    @InjectView(R.id.emptyLayout)
    View mEmptyLayout;

    private RelativeLayout mRelativeLayout;


    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with no parent, so the root's own layout_ attributes are dropped. addView then
        // gives it default FrameLayout params, which match the parent in both directions. The
        // layout root must be a RelativeLayout for this cast.
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inc_empty_data, null);
        // Binding must come before mEmptyLayout is used below, because the fields are null until
        // then.
        ButterKnife.inject(this, mRelativeLayout);
        addView(mRelativeLayout);

        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空数据区域时通知监听者
                if (mOnEmptyViewListener != null) {
                    mOnEmptyViewListener.onClick(v);
                }
            }
        });
    }

    /**
     * Null until set; taps are ignored until then.
     */
    private OnEmptyViewListener mOnEmptyViewListener;

    public void setOnEmptyViewListener(OnEmptyViewListener onEmptyViewListener) {
        mOnEmptyViewListener = onEmptyViewListener;
    }

    public interface OnEmptyViewListener {
        public void onClick(View view);
    }

    public void setEmptyIcon(int iconRes) {
        mEmptyIcon.setImageResource(iconRes);
    }

    public void setEmptyMsg(String msg) {
        mEmptyMsg.setText(msg);
    }

    public void setEmptyMsgDetail(String msg) {
        mEmptyMsgDetail.setText(msg);
    }
}
