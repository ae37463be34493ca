/*
 * Draws a vertical ruler of horizontal tick marks that extend leftward from the right edge, and
 * drives a MyScrollView whose vertical offset stands for a scale of offset / (gap * unit).
 * setScrollView must be called before any scrolling method, because it stores the scroll view and
 * hooks its touches. When a finger lifts, mScrollRunnable polls the offset every 50 ms until it
 * stops changing, then smooth-scrolls to the scale rounded to one decimal. setScaleScroll and
 * setDefaultScaleValue turn a scale into a pixel offset, and setScrollerChanaged turns an offset
 * back into a scale for the registered onChangedListener.
 */
package com.cylaVik.Search.rulerView;

import android.annotation.SuppressLint;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.cylaVik.Search.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VerRuleViewRight extends View {
  /**
   * Number of tick steps drawn; with gap 10 the ruler body is 3600 px long.
   */
  private int maxValue = 360;//终点
  /**
   * init replaces this 30 with 10, and every scale-to-pixel conversion uses the value then in
   * effect.
   */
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
   * Holds the last sampled vertical offset and starts far outside real offsets, so the first poll
   * re-checks 50 ms later instead of snapping.
   */
  private int mCurrentY = -999999999;
  public onChangedListener listener;
  private float unit = 1;                // 一次滑1次
  boolean isDraw = true;
  private int scaleTextColor = Color.RED;
  private int scaleTextSize = 35;
  private int scaleWidth = 2;
  /**
   * Rounds a scale to one decimal for snapping; US symbols keep the point that parseDouble reads.
   */
  DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));          //设置保留位数
  public VerRuleViewRight(Context context) {
    super(context);
    this.context = context;
    init();
  }
  public VerRuleViewRight(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  @SuppressLint("ClickableViewAccessibility")
  public void setScrollView(MyScrollView sv) {
    this.scrollView = sv;
    scrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            // Finger lifted: start polling until any fling settles.
            mScrollHandler.post(mScrollRunnable);
            break;
          case MotionEvent.ACTION_MOVE:
            // While dragging, drop a pending poll so the ruler is not snapped mid-gesture.
            mScrollHandler.removeCallbacks(mScrollRunnable);
            break;
          default:
            break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and flings
        // itself.
        return false;
      }
    });
  }

  public void init() {
    metrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
    mFontSize = 40;
    startY = 0;
    yLenght = 10;
    gap = 10;
    startX = 0f;
    // Bound to the main looper, so the settle polling runs on the UI thread.
    mScrollHandler = new Handler(context.getMainLooper());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    width = MeasureSpec.getSize(widthMeasureSpec);
    // Content length is all ticks plus one spec height; a height spec of 800 px gives 360 * 10 +
    // 800 = 4400 px and startY 400.
    float height = gap * maxValue + MeasureSpec.getSize(heightMeasureSpec);
    // Starting half a spec height down puts tick 0 at the middle of an 800 px viewport at offset
    // 0, and the last tick at 4000 reaches that middle at the largest offset of 3600.
    startY = MeasureSpec.getSize(heightMeasureSpec) / 2;
    startX = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, (int) height);
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeWidth(scaleWidth);
    paint.setColor(getResources().getColor(R.color.zb_gl));
    // Multiples of 10 get 50 px ticks, other multiples of 5 get 40 px, and the rest get 22 px; i =
    // 25 draws a 40 px line at startY + 250.
    for (int i = 0; i <= maxValue / unit; i++) {
      if (i % 10 == 0) {
        canvas.drawLine(startX, startY +  i * gap ,  startX - largeHeight,startY +  i * gap , paint);
      } else if (i % 5 == 0) {
        canvas.drawLine(startX, startY +  i * gap ,  startX - 40,startY +  i * gap , paint);
      } else {
        canvas.drawLine(startX, startY +  i * gap ,  startX - smallHeight,startY +  i * gap , paint);
      }
    }

  }

  private float calculateTextWidth(String text) {
    if (TextUtils.isEmpty(text)) {
      return 0f;
    }
    TextPaint paint = new TextPaint();
    // Text size is mFontSize times scaledDensity, e.g. 40 * 2.0 = 80 px; null or empty text
    // returns 0 first.
    paint.setTextSize(mFontSize * metrics.scaledDensity);
    return paint.measureText(text);
  }

  public void setScrollerChanaged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    scrollHeight = scrollY;
    // 125 px / 10 / 1 gives 12.5; a listener must already be registered through onChangedListener,
    // or this call throws.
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
    // Same mapping as setScaleScroll, so 5 gives 5 * 10 = 50 px down; new Handler() binds to
    // the calling thread's looper, and the scroll runs 100 ms later.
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
    // 12.5 gives 125 px; an empty AnimationSet with a 4000 ms duration is
    // attached before the smooth scroll.
    int scrollY = (int) (scale * gap * unit);
    Animation animation = new AnimationSet(false);
    animation.setDuration(4000L);
    scrollView.setAnimation(animation);
    scrollView.smoothScrollTo(0, scrollY);
  }

  int scrollHeight = 0;
  // Once scrolling has stopped, snap the scroll position to the rounded scale value
  private Runnable mScrollRunnable = new Runnable() {
    @Override
    public void run() {
      // Two equal samples 50 ms apart mean scrolling has stopped.
      if (mCurrentY == scrollView.getScrollY()) {
        int scrollY = 0;
        try {
          float scale = scrollView.getScrollY() / (gap * unit);
          // Offset 127 gives 12.7, which is formatted, parsed and multiplied back to 127.
          scrollY = (int) (Double.parseDouble(df.format(scale)) * gap * unit);
          scrollView.smoothScrollTo(0, scrollY);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        // Nothing is re-posted on this branch, so polling ends until the next ACTION_UP.
        mScrollHandler.removeCallbacks(this);
        return;
      } else {
        mCurrentY = scrollView.getScrollY();
        // Still moving: keep this sample and check again in 50 ms.
        mScrollHandler.postDelayed(mScrollRunnable, 50);
      }
    }
  };
}
