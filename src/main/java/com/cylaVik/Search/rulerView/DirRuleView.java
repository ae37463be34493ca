/*
 * Draws a horizontally scrolling compass strip meant to sit inside a MyHorizontalScrollView.
 * Positions 0 to maxValue are spaced gap pixels apart. Even positions show a direction
 * abbreviation with its localized name below it, and odd positions show a dot. The view measures
 * itself wider than its parent by maxValue * gap and starts drawing at half the parent width, so
 * position 0 is centred at scroll 0. After a touch is released, a polling runnable waits for
 * scrolling to stop and then snaps to one decimal of a position, while setScrollerChanaged turns
 * raw offsets into positions for the listener.
 */
package com.cylaVik.Search.rulerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylaVik.Search.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DirRuleView extends View {
    // 最大值
    private int maxValue = 14;
    //***********************************标尺刻度**********************************//
    // 间隔距离
    private float gap = 20;
    // 文字间隔距离
    private float textGap = 10;
    // 小刻度线的高
    private float smallHeight = 25;
    // 大刻度线的高
    private float largeHeight = 50;

    private DisplayMetrics metrics = null;
    //***********************************循环拉回**********************************//
    private Handler mScrollHandler = null;
    private Context context;
    /**
     * Sentinel that no real scroll offset takes, so the first poll always sees a change and checks
     * again 50 ms later.
     */
    private int mCurrentX = -999999999;
    // 刻度单位
    private float unit = 1f;
    /**
     * Must be set through setHorizontalScrollView before any scroll method or touch-driven snap
     * runs.
     */
    private MyHorizontalScrollView horizontalScrollView;
    /**
     * Receives slide positions; must be registered before setScrollerChanaged is called.
     */
    public RuleView.onChangedListener listener;
    private float startX;
    private float startY;
    private float yLenght;
    Paint paint;
    private float mFontSize;

    private int viewHeight;
    boolean isDraw = true;
    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white.
     */
    private int scaleTextColor = -1;
    private int scaleTextSize = 30;
    private int scaleWidth = 2;


    public DirRuleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DirRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Registers the touch hook that drives snapping. Lifting the finger starts the polling
     * runnable, and any move cancels pending polls, so snapping never starts mid-drag. Returning
     * false leaves the scroll view's own touch handling intact.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setHorizontalScrollView(MyHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
        /**
         * 监听HorizontalScrollView停止滑动
         * */
        this.horizontalScrollView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    mScrollHandler.post(mScrollRunnable);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    mScrollHandler.removeCallbacks(mScrollRunnable);
                    break;
                }
            }
            return false;
        });
    }

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        paint.setColor(Color.parseColor("#999999"));
        mFontSize = 40f;
        startY = 0f;
        yLenght = 10f;
        // Overrides the field's initial 20, so tick spacing is 80 pixels.
        gap = 80f;
        startX = 0f;

        // Bound to the main looper so the snap runnable runs on the UI thread.
        mScrollHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with a parent width of 1080 and gap 80, the width is 14 * 80 + 1080 = 2200 and
        // startX is 540; the scroll range of 2200 - 1080 = 1120 is just enough to bring position
        // 14, drawn at 1660, to the centre.
        float width = maxValue * gap + MeasureSpec.getSize(widthMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        startX = MeasureSpec.getSize(widthMeasureSpec) / 2;

        setMeasuredDimension((int) width, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#ffcccccc"));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(scaleWidth);
        // With maxValue 14 and unit 1, this visits positions 0 through 14.
        for (int i = 0; i <= maxValue / unit; i++) {
            if (i % 2 != 0 && i != 0) {
                //画分隔点
                Paint paintChecked =new Paint(Paint.ANTI_ALIAS_FLAG);
                paintChecked.setColor(scaleTextColor);
                paintChecked.setTextSize(scaleTextSize);
                Rect rect =new Rect();
                paintChecked.getTextBounds("·",0,"·".length(),rect);
               // Subtracting half the text width centres each label on its tick; labels sit on a
               // baseline largeHeight below startY.
               canvas.drawText("·",i*gap +startX-rect.width()/2,largeHeight+startY,paintChecked);
            } else {
                //画方向
                Paint paintJX = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintJX.setColor(scaleTextColor);
                paintJX.setTextSize(scaleTextSize);
                String stringJX = String.valueOf(checkJX(i));
                Rect rectJX = new Rect();
                paintJX.getTextBounds(stringJX, 0, stringJX.length(), rectJX);
                canvas.drawText(stringJX, i * gap + startX - rectJX.width() / 2, largeHeight + startY, paintJX);

                Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintText.setColor(scaleTextColor);
                paintText.setTextSize(scaleTextSize);
                String stringText = String.valueOf(checkText(i));
                Rect rectText = new Rect();
                paintText.getTextBounds(stringText, 0, stringText.length(), rectText);
                // The localized name goes 50 pixels below the abbreviation.
                canvas.drawText(stringText, i * gap + startX - rectText.width() / 2, startY + largeHeight + 50, paintText);
            }
        }
    }

    /**
     * Maps even positions 0 to 14 to the eight compass points, clockwise from north; any other
     * value yields null.
     */
    public String checkJX(int value) {
        String jxText = null;
        switch (value) {
            case 0:
                jxText = "N";
                break;
            case 2:
                jxText = "NE";
                break;
            case 4:
                jxText = "E";
                break;
            case 6:
                jxText = "SE";
                break;
            case 8:
                jxText = "S";
                break;
            case 10:
                jxText = "SW";
                break;
            case 12:
                jxText = "W";
                break;
            case 14:
                jxText = "NW";
                break;
        }
        return jxText;
    }

    /**
     * Same mapping as checkJX, but returns the localized direction name from resources.
     */
    public String checkText(int value) {
        String text = null;
        switch (value) {
            case 0:
                text = getResources().getString(R.string.north);
                break;
            case 2:
                text = getResources().getString(R.string.northeast);
                break;
            case 4:
                text = getResources().getString(R.string.east);
                break;
            case 6:
                text = getResources().getString(R.string.southeast);
                break;
            case 8:
                text = getResources().getString(R.string.south);
                break;
            case 10:
                text = getResources().getString(R.string.southwest);
                break;
            case 12:
                text = getResources().getString(R.string.west);
                break;
            case 14:
                text = getResources().getString(R.string.northwest);
                break;
        }
        return text;
    }

    private float calculateTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(mFontSize * metrics.scaledDensity);
        return textPaint.measureText(text);
    }

    /***
     * 循环滑动
     */
    int scrollWidth = 0;

    /**
     * Converts a horizontal scroll offset to a position: l = 160 with gap 80 and unit 1 reports
     * 2.0.
     */
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        scrollWidth = l;
        float unitNum = scrollWidth / gap / unit;
        listener.onSlide(unitNum);
    }

    public void onChangedListener(RuleView.onChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultScaleValue(float defaultScaleValue) {
        // Same mapping as setScaleScroll, so a value of 3 scrolls to 3 * 80 = 240 pixels.
        final int scrollX = (int) (defaultScaleValue * gap * unit);
        // Runs after 100 ms on the calling thread's looper through the no-argument Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(scrollX, 0);
            }
        }, 100);
    }


    public void setMinScaleValue(Float minScaleValue) {

    }


    public void setMaxScaleValue(Float maxScaleValue) {

    }

    public Float getMaxScaleValue() {
        return 33.0F;
    }

    /**
     * 滑动到指定刻度
     */
    public void setScaleScroll(float scaleValue) {
        // A value of 3 scrolls to 3 * 80 = 240 pixels.
        int scrollXLen = (int) (scaleValue * gap * unit);
        horizontalScrollView.smoothScrollTo(scrollXLen, 0);
    }

    /***
     * 循环拉回
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("wx999", "mScrollRunnable---------" + "横向");
            // Two polls 50 ms apart that read the same offset mean scrolling has stopped.
            if (mCurrentX == horizontalScrollView.getScrollX()) {
                try {
                    float position = horizontalScrollView.getScrollX() / (gap * unit);
                    // Rounds the position to one decimal: offset 250 gives 3.125, which formats as
                    // 3.1 and scrolls to 3.1 * 80 = 248.
                    final int scrollX = (int) (Double.parseDouble(df.format(position)) * gap * unit);
                    Log.i("wx999", scrollX + "------------scrollX");
                    horizontalScrollView.smoothScrollTo(scrollX, 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mScrollHandler.removeCallbacks(this);
            } else {
                mCurrentX = horizontalScrollView.getScrollX();
                // Otherwise, remember this offset and check again in 50 ms.
                mScrollHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * The 0.0 pattern keeps exactly one fraction digit, using DecimalFormat's default half-even
     * rounding; US symbols give the point that parseDouble reads in any locale.
     */
    DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
}
