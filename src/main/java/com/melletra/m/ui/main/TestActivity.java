/*
 * Shows a two-page vertical pager inside a pull-to-refresh layout. onCreate sets the layout and
 * injects the pager and refresh fields, then gives the pager a DemoPagerAdapter and configures the
 * refresh widget. Injection has to come before either field is used. The adapter builds page views
 * when the pager asks for them and stores each one in a SparseArray by position, so destroyItem
 * removes the same view that instantiateItem added.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.MathDetailView;
import com.melletra.m.widget.MathTwoDetailView;
import com.melletra.m.widget.VerticalViewPager;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.Random;

public class TestActivity extends BaseActivity {


    @InjectView(R.id.vertical_viewpager)
    VerticalViewPager verticalViewPager;

    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;//下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.inject(this);
        // The no-argument constructor keeps count at 2, so the pager has two pages.
        verticalViewPager.setAdapter(new DemoPagerAdapter());

        mSwipeRefreshWidget.initView(1);
        mSwipeRefreshWidget.setRefreshBackGroundColor(R.color.tomato);
        mSwipeRefreshWidget.setHeadColor(2);
        mSwipeRefreshWidget.releaseDragInterupt(true);
        mSwipeRefreshWidget.openDrag(true);

        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    public void enableRefresh(){
        mSwipeRefreshWidget.setEnabled(true);
    }

    public void disableRefresh(){
        mSwipeRefreshWidget.setEnabled(false);
    }




    public class DemoPagerAdapter extends PagerAdapter {
        private final Random random = new Random();
        /**
         * Value returned by getCount: 2 unless the int constructor replaces it.
         */
        private int count = 2;
        private final SparseArray<View> views = new SparseArray<View>();

        public DemoPagerAdapter() {
        }

        public DemoPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up the view by position instead of using the object argument; both refer to
            // the same view because instantiateItem returns the view it stores.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            // Position 0 gets a MathDetailView whose id is set to 0, and every other position gets
            // a MathTwoDetailView with no id set.
            if (position == 0){
                v = new MathDetailView(container.getContext());
                v.setId(position);

            }else {
                v = new MathTwoDetailView(container.getContext());
            }

            // Adds the page at full width and height of the container, then records it under its
            // position so destroyItem can find it.
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            views.put(position, v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed, so each
            // notifyDataSetChanged call rebuilds all of the pages.
            return POSITION_NONE;
        }
    }
}
