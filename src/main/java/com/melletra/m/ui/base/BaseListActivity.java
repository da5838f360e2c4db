/*
 * Builds a list screen: onCreate inflates a toolbar, a pull-to-refresh layout and a RecyclerView,
 * wires the toolbar's back icon to close the screen, and registers the activity itself as the
 * refresh listener. Subclasses fill mRecyclerView after super.onCreate has run, and may override
 * onRefresh to reload their data.
 */
package com.melletra.m.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.widget.Toolbar;

/**
 * A screen that is one vertical list under a pull-to-refresh layout. The subclass only sets the
 * adapter on mRecyclerView; the title is the activity's label.
 */
public class BaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected Toolbar mToolbar;
    protected SwipeRefreshLayout mSwipeRefreshWidget;
    protected RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        mToolbar = (Toolbar) findViewById(R.id.list_toolbar);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.list_swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);

        // getTitle is the activity's title, its label unless set otherwise; String.valueOf turns a
        // null title into the text "null" rather than failing.
        mToolbar.setTitle(String.valueOf(getTitle()));
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(BaseListActivity.this);
            }
        });

        // A LinearLayoutManager built from only a context lays rows out vertically; without any
        // layout manager the RecyclerView would show nothing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshWidget.setOnRefreshListener(this);
    }

    /**
     * A pull has nothing to reload here, so it only ends the spinner. Subclasses that reload
     * override it and stop the spinner when their data arrives.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshWidget.setRefreshing(false);
    }
}
