/*
 * Builds in code a tab-like label: a horizontal row, centered in this RelativeLayout, holding a
 * white title and a small round count badge to its right. The badge is hidden until showNumber
 * sets a count and shows it, and hideNumber hides it again. setChecked only changes the title's
 * text color: white when checked, a light tint otherwise.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;

public class RadioButtonView extends RelativeLayout {
    private Context mContext;

    TextView titleView;

    TextView descView;

    public RadioButtonView(Context context) {
        this(context, null);
    }

    public RadioButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    SpannableString msp = null;

    public RadioButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The row wraps its width and fills the height, and CENTER_IN_PARENT places it in the
        // middle of this view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout warpView = new LinearLayout(mContext);
        warpView.setOrientation(LinearLayout.HORIZONTAL);
        warpView.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(mContext);
        titleView.setTextColor(0xFFFFFFFF);
        // The id comes from app resources, so the title can be found by id or referenced by layout
        // rules.
        titleView.setId(R.id.id_tender_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The title neither takes focus nor handles clicks, so touches on the text reach this
        // view.
        titleView.setFocusable(false);
        titleView.setClickable(false);
        warpView.addView(titleView);

        descView = new TextView(mContext);
        // The badge starts hidden with text "0"; its round look comes from the ic_list_crile
        // background.
        descView.setTextColor(Color.parseColor("#FF5A28"));
        descView.setText("0");
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        descView.setBackgroundResource(R.drawable.ic_list_crile);
        descView.setGravity(Gravity.CENTER);
        descView.setVisibility(View.GONE);


        // The badge is a fixed 14 dp square with a 4 dp gap from the title, converted to pixels
        // with DisplayUtils.dip2px, so long numbers must fit in that square.
        LinearLayout.LayoutParams themeLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 14),
                DisplayUtils.dip2px(mContext, 14));
        themeLayoutParams.setMargins(DisplayUtils.dip2px(mContext, 4), 0, 0, 0);
        descView.setLayoutParams(themeLayoutParams);

        warpView.addView(descView);

        addView(warpView, layoutParams);

    }

    /**
     * Either branch overrides the white set just above, so the result depends only on checked.
     */
    public void setChecked(boolean checked) {

        titleView.setTextColor(0xFFFFFFFF);
        if (checked) {
            titleView.setTextColor(0xFFFFFFFF);
        } else {
            titleView.setTextColor(0xFFFFC7BE);
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void hideNumber() {
        descView.setVisibility(GONE);
    }

    /**
     * Any int is shown as its decimal string, including 0 and negative values, and makes the badge
     * visible.
     */
    public void showNumber(int num) {
        descView.setText("" + num);
        descView.setVisibility(VISIBLE);
    }

}
