/*
 * The application. BaseUrl is the account server that the login and my-info screens post to; it
 * comes from the base_url setting, which points at the server on this machine.
 */
package com.serenegiant;

import android.app.Application;

import com.cylaVik.Search.R;

public class MyApp extends Application {
    public static String BaseUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUrl = getString(R.string.base_url);
    }
}
