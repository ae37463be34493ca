/*
 * Displays one of two agreement web pages inside a WebView. Like the profile screen, it first
 * applies the integer "Language" choice from "setting_share" to the resources configuration and
 * then inflates the layout. The "showTab" intent extra picks both the page and the title: 0, the
 * default, gives the privacy page and 1 gives the registration page. Any other value loads no page
 * and leaves the title as the layout sets it. Links tapped inside the page open in the same
 * WebView, and the back image finishes the activity.
 */
package com.cylaVik.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class PrivacyAgreement extends AppCompatActivity implements View.OnClickListener{
    private WebView web;
    /**
     * Page loaded when showTab is 0.
     */
    private String pri = "http://agreements.example/PrivacyAgreement.htm";
    /**
     * Page loaded when showTab is 1.
     */
    private String reg ="http://agreements.example/UserAgreement.htm";
    /**
     * Copied from the "showTab" extra in onCreate; 0 if the extra is absent.
     */
    private int showTab=0;

    // title
    private TextView title_content;
    /**
     * Hidden in initView; this screen has no right-hand title action.
     */
    private TextView title_right;
    private ImageView title_back;
    private String myPhone;
    private SharedPreferences sharedPreferences;
    private Configuration configuration;

    private DisplayMetrics metrics;
    private int language;
    String locale_language;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        //获取配置
        configuration = getResources().getConfiguration();
        //获取屏幕的像素
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        // The same index scheme as the profile screen: -1 for none stored, and 0 to 9 for zh, en,
        // de, es, fr, it, ja, ko, pt, ru.
        language = sharedPreferences.getInt("Language",-1);
        switch (language){
            // Saves an index derived from the default language code without touching the
            // configuration, so the locale is switched only on a later run of this switch.
            case -1:
                if(locale_language.equals("zh")){
                    sharedPreferences.edit().putInt("Language",0).commit();
                }else if(locale_language.equals("en")){
                    sharedPreferences.edit().putInt("Language",1).commit();
                }else if(locale_language.equals("de")){
                    sharedPreferences.edit().putInt("Language",2).commit();
                }else if(locale_language.equals("es")){
                    sharedPreferences.edit().putInt("Language",3).commit();
                }else if(locale_language.equals("fr")){
                    sharedPreferences.edit().putInt("Language",4).commit();
                }else if(locale_language.equals("it")){
                    sharedPreferences.edit().putInt("Language",5).commit();
                }else if(locale_language.equals("ja")){
                    sharedPreferences.edit().putInt("Language",6).commit();
                }else if(locale_language.equals("ko")){
                    sharedPreferences.edit().putInt("Language",7).commit();
                }else if(locale_language.equals("pt")){
                    sharedPreferences.edit().putInt("Language",8).commit();
                }else if(locale_language.equals("ru")){
                    sharedPreferences.edit().putInt("Language",9).commit();
                }
                break;
            case 0:
                sharedPreferences.edit().putInt("Language",0).commit();
                //设置语言
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 1:
                sharedPreferences.edit().putInt("Language",1).commit();
                //设置语言
                configuration.locale = Locale.ENGLISH;
                configuration.setLayoutDirection(Locale.ENGLISH);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 2:
                sharedPreferences.edit().putInt("Language",2).commit();
                //设置语言
                configuration.locale = Locale.GERMANY;
                configuration.setLayoutDirection(Locale.GERMANY);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 3:
                sharedPreferences.edit().putInt("Language",3).commit();
                //设置语言
                configuration.locale = new Locale("es");
                configuration.setLayoutDirection(new Locale("es"));
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 4:
                sharedPreferences.edit().putInt("Language",4).commit();
                //设置语言
                configuration.locale = Locale.FRANCE;
                configuration.setLayoutDirection(Locale.FRANCE);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 5:
                sharedPreferences.edit().putInt("Language",5).commit();
                //设置语言
                configuration.locale = Locale.ITALY;
                configuration.setLayoutDirection(Locale.ITALY);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 6:
                sharedPreferences.edit().putInt("Language",6).commit();
                //设置语言
                configuration.locale = Locale.JAPAN;
                configuration.setLayoutDirection(Locale.JAPAN);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 7:
                sharedPreferences.edit().putInt("Language",7).commit();
                //设置语言
                configuration.locale = Locale.KOREA;
                configuration.setLayoutDirection(Locale.KOREA);
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 8:
                sharedPreferences.edit().putInt("Language",8).commit();
                //设置语言
                configuration.locale = new Locale("pt");
                configuration.setLayoutDirection(new Locale("pt"));
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;
            case 9:
                sharedPreferences.edit().putInt("Language",9).commit();
                //设置语言
                configuration.locale = new Locale("ru");
                configuration.setLayoutDirection(new Locale("ru"));
                //更新配置
                getResources().updateConfiguration(configuration,metrics);
                break;

        }
        // Inflated after the switch so that the layout's strings come from the chosen locale.
        setContentView(R.layout.activity_privacy_agreement);
        // Must run before the title is set below, because title_content is assigned only here.
        initView();
        Intent intent=getIntent();
        showTab=intent.getIntExtra("showTab",0);
        web=findViewById(R.id.web);
            // Settings are applied before any loadUrl call so that the first page load already
            // uses them.
            WebSettings webSettings=web.getSettings();
            //WebView默认是不能解析Javascript的，因此设置为true,设置支持javascript
            webSettings.setJavaScriptEnabled(true);
            //设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            // A cached copy is used even when it may be stale; the network is used only when
            // nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 有缓存时优先使用缓存，否则从网络上取数据。
            // File access is turned off for the WebView and for pages loaded from file URLs.
            webSettings.setAllowFileAccess(false);//不允许访问本地文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // DOM storage is turned on, alongside JavaScript, for pages that need it.
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            // 100 sets the starting zoom to 100 percent.
            web.setInitialScale(100);//初始缩放为100%
            // Values other than 0 and 1 load nothing and leave the title as the layout has it.
            if(showTab==0){
                title_content.setText(R.string.privacy_Agreement);
                web.loadUrl(pri);
            }else if(showTab==1){
                title_content.setText(R.string.registration_Agreement);
                web.loadUrl(reg);
            }
            //链接在当前WebView内打开
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each tapped URL is loaded in this same view, and returning true keeps the
                    // system from handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });

    }
    /**
     * Binds the title bar views; it must run after setContentView, because it looks them up in the
     * inflated layout.
     */
    private void initView() {
        title_back= findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = findViewById(R.id.title_content);

        title_right= findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.title_back://退出
               finish();
                break;
        }
    }

}
