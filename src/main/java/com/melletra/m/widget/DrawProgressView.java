/*
 * Draws a looping loading spinner: a thick lower half ring, a thinner upper arc and two dots, in a
 * frame rotated about the view centre. onDraw both paints and advances the animation counters,
 * then schedules its own redraw every 10 ms, so the frame count drives timing. Each round grows
 * the upper arc, spins one full turn, then shrinks the arc during the next 260 to 360 degrees,
 * after which reset starts over. startAnim and stopAnim set the running flag and restart the
 * counters. setAllColor switches every part to one color.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;
import com.orhanobut.logger.Logger;

/**
 * 自定义加载动画视图
 */
public class DrawProgressView extends View{

    private static final String TAG=DrawProgressView.class.getSimpleName();

    /**
     * Growth of the upper arc, from 1 to 101 in steps of ten; the sweep is this value times
     * 120/100 degrees.
     */
    private int progressJust=1;
    /**
     * Steps of the shrink phase, from 0 to 100 in tens.
     */
    private int progressRecovery=0;

    /**
     * Counts pause frames up to 20. It starts at 20, so nothing pauses until reset sets it to 0.
     */
    private int progressStopTime=20;
    private int progressAngle=0;
    private float mStrokeWidth=0.0f;
    private float mStrokeWidthAbove=0.0f;



    /**画布中心点*/
    protected Point rectPoint = new Point();

    private int center=0;
    private float radius=0.0f;
    private float aradius=0.0f;

    /**画一条弧*/
    private Paint paint1 = new Paint();
    /**画一个点*/
    private Paint paint2 = new Paint();
    /**是否进行旋转*/
    private boolean isXuanZhuan=false;
    /**是正向还是负向绘制扇形*/
    private boolean isPositiveDirection=true;
    /**记录一圈展示了多少次了*/
    private int mAngleNum=0;

    /**全部一种颜色*/
    private boolean isAllColor=false;
    private int mAllColorId=R.color.tomato;

    private boolean isStartAnim=false;
    private boolean isPause=false;


    boolean needsInit = true;



    public DrawProgressView(Context context) {
        super(context, null);
    }

