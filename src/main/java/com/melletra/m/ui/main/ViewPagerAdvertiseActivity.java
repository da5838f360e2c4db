/*
 * Shows advertisement images in a centred, infinitely scrolling pager with a close button.
 * onCreate sets the layout, resizes the window and sizes the views, then loadAdvertise reads the
 * ad list passed in the starting intent under "advertiseData". loadAdvertise copies each ad's
 * image URL, name, id and redirect URL into parallel arrays and wraps a MyPagerAdapter built from
 * them in an InfinitePagerAdapter. Clicking the close image finishes the activity. setClickNum
 * queues a click-count request through VolleyManager.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.AdvertiseModel;
import com.melletra.m.model.AdvertiseWapperModel;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.fancyview.XCRoundRectImageView;
import com.melletra.m.widget.viewpager.InfinitePagerAdapter;
import com.melletra.m.widget.viewpager.InfiniteViewPager;
import com.melletra.m.widget.viewpager.MyPagerAdapter;
import com.melletra.m.widget.viewpager.ZoomOutPageTransformer;

public class ViewPagerAdvertiseActivity extends Activity implements View.OnClickListener{

    private InfiniteViewPager viewPager;
    private XCRoundRectImageView imageView;
    private ImageView closeImageView;


    private InfinitePagerAdapter infinitePagerAdapter;
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advetise);
        setupWindow();
        initViews();

        loadAdvertise();
    }


    public void setupWindow() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.x = 0;
        // Places the window's y at the display height and makes it match the parent in both
        // directions; onWindowAttributesChanged applies the edited attributes.
        attrs.y = getWindowManager().getDefaultDisplay().getHeight();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(attrs);
    }

    public void initViews() {
        viewPager = (InfiniteViewPager)findViewById(R.id.viewPager);
        // Keeps four pages on each side of the current one attached, and the 15dp margin is
        // converted to pixels before use.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(DisplayUtils.dip2px(this,15));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // The pager takes 70% of the screen width and 48% of its height, truncated to int: on a
        // 720x1280 screen this gives 504x614, because 1280*0.48 = 614.4.
        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams((int)(EsunApplication.screenWidth*0.7),(int)(EsunApplication.screenHeight*0.48));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setLayoutParams(params);



        closeImageView  = (ImageView)findViewById(R.id.closeImageView);
        RelativeLayout.LayoutParams layoutParamsClose = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        // Scales a 120 margin from a reference height of 1136 to the real height with integer
        // division: a 1280-pixel screen gives 1280*120/1136 = 135 (135.2 truncated).
        layoutParamsClose.bottomMargin = EsunApplication.screenHeight * 120 /1136;
        layoutParamsClose.addRule(RelativeLayout.CENTER_HORIZONTAL);

        imageView = (XCRoundRectImageView)findViewById(R.id.imageView);
        closeImageView.setOnClickListener(this);
    }

    /**
     * 加载广告数据
     */
    public void loadAdvertise(){
        AdvertiseWapperModel advertiseWapperModelL = getAdvertiseData();

        // All four arrays are sized to the ad count and share one index, so entry i of each array
        // belongs to the same ad.
        final String[] urls = new String[advertiseWapperModelL.getMaskActivityList().size()];
        String[] titles = new String[advertiseWapperModelL.getMaskActivityList().size()];
        String[] ids = new String[advertiseWapperModelL.getMaskActivityList().size()];
        final String[] redirctUrl = new String[advertiseWapperModelL.getMaskActivityList().size()];
        for (int i = 0; i < advertiseWapperModelL.getMaskActivityList().size(); i++) {
            AdvertiseModel picMod = (AdvertiseModel) advertiseWapperModelL.getMaskActivityList().get(i);
            String urlS = picMod.getIMAGE_URL();
            String titleS = picMod.getIMAGE_NAME();
            String redirctUrlS = picMod.getACTIVITY_URL();
            String  idS = picMod.getID();


            titles[i] = titleS;
            ids[i] = idS;
            redirctUrl[i] = redirctUrlS;

            // A null or empty image URL leaves urls[i] null, while the title, id and redirect URL
            // are still stored. The regex "\\\\" matches one backslash, so "a\b.png" becomes
            // "a/b.png".
            if (!TextUtils.isEmpty(urlS)) {
                //过滤,有可能返回"\"
                urls[i] = urlS.replaceAll("\\\\","/");
            }

        }

        // urls.length equals the ad count, so an empty list sets no adapter and the pager stays
        // empty.
        if (urls.length > 0) {
            myPagerAdapter = new MyPagerAdapter(urls, titles, ids, redirctUrl,this);
            infinitePagerAdapter = new InfinitePagerAdapter(myPagerAdapter,false);
            viewPager.setAdapter(infinitePagerAdapter);
        }
    }

    /**
     * Builds a setClickNumToRedis request from the account id and type and queues it with this
     * activity as context. The listener casts the response to Result, and handleResponse returns
     * false.
     */
    public void setClickNum(String accountId, String type) {
        Api.setClickNumToRedis request = new Api.setClickNumToRedis(accountId, type);
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResponse(error, (Result) response);
            }

            public boolean handleResponse(VolleyError error, Result<String> response) {
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }



    private AdvertiseWapperModel getAdvertiseData(){
        // Returns null when there is no intent; the cast also yields null when the extra is
        // absent.
        if (getIntent() != null){
            return (AdvertiseWapperModel)getIntent().getSerializableExtra("advertiseData");
        }
        return null;
    }

    @Override public void onClick(View v) {
        // Only the close image id is handled, and any other id falls through without action.
        switch (v.getId()){
            case R.id.closeImageView:
                finish();
                break;
        }
    }

}
