/*
 * Shows a list of event banners passed in through the launching intent and reacts when one is
 * tapped. setUpList gives ProductAdapter the sliders list. Each bound row is tagged with its
 * position, and a row click hands that tag to the activity's listener, which looks the slider up
 * in the same list. The listener chooses a route from the slider's event URL: a web page in the
 * browser activity, a named in-app activity, or a broadcast followed by closing this screen. The
 * swipe-refresh gesture does not reload anything.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.model.Slider;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.widget.Toolbar;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivity extends BaseActivity {

    @InjectView(R.id.recyclerView)
    RecyclerView  mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayout  mSwipeRefreshWidget;

    @InjectView(R.id.toolbar)
    Toolbar  mToolbar;

    private List<Slider> sliders = new ArrayList<Slider>();


    ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acitve);
        ButterKnife.inject(this);
        // This is an unchecked cast of the serializable extra. If the extra is absent, sliders
        // becomes null, and the adapter then falls back to its own empty list, so no rows or
        // clicks occur.
        sliders = (List<Slider>)getIntent().getSerializableExtra("ACTIVELIST");
        mToolbar.setTitle("活动");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
               finish();
                IntentUtil.exitAnimation(ActiveActivity.this);
            }
        });
        setUpList();
    }
    private void setUpList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Places the refresh spinner's end position 24dp below the top, converted to pixels for
        // the current display, with no scaling animation.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        //新建一个产品适配器
        productAdapter = new ProductAdapter(sliders);
        mRecyclerView.setAdapter(productAdapter);
        productAdapter
                .setItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClickListener(View view,
                                                    Object object) {
                        // The object is the tag set in bindItemView, which is the row's position.
                        // It therefore indexes the same list that the adapter renders.
                        int position = (Integer) object;
                        Slider slider = sliders.get(position);
                        // A URL starting with "http" is opened as is. One starting with "/" is
                        // prefixed with the API host. Anything else is treated as an in-app
                        // target.
                        if(slider.getEventUrl().startsWith("http")){  // 应该打开webview
                            Intent nextIntent = new Intent();
                            nextIntent.putExtra("TITLENAME", slider.getTitle());
                            nextIntent.putExtra("WEBURL",slider.getEventUrl());
                            nextIntent.setClass(ActiveActivity.this,
                                    BaseBrowserActivity.class);
                            startActivity(nextIntent);

                        }else if(slider.getEventUrl().startsWith("/")){//应该打开webview
                            Intent nextIntent = new Intent();
                            nextIntent.putExtra("TITLENAME", slider.getTitle());
                            nextIntent.putExtra("WEBURL",Api.getHostUrl()+slider.getEventUrl());
                            nextIntent.setClass(ActiveActivity.this,
                                    BaseBrowserActivity.class);
                            startActivity(nextIntent);

                        }else{
                            // Split on a literal pipe, escaped because split takes a regex. For
                            // "a|SomeActivity", str[1] is "SomeActivity", which opens
                            // com.melletra.m.ui.main.SomeActivity. An empty second part falls back
                            // to RegActivity.
                            String[] str = new String[2];
                            // For an empty URL the array keeps two null entries, so str[1] is null
                            // and the logged-out branch opens RegActivity. A URL with no pipe
                            // splits into one element, which the length check also sends to
                            // RegActivity.
                            if (!TextUtils.isEmpty(slider.getEventUrl())) {
                                String eventurl = slider.getEventUrl();
                                str = eventurl.split("\\|");
                            }

                            // A logged-out user is sent to the named activity with ISCLOSE set to
                            // true. A logged-in user instead triggers a broadcast with a fixed
                            // action, and this screen closes with a zoom transition.
                            if (!UserCache.isLoggedIn(UserCache.getUser(ActiveActivity.this))) {
                                Intent nextIntent = new Intent();
                                nextIntent.putExtra("ISCLOSE", true);
                                nextIntent.setClassName(ActiveActivity.this,
                                        str.length < 2 || TextUtils.isEmpty(str[1]) ? "com.melletra.m.ui.main.RegActivity" :
                                                "com.melletra.m.ui.main."+str[1]);
                                startActivity(nextIntent);
                            } else {
                                Intent nextIntent = new Intent(
                                        "com.ealicai.android.VOUCHER_ACTION");
                                sendBroadcast(nextIntent);
                                finish();
                                overridePendingTransition(
                                        R.anim.zoomin, R.anim.zoomout);
                            }
                        }

                        // This runs after whichever of the three routes was taken.
                        IntentUtil.enterAnimation(ActiveActivity.this);

                    }
                });

        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture only turns the spinner off again. The list comes from the intent and
                // is never refetched here.
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });


    }
    /**
     * Renders one banner row per Slider. The view holder reports clicks through itemClickListener,
     * using the position stored in the row's tag.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((ViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        private OnRecyclerItemClickListener itemClickListener= null;
        private List<Slider> items = null;

        public ProductAdapter(List<Slider> items){
            // A null list is replaced with an empty one, so getItemCount and bindItemView never
            // touch null.
            this.items = items == null ? new ArrayList<Slider>():items;
        }

        public void setItemClickListener(OnRecyclerItemClickListener itemClickListener){
            this.itemClickListener = itemClickListener;
        }

        public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_active, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public  void bindItemView(ViewHolder vh, int position){
            Slider slider = items.get(position);
            double priviewwidth = (double) ViewUtil.getScreenWidth(getApplicationContext());
            // The banner height keeps a 640:380 aspect ratio against the screen width. For
            // example, a 1080 px wide screen gives 1080 / 640 × 380 = 641.25, truncated to 641 px.
            int shightdata = (int) (priviewwidth / 640 * 380);
            RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, shightdata);
            vh.mActiveImageView.setLayoutParams(RParams);

            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.LTGRAY)
                    .borderWidth((float) 1)
                    .cornerRadiusDp((float) 5)
                    .oval(false).build();
            String imgUrl = "";
            // The image URL is resolved like the event URL, except that a relative path without a
            // leading slash gets one inserted. For example, "img/a.png" becomes host +
            // "/img/a.png".
            if (slider.getImageUrl()
                    .startsWith("http")) {
                imgUrl = slider.getImageUrl();
            } else if (slider.getImageUrl()
                    .startsWith("/")) {
                imgUrl = Api.getHostUrl()
                        + slider.getImageUrl();
            } else {
                imgUrl = Api.getHostUrl() + "/"
                        + slider.getImageUrl();
            }
            // fit() scales the image to the view's bounds after the height set above. The same
            // drawable serves as the placeholder and as the error image, and the rounded-corner
            // transformation is applied to the loaded bitmap.
            Picasso.with(vh.mActiveImageView.getContext())
                    .load(imgUrl)
                    .fit()
                    .placeholder(R.mipmap.loading_slider_default)
                    .error(R.mipmap.loading_slider_default)
                    .transform(transformation).into(vh.mActiveImageView);
            // The tag is rewritten on every bind, so a recycled holder reports its current
            // position rather than the position it was created for.
            vh.rootView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return  items.size();
        }

        /**
         * The click listener is attached once per holder in the constructor. It reads the row's
         * tag at click time instead of capturing a position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.active_imageView)
            public  ImageView mActiveImageView;


            public View rootView = null;
            public ViewHolder(View itemView){
                super(itemView);
                ButterKnife.inject(this, itemView);
                rootView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is assigned after the adapter is built and may never be
                        // set, so a click is ignored while it is null.
                        if(itemClickListener!=null){
                            itemClickListener.onItemClickListener(v,v.getTag());
                        }
                    }
                });
            }
        }



    }
}
