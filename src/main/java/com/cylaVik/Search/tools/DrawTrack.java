/*
 * A transparent SurfaceView layered above the window that lets the user drag out a rectangle with
 * one finger. A touch-down stores the start corner. Each move clears the surface, copies the
 * regionBitmap backdrop and strokes the rectangle to the current point. Lifting the finger draws
 * the final rectangle and passes each axis's start and end coordinates to the two registered
 * callbacks. onMeasure must run before the first move, because the backdrop bitmap and the width
 * and height used to copy it are set there.
 */
package com.cylaVik.Search.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 画轨迹点
 *
 * @des 提供两个接口，一个是绘制线段，一个是绘制矩形，都是使用坐标点
 */


public class DrawTrack extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private SurfaceHolder mSurfaceHolder;
    private Paint mPaint;//画笔
    public boolean isDrawing;
    private int width;
    private int height;
    //起始点位置
    private float startX;
    private float startY;
    //绘制终点位置
    private float endX;
    private float endY;

    /**
     * Both callbacks are invoked without a null check on ACTION_UP, so they must be set through
     * the setters before the user lifts a finger.
     */
    public getXDistance getXDistance;
    public getYDistance getYDistance;

    private Bitmap regionBitmap;
    private static final String TAG = "DrawTrack";

    public DrawTrack(Context context) {
        this(context, null);
    }

    public DrawTrack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawTrack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        setOnTouchListener(this);

        mSurfaceHolder.addCallback(this);

        setKeepScreenOn(true);
        // 实例化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The stroke style draws rectangles as 2 px outlines, not filled shapes.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);//画笔粗度
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#FF4081"));
    }

    /**
     * 获取控件宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        /** 用来存储所画的每条路径 */
        if (regionBitmap == null) {
            // The bitmap is created only once, at the first measured size; later remeasures update
            // width and height but keep this original bitmap.
            regionBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Putting the surface above the window and giving it a transparent format lets whatever is
        // behind show through wherever nothing is drawn.
        setZOrderOnTop(true);
        //使用父 SurfaceView 的方法，使其可以在屏幕上自由顺序移动。
        //即使另一个 SurfaceView 的一部分位于该 SurfaceView 的上部，也无法遮盖该 SurfaceView。
        // 所以在另一个SurfaceView之上使用透明背景 PixelFormat.TRANSPARENT 绘制时，
        // SurfaceView 通常不能显示在另一个 SurfaceView 的前面。
        // 但如果调用此方法之后，则在这种配置下的任何合成顺序均有效。
        // surfaceHolder.setFormat生效
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        //销毁surface后就不需要绘制了
        isDrawing = false;
    }

    /**
     * 画线段的方法，只需要两个点坐标即可
     */
    public void drawLine(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        float[] pts = {startX, startY, endX, endY};
        canvas.drawLines(pts, paint);
    }

    /**
     * 画矩形的方法，只需要对角线的两个点坐标
     */
    public void drawRect(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        canvas.drawRect(startX, startY, endX, endY, paint);
    }


    //采用onTouchListener实时获取触摸点坐标，绘制矩形
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on down keeps the later move and up events of the same gesture coming to
        // this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取起始点坐标
            startX = event.getX();
            startY = event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            //通过移动坐标设置终点
            endX = event.getX();
            endY = event.getY();
            // Each frame is rebuilt from scratch: CLEAR wipes the previous frame's rectangle, so
            // only the current one is visible after posting.
            Canvas canvas = getHolder().lockCanvas();
            // 清空合成图层
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // 绘制历史记录
            canvas.drawBitmap(regionBitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // 绘制正在绘制的路径
            drawRect(canvas, mPaint, startX, startY, endX, endY);
            getHolder().unlockCanvasAndPost(canvas);

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release repeats the move drawing so that the final rectangle ends at the exact
            // lift point. For example, a drag from (10,20) to (110,70) reports getXDis(10,110) and
            // getYDis(20,70).
            endX = event.getX();
            endY = event.getY();
            Canvas canvas = getHolder().lockCanvas();
            // 清空合成图层
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // 绘制历史记录
            canvas.drawBitmap(regionBitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // 绘制正在绘制的路径
            drawRect(canvas, mPaint, startX, startY, endX, endY);
            getHolder().unlockCanvasAndPost(canvas);

            // The coordinates are passed raw, not sorted, so a drag to the left gives x1 > x2;
            // receivers work out any distance themselves.
            getXDistance.getXDis(startX, endX);
            getYDistance.getYDis(startY, endY);

            return false;
        }
        return false;
    }

    public void setXDistanceListener(getXDistance pointX) {
        getXDistance = pointX;
    }

    public interface getXDistance {
        void getXDis(float x1, float x2);
    }

    public void setYDistanceListener(getYDistance pointY) {
        getYDistance = pointY;
    }

    public interface getYDistance {
        void getYDis(float y1, float y2);
    }
}
