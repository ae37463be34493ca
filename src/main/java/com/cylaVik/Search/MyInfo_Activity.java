/*
 * Shows the signed-in user's profile for a connected USB device and lets the user rename it or log
 * out. onCreate first applies the integer "Language" choice stored in the "setting_share"
 * preferences, then inflates the layout. It reads the phone number from those preferences and the
 * serial number from the UsbDevice passed in the intent, and posts both to the server to fill the
 * fields. The submit button posts a new nickname with the same phone and serial. The logout button
 * and a 502 reply both write "000" as the stored "userName" and close the screen through a dialog.
 * Both requests send the stored "LanguageStr" value as a "language" header.
 */
package com.cylaVik.Search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cylaVik.Search.bean.CallBackParams;
import com.cylaVik.Search.bean.MyInfoCallBack;
import com.serenegiant.MyApp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class MyInfo_Activity extends Activity implements View.OnClickListener {

    /**
     * Filled with the username from the server reply and read back, trimmed, when submit is
     * pressed.
     */
    private EditText etUserName;

    private Button btSubmit;
    private Button btunLogin;//退出登陆
    private Button btBack;
    /**
     * The "setting_share" store, which PrivacyAgreement also opens under the same name; it holds
     * the phone, user name and both language keys.
     */
    private SharedPreferences sharedPreferences;
    private UsbDevice mUsbDevice;
    /**
     * Serial number of the passed device; it stays null when no device arrives, and is sent as is
     * in both request bodies.
     */
    private String strSN;
    private String strUserName;
    private TextView tvPhone;
    private TextView tvSn;
    private TextView tvUseTime;
    /**
     * Read twice in onCreate; requests use the second read, whose fallback is the localized
     * R.string.notlogin text.
     */
    private String myPhone;

    /**
     * String value of "LanguageStr" (default "zh") used only for the request header; it is kept
     * apart from the integer index in language.
     */
    private String languageStr;
    private Configuration configuration;
    private DisplayMetrics metrics;
    private static RequestQueue mQueue;
    /**
     * -1 means nothing stored; 0 to 9 map to zh, en, de, es, fr, it, ja, ko, pt, ru in the order
     * of the switch below.
     */
    private int language;
    String locale_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This first value, with its fixed fallback, is replaced further down before any request
        // reads it.
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        myPhone = sharedPreferences.getString("myPhone", "1234567890");
        //获取配置
        configuration = getResources().getConfiguration();
        //获取屏幕的像素
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        language = sharedPreferences.getInt("Language", -1);
        // Runs before setContentView so that the layout is inflated against resources already
        // switched to the chosen locale; for example, a stored 2 sets Locale.GERMANY and the views
        // then resolve their strings from the German resources.
        switch (language) {
            // With no stored index, only an index from the default locale's language code is saved
            // and the configuration is left alone, so the choice is applied only the next time
            // this switch runs; a code outside the ten listed saves nothing, and this case
            // repeats.
            case -1:
                if (locale_language.equals("zh")) {
                    sharedPreferences.edit().putInt("Language", 0).commit();
                } else if (locale_language.equals("en")) {
                    sharedPreferences.edit().putInt("Language", 1).commit();
                } else if (locale_language.equals("de")) {
                    sharedPreferences.edit().putInt("Language", 2).commit();
                } else if (locale_language.equals("es")) {
                    sharedPreferences.edit().putInt("Language", 3).commit();
                } else if (locale_language.equals("fr")) {
                    sharedPreferences.edit().putInt("Language", 4).commit();
                } else if (locale_language.equals("it")) {
                    sharedPreferences.edit().putInt("Language", 5).commit();
                } else if (locale_language.equals("ja")) {
                    sharedPreferences.edit().putInt("Language", 6).commit();
                } else if (locale_language.equals("ko")) {
                    sharedPreferences.edit().putInt("Language", 7).commit();
                } else if (locale_language.equals("pt")) {
                    sharedPreferences.edit().putInt("Language", 8).commit();
                } else if (locale_language.equals("ru")) {
                    sharedPreferences.edit().putInt("Language", 9).commit();
                }
                break;
            case 0:
                sharedPreferences.edit().putInt("Language", 0).commit();
                //设置语言
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 1:
                sharedPreferences.edit().putInt("Language", 1).commit();
                //设置语言
                configuration.locale = Locale.ENGLISH;
                configuration.setLayoutDirection(Locale.ENGLISH);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 2:
                sharedPreferences.edit().putInt("Language", 2).commit();
                //设置语言
                configuration.locale = Locale.GERMANY;
                configuration.setLayoutDirection(Locale.GERMANY);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 3:
                sharedPreferences.edit().putInt("Language", 3).commit();
                //设置语言
                configuration.locale = new Locale("es");
                configuration.setLayoutDirection(new Locale("es"));
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 4:
                sharedPreferences.edit().putInt("Language", 4).commit();
                //设置语言
                configuration.locale = Locale.FRANCE;
                configuration.setLayoutDirection(Locale.FRANCE);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 5:
                sharedPreferences.edit().putInt("Language", 5).commit();
                //设置语言
                configuration.locale = Locale.ITALY;
                configuration.setLayoutDirection(Locale.ITALY);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 6:
                sharedPreferences.edit().putInt("Language", 6).commit();
                //设置语言
                configuration.locale = Locale.JAPAN;
                configuration.setLayoutDirection(Locale.JAPAN);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 7:
                sharedPreferences.edit().putInt("Language", 7).commit();
                //设置语言
                configuration.locale = Locale.KOREA;
                configuration.setLayoutDirection(Locale.KOREA);
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 8:
                sharedPreferences.edit().putInt("Language", 8).commit();
                //设置语言
                configuration.locale = new Locale("pt");
                configuration.setLayoutDirection(new Locale("pt"));
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 9:
                sharedPreferences.edit().putInt("Language", 9).commit();
                //设置语言
                configuration.locale = new Locale("ru");
                configuration.setLayoutDirection(new Locale("ru"));
                //更新配置
                getResources().updateConfiguration(configuration, metrics);
                break;
        }

        // Must follow the language switch; inflating earlier would use the old locale.
        setContentView(R.layout.activity_my_info);

        etUserName = findViewById(R.id.etusername);
        tvPhone = findViewById(R.id.tv_myphone);
        tvSn = findViewById(R.id.tv_devicesn);
        tvUseTime = findViewById(R.id.tv_usetime);

        btSubmit = findViewById(R.id.btsubmit);
        btBack = findViewById(R.id.bt_back);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        btSubmit.setOnClickListener(this);

        btunLogin = findViewById(R.id.bt_unLogin);//退出登陆
        btunLogin.setOnClickListener(this);

        btBack.setOnClickListener(this);

        // When no phone has been stored, this localized text becomes the phone sent to the server.
        myPhone = sharedPreferences.getString("myPhone", getResources().getString(R.string.notlogin));
        //取出序列号和电话号码，根据序列号和电话号码判断当前登陆的是哪一个妮称
        mUsbDevice = getIntent().getParcelableExtra("usbdevice");
        // Without a device, only the toast is shown; getMyInfo still runs below, with strSN null.
        if (mUsbDevice != null) {
            getTempPara();
        } else {
            Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
        }

        // Runs on every onCreate, so each recreation of the activity sends a fresh request.
        getMyInfo(myPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btsubmit:
                // Trimming first means that a name made only of spaces counts as empty and is
                // rejected.
                strUserName = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(strUserName)) {
                    Toast.makeText(MyInfo_Activity.this, R.string.inputNikeName, Toast.LENGTH_LONG).show();
                    return;
                }
                changeName(strUserName);

                break;
            case R.id.bt_unLogin:
                // Writes the same "000" value that a 502 reply from getMyInfo writes.
                sharedPreferences.edit().putString("userName", "000").commit();
                // Passing true closes the activity once OK is pressed.
                showDialog(MyInfo_Activity.this.getResources().getString(R.string.exitsuccessfully), true);
                break;
            case R.id.bt_back:
                finish();
                break;
        }

    }

    /**
     * Reads the serial into strSN; an empty or null serial only shows a toast and does not stop
     * the requests that follow.
     */
    private void getTempPara() {
        strSN = mUsbDevice.getSerialNumber();
        if (TextUtils.isEmpty(strSN)) {
            Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it; when finish is true, the activity is
     * finished before the dialog is dismissed.
     */
    private void showDialog(String message, final boolean finish) {
        // 定义一个弹出框对象
        new AlertDialog.Builder(MyInfo_Activity.this).setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 获取信息
     */
    private void getMyInfo(String phone) {
        // One queue serves every call, on the application context rather than the activity.
        if (mQueue == null) mQueue = Volley.newRequestQueue(getApplicationContext());
        final String url = MyApp.BaseUrl + "getUserByPhoneAndSn";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // The server picks the record by this pair of phone and serial.
            jsonObject.put("deviceSn", strSN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("MyInfo_Activity", "response -> " + response.toString());
                // The whole reply is mapped by Gson onto MyInfoCallBack; only getCode, getMsg and
                // getData are read from it.
                final MyInfoCallBack callBackParams = new Gson().fromJson(response.toString(), MyInfoCallBack.class);
                // Code 0 fills the fields, 502 clears the stored user name and closes the screen,
                // and any other code shows the server message and stays.
                if (callBackParams.getCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On code 0 the data object is read without a null check, so a success
                            // reply must include it.
                            etUserName.setText(callBackParams.getData().getUsername());
                            // Phone and serial shown are this activity's own values, not fields
                            // from the reply.
                            tvPhone.setText(myPhone);
                            tvSn.setText(strSN);
                            tvUseTime.setText(callBackParams.getData().getCreateTime());
                        }
                    });
                } else if (callBackParams.getCode() == 502) {
                    sharedPreferences.edit().putString("userName", "000").commit();
                    showDialog(callBackParams.getMsg(), true);
                } else {
                    showDialog(callBackParams.getMsg(), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MyInfo_Activity", error.getMessage(), error);
                // On a network or HTTP failure only a toast appears; the fields keep whatever the
                // layout shows.
                Toast.makeText(MyInfo_Activity.this, MyInfo_Activity.this.getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
            }
        }) {
            // Each request carries only this header, so the server sees the stored language string
            // and not the device locale.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("language", languageStr);
                return map;
            }
        };
        mQueue.add(jor);
    }

    /**
     * 修改妮称
     */
    private void changeName(final String userName) {
        // Same request pattern as getMyInfo, posting to "updateUserName" with the new name added
        // to the body.
        if (mQueue == null) mQueue = Volley.newRequestQueue(getApplicationContext());
        final String url = MyApp.BaseUrl + "updateUserName";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", myPhone);
            jsonObject.put("deviceSn", strSN);
            jsonObject.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("MyInfo_Activity", "response -> " + response.toString());
                final CallBackParams callBackParams = new Gson().fromJson(response.toString(), CallBackParams.class);
                if (callBackParams.getCode() == 0) {
                    // The new name is stored locally only after the server answers 0, so a
                    // rejected update leaves the stored name as it was.
                    sharedPreferences.edit().putString("userName", userName).commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(callBackParams.getMsg(), false);
                        }
                    });

                } else {
                    // On a non-zero code the server message is shown and the screen stays open for
                    // another try.
                    showDialog(callBackParams.getMsg(), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MyInfo_Activity", error.getMessage(), error);
                // A failed connection leaves the stored name unchanged.
                Toast.makeText(MyInfo_Activity.this, MyInfo_Activity.this.getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("language", languageStr);
                return map;
            }
        };
        mQueue.add(jor);
    }
}
