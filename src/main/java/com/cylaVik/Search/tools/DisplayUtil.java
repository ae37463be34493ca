/*
 * Reads the default display's metrics through the window service and returns either all of them as
 * one comma-separated string or a single scale factor; the fields cache the last values read and
 * are shared by the methods.
 */
package com.cylaVik.Search.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
    private int heightPixels;
    private int widthPixels;
    private float density;
    private float scaledDensity;
    private int densityDpi;
    // 获取Android屏幕相关信息
    public String getScreenRelatedInformation(Context context) {
        // 取得窗口属性
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // If the window service is unavailable, the string below is built from values cached by an
        // earlier call, and these are all zero on the first call.
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(dm);

            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;

            // 屏幕密度（每英寸点数）
            densityDpi = dm.densityDpi;
            // 屏幕密度 0.75 / 1.0 / 1.5
            density = dm.density;
            // 字体缩放比例
            scaledDensity = dm.scaledDensity;
            Log.d("displayAAA", "widthPixels = " + widthPixels + ",heightPixels = " + heightPixels + "\n,densityDpi = " + densityDpi
                    + "\n,density = " + density + ",scaledDensity = " + scaledDensity);
        }
        // The order is width,height,dpi,density,scaledDensity, for example
        // "1080,1920,480,3.0,3.0".
        return widthPixels + "," + heightPixels + "," + densityDpi + "," + density + "," + scaledDensity;
    }

    public float getDpi(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(dm);

            // 屏幕密度 0.75 / 1.0 / 1.5
            density = dm.density;

        }
        // Returns the density factor, not the dpi: a 320 dpi screen gives 2.0 (320 / 160).
        return density;
    }

    public float getDen(Context context){
        // Reads scaledDensity from the context's resources instead of the window, and leaves the
        // cached fields untouched.
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
