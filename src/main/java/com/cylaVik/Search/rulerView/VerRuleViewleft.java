/*
 * Draws a vertical ruler of 321 horizontal ticks that extend rightward from the left edge, and
 * maps a MyScrollView's vertical offset to a scale of offset / (gap * unit). setScrollView stores
 * the scroll view and hooks its touches. Releasing a finger starts a 50 ms poll that waits for the
 * offset to settle, then smooth-scrolls to the scale rounded to one decimal. setScaleScroll and
 * setDefaultScaleValue convert scales to offsets, while setScrollerChanaged converts an offset
 * back to a scale for the listener.
 */
package com.cylaVik.Search.rulerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cylaVik.Search.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VerRuleViewleft extends View {

  /**
   * Tick steps; with gap 10 the ruler body is 3200 px.
   */
  private int maxValue = 320;
  private float gap = 30;
  private float smallHeight = 22;//普通格高度
  private float largeHeight = 50;//大格高度

  private int height;

  private int width;
  private float startX;
  private float startY;
  private float yLenght;
  private float mFontSize;
  private float textGap = 10;
  private DecimalFormat format;
  private DisplayMetrics metrics = null;

  Paint paint;

  private Context context;

  private MyScrollView scrollView;

  private Handler mScrollHandler = null;
  /**
   * Starts far outside real offsets, so the first poll re-checks rather than snapping; afterwards
   * it keeps the last sampled vertical offset.
   */
  private int mCurrentY = -999999999;

  public onChangedListener listener;
  private float unit = 1;

  boolean isDraw = true;

  private int scaleTextColor = Color.WHITE;
  private int scaleTextSize = 35;
  private int scaleWidth = 2;
  DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));          //设置保留位数

  public VerRuleViewleft(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public VerRuleViewleft(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public void setScrollView(MyScrollView sv) {
    this.scrollView = sv;
    scrollView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            // Schedules the settle check once the finger lifts.
            mScrollHandler.post(mScrollRunnable);
            break;
          case MotionEvent.ACTION_MOVE:
            // Cancels a pending check so a new drag is not snapped.
            mScrollHandler.removeCallbacks(mScrollRunnable);
            break;
          default:
            break;
        }
        // Unconsumed, so the scroll view keeps handling the touch.
        return false;
      }
    });
  }

  public void init() {
    metrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(metrics);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    // onDraw replaces this paint with a new one using a 2 px stroke.
    paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
    mFontSize = 40;
    startY = 0;
    yLenght = 10;

    // Overrides the 30 default; all conversions then use 10 px per tick.
    gap = 10;
    startX = 0f;
    // Main-looper handler that the settle poll posts to.
    mScrollHandler = new Handler(context.getMainLooper());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    width = MeasureSpec.getSize(widthMeasureSpec);
    // A 600 px height spec gives 320 * 10 + 600 = 3800 px and startY 300, letting both tick 0 and
    // tick 320 reach the middle of a 600 px viewport.
    float height = gap * maxValue + MeasureSpec.getSize(heightMeasureSpec);

    startY = MeasureSpec.getSize(heightMeasureSpec) / 2;
    // Ticks grow rightward from the left edge.
    startX = 0;
    setMeasuredDimension(width, (int) height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeWidth(scaleWidth);
    paint.setColor(Color.parseColor("#ffcccccc"));
    // i runs 0 to 320 inclusive; i = 30 is a multiple of 10, so it draws 50 px from x 0 at startY
    // + 300, other multiples of 5 draw 40 px, and the rest draw 22 px.
    for (int i = 0; i <= maxValue / unit; i++) {
      if (i % 10 == 0) {
        canvas.drawLine(startX, startY + i * gap, startX + largeHeight, startY + i * gap, paint);
      } else if (i % 5 == 0) {
        canvas.drawLine(startX, startY + i * gap, startX + 40, startY + i * gap, paint);
      } else {
        canvas.drawLine(startX, startY + i * gap, startX + smallHeight, startY + i * gap, paint);
      }
    }
  }
  private float calculateTextWidth(String text) {
    if (TextUtils.isEmpty(text)) {
      return 0f;
    }
    TextPaint paint = new TextPaint();
    // mFontSize 40 is scaled by scaledDensity; null or empty text short-circuits to 0.
    paint.setTextSize(mFontSize * metrics.scaledDensity);
    return paint.measureText(text);
  }
  public void setScrollerChanaged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    scrollHeight = scrollY;
    // 200 / 10 / 1 gives 20.0; this throws if no listener was registered.
    float scale = scrollHeight / gap / unit;
    listener.onSlide(scale);
  }

  /**
   * 当控件被重新赋值时的监听器
   */
  public interface onChangedListener {
    void onSlide(float scale);
  }

  public void onChangedListener(onChangedListener listener) {
    this.listener = listener;
  }

  public void setDefaultScaleValue(final float defulatScale) {
    // Same mapping as setScaleScroll, so 3 scrolls to 30 px down, 100 ms later on the caller's looper.
    final int scrollY = (int) (defulatScale * gap * unit);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        scrollView.smoothScrollTo(0, scrollY);
      }
    }, 100);
  }

  public Float getMaxScaleValue() {
    return 33f;
  }

  public void setMaxScaleValue(Float maxScale) {
  }

  public void setMinScaleValue(Float minScale) {
  }

  public void setScaleScroll(float scale) {
    // Direct mapping with no animation: 7.5 gives 75 px.
    int scrollY = (int) (scale * gap * unit);
    scrollView.smoothScrollTo(0, scrollY);
  }

  int scrollHeight = 0;
  // Once scrolling has stopped, snap the scroll position to the rounded scale value
  private Runnable mScrollRunnable = new Runnable() {
    @Override
    public void run() {
      // Offset unchanged since the sample 50 ms ago.
      if (mCurrentY == scrollView.getScrollY()) {
        int scrollY = 0;
        try {
          float scale = scrollView.getScrollY() / (gap * unit);
          // Offset 84 gives 8.4, which is parsed and multiplied back to 84.
          scrollY = (int) (Double.parseDouble(df.format(scale)) * gap * unit);
          scrollView.smoothScrollTo(0, scrollY);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        // Ends polling until the next release.
        mScrollHandler.removeCallbacks(this);
        return;
      } else {
        mCurrentY = scrollView.getScrollY();
        // Still moving: record the offset and sample again in 50 ms.
        mScrollHandler.postDelayed(mScrollRunnable, 50);
      }
    }
  };
}
