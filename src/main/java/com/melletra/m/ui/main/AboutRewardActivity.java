/*
 * Shows a full-window reward explanation with two text lines, each with a thin bar sized to that
 * text's width. After the layout is set and the views are injected, onCreate fills the second line
 * with styled HTML. It then measures both texts and sets each bar's layout params from the
 * measured widths. Tapping the close image ends the activity.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.ui.base.BaseActivity;

public class AboutRewardActivity extends BaseActivity {

    @InjectView(R.id.line1View)
    View mline1View;
    @InjectView(R.id.line2View)
    View mline2View;
    @InjectView(R.id.line1TextView)
    TextView  mline1TextView;
    @InjectView(R.id.line2TextView)
    TextView mline2TextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Overrides the window size so the content fills the screen in both directions, whatever
        // size the theme would give it.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Injection has to follow setContentView, because the finder looks the ids up in the
        // content view that was just set.
        ButterKnife.inject(this);
        // Html.fromHtml turns the br tag into a line break and the font tag into a colored span on
        // "30%". The text is set before the measuring below, so the measured width reflects it.
        mline2TextView.setText(Html.fromHtml("此项目满标投资用户奖励此笔投资收<br/>益的<font color='#ff5a28'>30%</font>，上限100元"));

        // An UNSPECIFIED spec with size 0 lets each TextView report its natural, unconstrained
        // width before any layout pass has run.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mline1TextView.measure(width, height);
        mline2TextView.measure(width, height);
        int w1 = mline1TextView.getMeasuredWidth();
        int w2 = mline2TextView.getMeasuredWidth();
        // The bar is as wide as its text and 2 pixels tall. For example, if line1TextView measures
        // 300 px, mline1View becomes 300×2 px.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w1, 2);
        mline1View.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w2, 2);
        mline2View.setLayoutParams(params2);
    }
    @OnClick(R.id.closeImageView)
    public void closeImageViewClick() {
        finish();
    }
}
