/*
 * Shows a rate on an oval background: a bold, centred title with a fixed "预期年化收益" label under it,
 * both white. setTenderText sets the title, sizing the whole string at 42dp and its last character
 * at 22dp. For "8.50%", the digits show large and the "%" small.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletra.m.R;

/**
 * 预期收益
 */
public class TenderContentView extends RelativeLayout {

	private Context mContext;
	SpannableString msp = null;
	TextView titleView;
	/**
	 * Stored only; the title stays empty until setTenderText is called.
	 */
	public String mTenderText="0.00%";

	public TenderContentView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setBackgroundResource(R.drawable.design_oval_cricle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(

		(LayoutParams.WRAP_CONTENT), (LayoutParams.WRAP_CONTENT));

		layoutParams.addRule(CENTER_IN_PARENT);
		titleView = new TextView(mContext);
		titleView.setTextColor(Color.WHITE);
		// The id lets the label's BELOW rule refer to the title.
		titleView.setId(R.id.id_tender_title);

		addView(titleView, layoutParams);

		TextView tenderTextView = new TextView(mContext);
		tenderTextView.setTextColor(Color.WHITE);
		tenderTextView.setText("预期年化收益");
		tenderTextView.setTextSize(14);
		tenderTextView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((LayoutParams.MATCH_PARENT),(LayoutParams.WRAP_CONTENT));
		layoutParams1.addRule(RelativeLayout.BELOW,R.id.id_tender_title);
		addView(tenderTextView, layoutParams1);
	}

	public TenderContentView(Context context) {
		this(context, null);
	}

	public TenderContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setTenderText(String text) {
		mTenderText=text;
		msp = new SpannableString(mTenderText);

		// The true flag gives sizes in dp; the text must be non-empty, since an empty one makes
		// the next span start at -1.
		msp.setSpan(new AbsoluteSizeSpan(42, true), 0, mTenderText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The smaller span covers only the last character, for example the "%" in "8.50%".
		msp.setSpan(new AbsoluteSizeSpan(22, true), mTenderText.length() - 1,
				mTenderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleView.setText(msp);
		 TextPaint tp = titleView.getPaint();
		 // Fake bold sets the title's paint, so it applies to the whole title text.
		 tp.setFakeBoldText(true);
	}

}
