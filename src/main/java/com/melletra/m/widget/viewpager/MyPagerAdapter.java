/*
 * Feeds a carousel with one rounded image page per entry of parallel arrays of image addresses,
 * titles, link addresses and ids. The page count comes from the image array alone, so the other
 * arrays need at least as many entries. Each page keeps its position in its view tag. A click
 * reports the id through setClickNumToRedis and, when a link exists, opens BaseBrowserActivity and
 * finishes the hosting activity.
 */
package com.melletra.m.widget.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.model.Result;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.fancyview.XCRoundRectImageView;

/**
 * 自定义顶部轮播Adapter
 *
 */
public class MyPagerAdapter extends PagerAdapter {

    private String[] mUrls;
    private String[] mTitles;
    private String[] mAurl;
    private String[] mIds;
    private Context mContext;

    public MyPagerAdapter(String[] urls, String[] titles, String[] ids, String[] aurls, Context context) {
        mUrls = new String[urls.length];
        mUrls = urls;
        mTitles = titles;
        mContext = context;
        mIds = ids;
        mAurl = aurls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Builds the page from the image address, title and link at this position.
        final XCRoundRectImageView imageView = new XCRoundRectImageView(mContext,getUrl(position),mTitles[position],mAurl[position]);
        // Each page is sized to 72% of the screen width and 52% of the screen height.
        LinearLayout.LayoutParams mLp=new LinearLayout.LayoutParams((int)(EsunApplication.screenWidth*0.72),(int)(EsunApplication.screenHeight*0.52));
        imageView.setLayoutParams(mLp);
        // The click handler reads the position back from this tag to pick the title, link and id.
        imageView.setTag(position);
        imageView.requestLayout();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Integer tag = (Integer) imageView.getTag();
                final String url = mAurl[(Integer) tag];
                final String title = mTitles[(Integer) tag];
                final String id = mIds[(Integer) tag];
                // The click is always reported with type "3", even when there is no link to open.
                setClickNumToRedis("3",id);
                if (!TextUtils.isEmpty(url)) {
                    // Disabling the view before starting the activity stops further taps on it
                    // from launching the browser again.
                    v.setEnabled(false);
                    v.setFocusable(false);
                    final Intent intent = new Intent();
                    intent.putExtra("TITLENAME", title);
                    intent.putExtra("WEBURL", url);
                    intent.setClass(mContext, BaseBrowserActivity.class);
                    // The context must be an Activity, since after starting the browser it is cast
                    // and finished.
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            }
        });
        container.addView(imageView, 0);
        return imageView;
    }

    public String getUrl(int position) {
        return mUrls[position];
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    public void setClickNumToRedis(String type, String id) {
        // Sends the click-count request through VolleyManager. The listener does nothing with the
        // result and returns false.
        Api.setClickNumToRedis request = new Api.setClickNumToRedis(type, id);
        request.setResponseListener(new ClientResponseListener<Result<String>>(this.mContext) {

            @Override
            public boolean onResponse(VolleyError error,
                                      Result<String> result) {
                return false;
            }
        });
        VolleyManager.addRequest(this.mContext, request);
    }
}
