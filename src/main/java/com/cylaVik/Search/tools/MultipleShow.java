/*
 * A horizontal magnification scale placed inside a MyHorizontalScrollView. It draws evenly spaced
 * stops along its center line, labels every fourth stop with a zoom value, and snaps the scroll
 * position to one-decimal stop positions when the finger lifts. The view itself never scrolls. The
 * caller hands it the scroll view, forwards scroll offsets to setScrollerChanaged for conversion
 * into stop units, and uses setPosition to choose which labeled stop is highlighted. Offsets and
 * stop units convert through gap times unit, which is 50 px per stop after init.
 */
package com.cylaVik.Search.tools;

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
import android.view.MotionEvent;
import android.view.View;

import com.cylaVik.Search.R;
import com.cylaVik.Search.rulerView.MyHorizontalScrollView;
import com.cylaVik.Search.rulerView.RuleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MultipleShow extends View {
    /* 刻度尺最大值 */
    private int maxValue = 16;


    private int viewHeight;

    private float yLenght;

    /**
     * 横线 间距
     */
    private float gap = 20;


    private float textGap = 10;
    /**
     * 短竖 高度
     */
    private float smallHeight = 25;
    /**
     * 长竖 高度
     */
    private float largeHeight = 50;

    private DisplayMetrics metrics = null;
    private DecimalFormat format;
    private float mFontSize;

    private float startX;
    private float startY;
    /**
     * 滑动控制
     */
    private Handler mScrollHandler = null;
    /**
     * This sentinel lies far from any real scroll offset, so the first check after a release
     * records the position and polls again instead of snapping at once.
     */
    private int mCurrentX = -999999999;
    /* 刻度尺的单位刻度 */
    private float unit = 1;
    private MyHorizontalScrollView horizontalScrollView;

    Paint paint;

    boolean isDraw = true;

    /**
     * Both colors are resolved from resources once, at construction; the second one marks the
     * highlighted stop.
     */
    private int scaleTextColor = getResources().getColor(R.color.zb_gray);
    private int sureScaleTextColor = getResources().getColor(R.color.zb_gl);
    private int scaleTextSize = 40;
    private int fdSize = 50;
    private int scaleWidth = 2;

    /**
     * Index of the highlighted stop; only stops 0, 4, 8, 12 and 16 have labels and circles that
     * change with it.
     */
    private int zhPosition = 0;

    // 固定使用点作为小数分隔符，保证 Double.parseDouble 能解析
    DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    public MultipleShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MultipleShow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private Context context;

    @SuppressLint("ClickableViewAccessibility")
    public void setHorizontalScrollView(MyHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
        // Returning false leaves the scroll view's own scrolling intact. A move cancels any
        // pending snap, and a release starts the polling in mScrollRunnable.
        this.horizontalScrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mScrollHandler.post(mScrollRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mScrollHandler.removeCallbacks(mScrollRunnable);
                        break;
                }
                return false;
            }
        });
    }

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        paint.setColor(Color.parseColor("#999999"));

        mFontSize = 40;
        startY = 0;
        yLenght = 10;
        // gap becomes 50 here, replacing the field's 20, so every drawing position and scroll
        // conversion uses 50 px per stop.
        gap = 50;
        startX = 0;

        // Binding the handler to the main looper keeps the snap polling on the UI thread that owns
        // the scroll view.
        mScrollHandler = new Handler(context.getMainLooper());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** 测量宽度 */
        int mViewWidth;
        int width = 80;
        int minWidth = width + 900;
        // The width ignores the parent beyond this test: 980 px or more gives startX 80 and width
        // 980, anything smaller gives startX 50 and width 900. With gap 50, the last stop sits at
        // startX + 800, which is x 880 or 850.
        if (MeasureSpec.getSize(widthMeasureSpec) >= minWidth) {
            startX = width;
            mViewWidth = (int) (startX + 900);
        } else {
            startX = 50;
            mViewWidth = (int) (startX + 850);
        }
        /** 测量高度 */
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mViewWidth, viewHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#ffcccccc"));
        // This outline paint strokes the labeled circles; each labeled branch sets its color
        // before drawing.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(scaleWidth);
        paint.setStyle(Paint.Style.STROKE);

        // maxValue 16 divided by unit 1 gives stops 0 to 16. Branch order matters because 0 and 16
        // also satisfy i % 4 == 0, so they must take their own labels first.
        for (int i = 0; i <= maxValue / unit; i++) {
            if (i == 16) {
                Paint datatextpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                String scaleValue;
                if (zhPosition == i) {
                    scaleTextSize = 40;
                    datatextpaint.setColor(sureScaleTextColor);
                    datatextpaint.setTextSize(30);

                    paint.setColor(sureScaleTextColor);
                    scaleValue = "15X";
                } else {
                    scaleTextSize = 30;
                    datatextpaint.setColor(scaleTextColor);
                    datatextpaint.setTextSize(scaleTextSize);

                    paint.setColor(scaleTextColor);
                    scaleValue = String.valueOf(15);
                }
                datatextpaint.setTextAlign(Paint.Align.CENTER);
                Rect bounds = new Rect();
                datatextpaint.getTextBounds(scaleValue, 0, scaleValue.length(), bounds);
                // The text is centered horizontally and moved down by half its bound height, so it
                // sits vertically centered in the circle drawn around it.
                canvas.drawText(scaleValue, startX + i * gap, viewHeight / 2 + bounds.height() / 2, datatextpaint);

                // The circle radius is scaleTextSize - 5, which is 35 when this stop is
                // highlighted and 25 otherwise; the label here stays at text size 30 in both
                // cases.
                canvas.drawCircle(startX + i * gap, viewHeight / 2, scaleTextSize - 5, paint);
            } else if (i == 0) {
                Paint datatextpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                String scaleValue;
                if (zhPosition == i) {
                    scaleTextSize = 40;
                    datatextpaint.setColor(sureScaleTextColor);
                    datatextpaint.setTextSize(scaleTextSize);

                    paint.setColor(sureScaleTextColor);
                    // Stop 0 reads 2, and when highlighted it gets an X suffix, giving "2X".
                    scaleValue = "2X";
                } else {
                    scaleTextSize = 30;
                    datatextpaint.setColor(scaleTextColor);
                    datatextpaint.setTextSize(scaleTextSize);

                    paint.setColor(scaleTextColor);
                    scaleValue = String.valueOf(2);
                }

                datatextpaint.setTextAlign(Paint.Align.CENTER);
                Rect bounds = new Rect();

                datatextpaint.getTextBounds(scaleValue, 0, scaleValue.length(), bounds);
                canvas.drawText(scaleValue, startX + i * gap, viewHeight / 2 + bounds.height() / 2, datatextpaint);

                canvas.drawCircle(startX + i * gap, viewHeight / 2, scaleTextSize - 5, paint);
            } else if (i % 4 == 0) {

                Paint datatextpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (zhPosition == i) {
                    scaleTextSize = 40;
                    datatextpaint.setColor(sureScaleTextColor);
                    datatextpaint.setTextSize(scaleTextSize);

                    paint.setColor(sureScaleTextColor);

                } else {
                    scaleTextSize = 30;
                    datatextpaint.setColor(scaleTextColor);
                    datatextpaint.setTextSize(scaleTextSize);

                    paint.setColor(scaleTextColor);
                }

                datatextpaint.setTextAlign(Paint.Align.CENTER);

                String scaleValue;
                // Stops 8 and 12 are not labeled with their index: they read 6 and 8, while stop 4
                // reads 4.
                if (i == 8) {
                    if (zhPosition == i) {
                        scaleValue = 6 + "X";
                    } else {
                        scaleValue = String.valueOf(6);
                    }
                } else if (i == 12) {
                    if (zhPosition == i) {
                        scaleValue = 8 + "X";
                    } else {
                        scaleValue = String.valueOf(8);
                    }
                } else {
                    if (zhPosition == i) {
                        scaleValue = i + "X";
                    } else {
                        scaleValue = String.valueOf(i);
                    }

                }
                Rect bounds = new Rect();

                datatextpaint.getTextBounds(scaleValue, 0, scaleValue.length(), bounds);
                canvas.drawText(scaleValue, startX + i * gap, viewHeight / 2 + bounds.height() / 2, datatextpaint);
                canvas.drawCircle(startX + i * gap, viewHeight / 2, scaleTextSize - 5, paint);
            } else {

                // This local Paint shadows the field and keeps the default fill style, so
                // unlabeled stops draw as filled dots without touching the outline paint.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(scaleTextColor);
                paint.setTextSize(50);
                // Stops halfway between labels (2, 6, 10, 14) get radius 6; the rest get radius 4.
                if (i == 2) {
                    canvas.drawCircle(startX + i * gap, viewHeight / 2, 6, paint);
                } else if (i == 6) {
                    canvas.drawCircle(startX + i * gap, viewHeight / 2, 6, paint);
                } else if (i == 10) {
                    canvas.drawCircle(startX + i * gap, viewHeight / 2, 6, paint);
                } else if (i == 14) {
                    canvas.drawCircle(startX + i * gap, viewHeight / 2, 6, paint);
                } else {
                    canvas.drawCircle(startX + i * gap, viewHeight / 2, 4, paint);
                }

            }
        }
    }

    /**
     * 计算文字的宽度
     */
    private float calculateTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(mFontSize * metrics.scaledDensity);
        return paint.measureText(text);
    }

    /**
     * 滑动监听
     */
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        scrollWidth = l;
        // Converts the pixel offset into stop units: l = 125 with gap 50 gives 2.5. listener is
        // used without a check, so it must already be registered.
        float scrollScale = scrollWidth / gap / unit;
        listener.onSlide(scrollScale);
    }

    // 滑动监听
    public RuleView.onChangedListener listener;

    public void onChangedListener(RuleView.onChangedListener listener) {
        this.listener = listener;
    }

    // 设置默认刻度
    public void setDefaultScaleValue(float value) {

        // Same mapping as setScaleScroll, so 3 scrolls to 3 * 50 = 150 px.
        // The Handler is bound to the calling thread's looper and fires after 100 ms.
        int defaultScrollX = (int) (value * gap * unit);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(defaultScrollX, 0);
            }
        }, 100);
    }

    // 最大刻度
    public Float getMaxScaleValue() {
        return 33.0f;
    }

    public void setMaxScaleValue(Float maxScale) {
    }

    public void setMinScaleValue(Float minScale) {
    }

    public void setScaleScroll(float value) {
        // Unlike setDefaultScaleValue, there is no delay: 2.5 scrolls to 125 px at once.
        int defaultScrollX = (int) (value * gap * unit);
        horizontalScrollView.smoothScrollTo(defaultScrollX, 0);
    }

    public void setPosition(int zhPosition) {
        // This only stores the index; onDraw reads it, so the highlight changes on the next
        // redraw.
        this.zhPosition = zhPosition;
    }

    public String checkJX(int i) {
        String itemJX = null;
        switch (i) {
            case 8:
                itemJX = "②";
                break;
            case 6:
                itemJX = "②";
                break;
            case 4:
                itemJX = "②";
                break;
            case 2:
                itemJX = "②";
                break;
            case 0:
                itemJX = "②";
                break;
        }
        return itemJX;
    }

    /**
     * 滑动停止后对齐到保留一位小数的刻度位置
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // 通过判断当前的x滑动坐标移动的举例，如果相等，认为滑动停止
            if (mCurrentX == horizontalScrollView.getScrollX()) {
                Float currentValue = 0.0f;
                // 在滑动停止后得到一个值：Value * gap * unit 注意方位
                try {
                    // Two equal offset readings 50 ms apart mean the scroll has stopped, so the
                    // position is snapped to one decimal of a stop: offset 137 gives 2.74,
                    // formatted as "2.7", then 2.7 * 50 = 135 px. The US symbols keep the dot
                    // separator, so parseDouble accepts the text whatever the default locale is.
                    currentValue = (horizontalScrollView.getScrollX()) / (gap * unit);
                    String sValue = df.format(currentValue);
                    Double resultValue = Double.parseDouble(sValue);//转换成小数点后一位
                    int scrollX = (int) (resultValue * gap * unit);

                    horizontalScrollView.smoothScrollTo(scrollX, 0);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }

                // Removing the runnable ends polling until the next release posts it again.
                mScrollHandler.removeCallbacks(mScrollRunnable);
            } else {
                // 滑动逻辑: 重新赋值为新的滑动坐标，然后延时刷新50毫秒
                mCurrentX = horizontalScrollView.getScrollX();
                mScrollHandler.postDelayed(mScrollRunnable, 50);
            }
        }
    };

    public interface onChangedListener {
        void onSlide(float currentX);
    }

    int scrollWidth = 0;


}
