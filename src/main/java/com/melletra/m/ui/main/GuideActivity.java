/*
 * Shows a swipeable set of guide images with a dot indicator and closes itself when the button on
 * a page is tapped. onCreate binds the views, reads the SHOWTYPE extra and calls initPages, which
 * fills guideImageIds and gives the pager an adapter sized to that list. The adapter's pages are
 * CustomImageViews kept in a SparseArray by position, so destroyItem can remove the same view it
 * added. Only the last page gets the experience icon, but every page gets the same click callback.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.widget.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends AppCompatActivity {

    @InjectView(R.id.view_pager)
    AutoScrollViewPager mViewPager;
    @InjectView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;

    private List<Integer> guideImageIds = new ArrayList<Integer>();

    private int showType = 0;

    Handler handler = new Handler();

    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        // A missing extra yields -1, so the close callback below also opens MainActivity unless
        // the caller passed 0 explicitly.
        showType = getIntent().getIntExtra("SHOWTYPE",-1);
        initPages();
    }

    private void initPages() {
        guideImageIds.add(R.mipmap.ic_guide2);
        guideImageIds.add(R.mipmap.ic_guide3);
        // With the two images added above, the adapter is built with a count of 2.
        mViewPager.setAdapter(new DemoPagerAdapter(guideImageIds.size()));
        mCircleIndicator.setViewPager(mViewPager);
    }

    public class DemoPagerAdapter extends PagerAdapter {
        private final Random random = new Random();

        private int pageCount = 5;

        private final SparseArray<CustomImageView> pageViews = new SparseArray<>();


        public DemoPagerAdapter() {
        }

        public DemoPagerAdapter(int pageCount) {
            this.pageCount = pageCount;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Looks the view up by position rather than using object, relying on instantiateItem
            // having stored it under the same key.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // For the last index (1 with two images) the view is given the experience icon;
            // earlier pages pass -1.
            CustomImageView  v = new CustomImageView(container.getContext(),guideImageIds.get(position),position == guideImageIds.size() - 1 ? R.mipmap.experience_icon : -1);
            v.setOnButtonClickCallBack(new CustomImageView.OnButtonClickCallBack() {
                @Override
                public void buttonClickCallBack() {
                        if(showType != 0){
                            IntentUtil.startActivity(GuideActivity.this, MainActivity.class);
                            ((EsunApplication)getApplication()).onGuideFinished();
                        }
                        // The transition is overridden right after finish so the zoom animations
                        // apply to this activity closing.
                        GuideActivity.this.finish();
                        GuideActivity.this.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
                }
            });
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageViews.put(position, v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the pager discard and re-create every page whenever
            // notifyDataSetChanged runs, as addPage and removePage trigger.
            return POSITION_NONE;
        }

        public void addPage() {
            pageCount++;
            notifyDataSetChanged();
        }

        public void removePage() {
            pageCount--;
            // Clamps at zero, so removing a page when there are 0 pages leaves the count at 0.
            pageCount = (pageCount < 0) ? 0 : pageCount;
            notifyDataSetChanged();
        }
    }
}
