/*
 * Wraps SuperSwipeRefreshLayout as a ready-made pull-to-refresh and push-to-load-more control that
 * listens to its own gesture callbacks. initView(type) inflates the header, the footer or both,
 * and registers this object for the matching gestures. It must run before any colour setter, stop
 * method or gesture callback, because those use the views it creates. During a gesture the
 * callbacks update the label and the progress view; once a refresh or load is triggered the
 * spinner starts and the outside listener is told one second later. Callers end the cycle with
 * setRefreshingChild, which resets the parent's state and hides the spinners that exist for the
 * chosen mode.
 */
package com.melletra.m.widget.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melletra.m.R;
import com.melletra.m.widget.DrawProgressView;
import com.orhanobut.logger.Logger;

/**
 * 下拉刷新管理工具类
 *
 */

public class SwipeRefreshLayoutManager extends SuperSwipeRefreshLayout
        implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    private final static String TAG = SwipeRefreshLayoutManager.class.getSimpleName();
    private DrawProgressView progressBar;
    private TextView textView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    public Context context;

    /**
     * Mode flags for initView; any other value adds no header or footer and registers no listener.
     */
    public static final int TYPE_HEAD = 0x01;
    public static final int TYPE_FOOT = 0x02;
    public static final int TYPE_HEAD_FOOT = 0x03;
    private int type;


    /**
     * Codes accepted by getProgressColor, which maps each one to a colour resource id.
     */
    public static final int COLOR_GRAY = 0x00;
    public static final int COLOR_TOMATO = 0x01;
    public static final int COLOR_WHITE = 0x02;

    public SwipeRefreshLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public SwipeRefreshLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置刷新模式
     * @param type TYPE_HEAD, TYPE_FOOT or TYPE_HEAD_FOOT
     */
    public void initView(int type) {
        swipeRefreshLayout = this;
        swipeRefreshLayout.setTargetScrollWithLayout(true); //是否跟随刷新
        this.type = type;
        // Each branch creates only the views it registers, so header fields stay null in TYPE_FOOT
        // mode and footer fields stay null in TYPE_HEAD mode; any method that touches them has to
        // match the mode.
        switch (type) {
            case TYPE_FOOT:
                swipeRefreshLayout.setFooterView(createFooterView());
                swipeRefreshLayout.setOnPushLoadMoreListener(this);
                break;
            case TYPE_HEAD:
                swipeRefreshLayout.setHeaderView(createHeaderView());
                swipeRefreshLayout.setOnPullRefreshListener(this);
                break;
            case TYPE_HEAD_FOOT:
                swipeRefreshLayout.setHeaderView(createHeaderView());
                swipeRefreshLayout.setFooterView(createFooterView());
                swipeRefreshLayout.setOnPullRefreshListener(this);
                swipeRefreshLayout.setOnPushLoadMoreListener(this);
                break;

        }
    }
    /**
     * 下拉刷新颜色
     * @param colorType  COLOR_GRAY, COLOR_TOMATO or COLOR_WHITE
     */
    public void setHeadColor(int colorType){
        // Works only after initView has created the header, since progressBar is set in
        // createHeaderView.
        progressBar.setAllColor(getProgressColor(colorType));
    }
    /**
     * 上拉加载颜色
     * @param colorType COLOR_GRAY, COLOR_TOMATO or COLOR_WHITE
     */
    public void setFooterColor(int colorType){
        footerProgressBar.setAllColor(getProgressColor(colorType));
    }

    public  int getProgressColor(int code) {
        // Returns a colour resource id, not a colour value. COLOR_GRAY and any unknown code keep
        // the default, so 1 gives R.color.tomato while 0 or 7 give R.color.black2.
        int id = R.color.black2;
        switch (code) {
            case COLOR_GRAY:
                break;
            case COLOR_TOMATO:
                id = R.color.tomato;
                break;
            case COLOR_WHITE:
                id = R.color.white;
                break;
        }
        return id;
    }

    private DrawProgressView footerProgressBar;
    private TextView footerTextView;

    /**
     * 创建上拉加载视图
     */
    private View createFooterView() {
        // Inflated with no parent; initView hands the view to setFooterView, which places it in
        // the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
        footerProgressBar = (DrawProgressView) view.findViewById(R.id.footer_pb_view);
        footerTextView = (TextView) view.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.VISIBLE);
        footerProgressBar.setAllColor(getProgressColor(COLOR_GRAY));
        footerTextView.setText("上拉加载更多...");
        return view;
    }

    /**
     * 创建下拉刷新视图
     */
    private View createHeaderView() {
        Logger.d(TAG, "创建头部刷新样式");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_head, null);
        progressBar = (DrawProgressView) view.findViewById(R.id.pb_view);
        textView = (TextView) view.findViewById(R.id.text_view);
        //设置初始化显示文本
        Logger.d(TAG, "下拉刷新");
        textView.setText("下拉刷新");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAllColor(getProgressColor(COLOR_GRAY));
        return view;
    }

    /**
     * 下拉刷新 -> startAnim
     */
    @Override
    public void onRefresh() {
        // Called when the pull is released past the threshold. The Handler is bound to the calling
        // thread's Looper and runs after 1000 ms, and it reads listener at run time, so a listener
        // set during that second still gets the call.
        Logger.d(TAG, "正在刷新---> startAnim");
        textView.setText("正在刷新");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.startAnim();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefresh();
            }
        }, 1000);
    }
    
    /**
     * 停止头部进度条
     */
    public void stopHeadProgressBar(){
    	progressBar.stopAnim();
    }
    
    public void stopFooterProgressBar(){
    	footerProgressBar.stopAnim();
    }

    // 刷新结束后，一定要调用这句方法，停止刷新 -> stopAnim
    public void setRefreshingChild(boolean isrefreshing) {
        // setRefreshing and setLoadMore(false) reset both gestures in the parent whatever the
        // mode, and isrefreshing is passed through unchanged; the switch then hides and stops only
        // the spinners that exist for the mode.
        setRefreshing(isrefreshing);
        setLoadMore(false);   // 不加载
        switch (type) {
            case TYPE_FOOT:
                footerProgressBar.setVisibility(View.GONE);
                footerProgressBar.stopAnim();
                break;
            case TYPE_HEAD:
                progressBar.setVisibility(View.GONE);
                progressBar.stopAnim();
                break;
            case TYPE_HEAD_FOOT:
                footerProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressBar.stopAnim();
                footerProgressBar.stopAnim();
                break;
        }
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(final boolean enable) {
        // enable is true once the pull is far enough that releasing will refresh; the label
        // switches between the release and pull prompts, and the spinner is shown either way.
        textView.setText(enable ? "松开刷新" : "下拉刷新");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Mirrors onRefresh for the footer and calls footListener after the same 1000 ms delay,
        // skipping it when null.
        footerTextView.setText("正在加载...");
        footerProgressBar.setVisibility(View.VISIBLE);
        footerProgressBar.startAnim();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (footListener != null) footListener.onFootRefresh();
            }
        }, 1000);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(final boolean enable) {
        // Same switch as onPullEnable, but for the footer label during a push.
        footerTextView.setText(enable ? "松开加载" : "上拉加载");
        footerProgressBar.setVisibility(View.VISIBLE);
    }




    /**
     * Receivers of the delayed refresh and load calls; either may stay null, and then that call is
     * skipped.
     */
    private OnRefreshListener listener;
    private OnFootRefreshListener footListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnFootRefreshListener {
        void onFootRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnFootRefreshListener(OnFootRefreshListener listener) {
        this.footListener = listener;
    }

    /**
     * 设置背景颜色
     * @param color
     */
    public void setRefreshBackGroundColor(int color){
        // Takes a colour resource id, resolves it through Resources.getColor and passes the
        // resulting colour value to the parent.
        super.setSuperBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void invokeChildSetbackGround(int color) {
        // Receives an already resolved colour value and applies it to this layout's own
        // background.
        setBackgroundColor(color);
    }
}