    public DrawProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DrawProgressView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Logger.t(TAG);
        // These dip values are replaced by onLayout and the first onDraw, which scale both widths
        // from the view size. The one- and two-argument constructors skip this.
        mStrokeWidthAbove= DisplayUtils.dip2px(context,2);
        mStrokeWidth= DisplayUtils.dip2px(context,4);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth() / 2 ;
        Logger.e("center:onLayout"+w);
        // Example: width 200 gives w = 100, and w/2 is 50 by integer division. The ring stroke is
        // then 31.25, and the arc and dot width is 25.
        mStrokeWidth=w/2/1.6f;
        mStrokeWidthAbove=w/2/2.0f;

    }

    private void initCanvas() {
        // Both coordinates use the width, so the drawing assumes a square view.
        rectPoint.x = getWidth()/2;
        rectPoint.y = getWidth()/2;

    }

    private void initPaint(Paint paint,Paint.Style style) {

        paint.setColor(getResources().getColor(isAllColor?mAllColorId:R.color.tomato_dan2));
        paint.setStrokeWidth(mStrokeWidth);

        paint.setStyle(style);
        paint.setAntiAlias(true);//是否抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);//设置拐角的类型
        paint.setStrokeCap(Paint.Cap.ROUND);//把paint的画笔设置成圆头
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //进行暂停的时间
        if (progressStopTime<20&&isPause){
            // Once isPause is set, the first 20 frames after each reset hold the arc still before
            // it grows. While isPause is still false, as after stopAnim or on first use, growth
            // starts at once.
            progressStopTime++;
        }
        //这是正向需要绘制的角度
        else if (progressJust<101&&isStartAnim ){
            // Ten frames take the arc from 1 to 101.
            progressJust+=10;
        }

        //如果需要旋转就进行旋转

        if (isXuanZhuan&&isStartAnim){
            if (progressAngle<360)
                progressAngle+=10;
        }

        //初始化画笔、画布以内圈
        if (needsInit){

            // Runs once, on the first draw, when the view has its size. radius keeps the thick
            // ring inside the bounds, and aradius places the upper arc and the dots just inside
            // it. Example: width 200 gives centre 100, stroke 31.25 and radius 84.375.
            initPaint(paint1,Paint.Style.STROKE);
            initPaint(paint2,Paint.Style.FILL);

            initCanvas();//点和画布的中心点
            center=getWidth()/2;
            mStrokeWidth=center/2/1.6f;
            mStrokeWidthAbove=center/2/2.0f;
            radius=center-mStrokeWidth/2f;
            aradius=radius-1.28f;
            needsInit=false;
            Logger.e("center:ondraw"+center);
        }

        //这之间的所有操作都不会影响到画布



        //进行移动和旋转操作
        canvas.save();

        //canvas移动到这一点 将要画的图从这一点开始画
        canvas.translate(rectPoint.x, rectPoint.y);
        //canvas以驻点在canvas的中心 开始转

        if (isXuanZhuan&&isStartAnim)
            canvas.rotate(progressAngle);

        //外圆半径
        RectF oval1 = new RectF(-radius, -radius, radius, radius);
        // Lower half ring: starting at 180 with sweep -180 runs counterclockwise through 90, which
        // is the bottom in canvas angles.
        drawHalfArc(canvas,oval1);

        if (isPositiveDirection){
            //这是正向
            drawJustAngle(canvas);
        }else {
            //这是负向 要把刚才画的部分减去
            if (progressRecovery<100){
                // Ten frames take the shrink from 0 to 100.
                progressRecovery+=10;
            }
            drawRecoveryAngle(canvas);
        }



        //计算两个点的位置
        float p=(float)(aradius*Math.sin(Math.toRadians(62)));
        // The dots sit at (±p, -g) in the rotated frame, left and right above the centre, and turn
        // with the spin.
        float g=(float)(aradius*Math.sin(Math.toRadians(30)));

        paint2.setStrokeWidth(mStrokeWidthAbove);
        paint2.setColor(getResources().getColor(isAllColor?mAllColorId:R.color.black9));

        canvas.drawPoint(-p, -g, paint2);
        canvas.drawPoint(p, -g, paint2);


        canvas.restore();//canvas就还原到之前的位置了

        //重新绘制
        postInvalidateDelayed(10);

        //修改状态
        if (progressJust==101){
            //发出信号进行旋转
            isXuanZhuan=true;
            // The arc is complete, so spinning starts. The pause flag stays on for later rounds.
            isPause=true;

        }
        //正向的角度到达260以后，开始反向绘制
        if (mAngleNum==1&&progressAngle==260){
            // During the second turn, at 260 degrees, the arc starts shrinking. progressJust
            // restarts but is not drawn while the direction is negative.
            progressJust=1;
            isPositiveDirection=false;
        }

        //记录旋转了多少圈
        if (progressAngle==360){
            // Two full turns end a round. reset then restarts growth from angle 0 with spinning
            // off.
            mAngleNum++;
            progressAngle=0;
            //正向旋转和反向旋转算是一轮
            if (mAngleNum==2){
                reset();
            }
        }

    }

    private void drawHalfArc(Canvas canvas, RectF oval1) {
        paint1.setColor(getResources().getColor(isAllColor?mAllColorId:R.color.tomato));

        canvas.drawArc(oval1, 180, -180, false, paint1);

    }
    /**画正向的圆弧*/
    private void drawJustAngle(Canvas canvas) {
        // The sweep grows from 1 to 121 degrees, clockwise from 210, by integer math: progressJust
        // 51 gives 61.
        RectF arc = new RectF(-aradius-1.0f, -aradius-1.0f, aradius+1.0f, aradius+1.0f);
        paint1.setColor(getResources().getColor(isAllColor?mAllColorId:R.color.black9));
        paint1.setStrokeWidth(mStrokeWidthAbove);
        //210是起始角度
        canvas.drawArc(arc, 210, progressJust*120/100, false, paint1);
    }
    /**画反向的圆弧*/
    private void drawRecoveryAngle(Canvas canvas) {
        // Uses the same 210 start and the full 121 sweep, shrinking by 12 per step:
        // progressRecovery 10 gives 109, and 100 gives 1.
        RectF arc = new RectF(-aradius-1.0f, -aradius-1.0f, aradius+1.0f, aradius+1.0f);
        paint1.setColor(getResources().getColor(isAllColor?mAllColorId:R.color.black9));
        paint1.setStrokeWidth(mStrokeWidthAbove);
        //进行绘制刚才绘制着的角度应该覆盖的部分
        //画的时候要刚好和刚才画的部分重合
        canvas.drawArc(arc, 210, 121-progressRecovery*120/100, false, paint1);
    }

    private void reset() {
        //下一轮
        mAngleNum=0;
        // Sets the pause counter to 0 but leaves isPause as it is, and isPause decides whether the
        // next round pauses.
        progressStopTime=0;
        isXuanZhuan=false;
        isPositiveDirection=true;

        progressJust=1;
        progressRecovery=0;

    }

    /**
     * 设置所有的颜色
     * @param color 颜色资源id
     */
    public void setAllColor(int color){
        // Takes a color resource id; a negative value is rejected before anything changes.
        if (color<0){
            throw new IllegalArgumentException("allColor not less than 0");
        }
        mAllColorId=color;
        isAllColor=true;
        invalidate();

    }

    public void startAnim(){
        isStartAnim=true;
        reset();
        invalidate();
    }
    public void stopAnim(){
        // The counters reset and stop advancing, but onDraw keeps scheduling redraws every 10 ms.
        isStartAnim=false;
        isPause=false;
        reset();
        invalidate();
    }
}
