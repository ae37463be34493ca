/*
 * HorizontalScrollView that reports each scroll-position change to a single optional listener
 * after the superclass has updated its own state. Both shorter constructors chain to the
 * three-argument one with defStyleAttr 0.
 */
package com.cylaVik.Search.rulerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private OnScrollListener onScrollListener = null;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Protected, so only classes in this package and subclasses can refer to it.
     */
    protected interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are simply not forwarded.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    protected void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
