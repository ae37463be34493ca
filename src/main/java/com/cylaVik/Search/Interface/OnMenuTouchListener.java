/*
 * Callback receiving a raw touch MotionEvent for a menu.
 */
package com.cylaVik.Search.Interface;

import android.view.MotionEvent;

public interface OnMenuTouchListener {
    void OnTouch(MotionEvent event);
}
