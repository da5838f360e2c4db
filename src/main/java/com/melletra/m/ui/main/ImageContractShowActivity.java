/*
 * Downloads a business's contract pages with one request per page index, decodes each Base64
 * payload to a bitmap on a worker thread and shows the pages in a vertical list. onCreate sets up
 * the decode options and adapter before parseIntent and loadImages, since the requests use
 * businessId and imageCount and their results reach the shared bitmaps list. Worker threads never
 * touch that list. They post to the main-thread handler, which inserts each page in index order
 * and passes the list back to the adapter.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.adapter.ImageContractAdapter;
import com.melletra.m.model.ImageStreamModel;
import com.melletra.m.model.Result;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.ERecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片合同显示
 */
public class ImageContractShowActivity extends BaseActivity {

    @InjectView(R.id.imgContainerLinearLayout)
    LinearLayout imgContainerLinearLayout;
    @InjectView(R.id.testImageView)
    ImageView testImageView;
    @InjectView(R.id.recyclerView)
    ERecyclerView recyclerView;

    private String businessId;
    private int imageCount;

    private BitmapFactory.Options decodeOptions;
    private ImageContractAdapter adapter;

    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private SparseArray<Bitmap> pages = new SparseArray<Bitmap>();

    /**
     * Created on the main thread, so the decode threads' messages add their pages and refresh the adapter there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // SparseArray keeps keys sorted, so after the put indexOfKey is the page's rank among
            // the pages received so far. If page 2 arrives and then page 0, bitmaps goes from [p2]
            // to [p0, p2], staying in page order despite the out-of-order arrival.
            pages.put(msg.arg1, (Bitmap) msg.obj);
            bitmaps.add(pages.indexOfKey(msg.arg1), (Bitmap) msg.obj);
            refreshAdapter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imge_contract);
        ButterKnife.inject(this);
        recyclerView.setHasFixedSize(true);

        initDecodeOptions();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ImageContractAdapter(bitmaps);
        recyclerView.setAdapter(adapter);

        // Must run before loadImages, which reads the imageCount and businessId it sets.
        parseIntent();
        loadImages(imageCount);
    }

    public void initDecodeOptions(){
        // One Options object is reused by every decode; for example, a 1200x1600 page decodes to
        // 600x800, a quarter of the pixels.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2; //将位图按照原来是宽高的1/2加载到内存
    }

    /**
     * 得到业务标识和图片个数
     */
    public void parseIntent(){
        Intent intent = getIntent();

        businessId = intent.getStringExtra("bussinessId");

        String imageCountStr = intent.getStringExtra("imageCount");
        // Null or empty means no pages are requested; any other value goes to Integer.parseInt,
        // which throws on non-numeric text.
        if(imageCountStr != null && !imageCountStr.equals("")){
            imageCount = Integer.parseInt(imageCountStr);
        }else{
            imageCount = 0;
        }
    }

    /**
     * 根据业务标识加载图片
     */
    public void loadImages(int imageCount){
        // Responses may arrive in any order; each bitmap is placed by its index as it finishes
        // decoding.
        for(int index=0;index<imageCount;index++){
            requestImage(businessId,index);
        }
    }

    public void requestImage(String businessId,int index){
        // The page index is sent to the server as a string.
        String indexStr = index+"";
        Api.getProtocolFile r = new Api.getProtocolFile(businessId,indexStr);
        r.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<ImageStreamModel>) response);
            }

            public boolean handleResult(VolleyError error,Result<ImageStreamModel> result) {

                // On error nothing is added, so that page is simply absent from the list.
                if(error == null){
                    String base64Str = result.getResults().getByte_str();
                    addImage(base64Str, index);
                }
                return false;
            }
        });
        VolleyManager.addRequest(this, r);
    }

    public void refreshAdapter(){
        // Passes the same list instance the adapter was built with in onCreate.
        adapter.setBitmaps(bitmaps);
    }

    /**
     * 按采样设置解码Base64图片
     */
    public Bitmap decodeBitmap(String base64Str){
        byte [] bytes = decodeBase64(base64Str);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,decodeOptions);
        return bitmap;
    }

    public byte[] decodeBase64(String base64Str){
        return Base64.decode(base64Str, Base64.DEFAULT);
    }

    public void addImage(final String base64Data, final int index) {

        // 在子线程解码，完成后通知主线程刷新列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decodeBitmap(base64Data);
                // The message carries the page; each one hands the whole list to the adapter again.
                handler.obtainMessage(0, index, 0, bitmap).sendToTarget();
            }
        }).start();


    }


}
