/*
 * Runs a login screen for a USB-attached device: it reads the device serial from the launching
 * intent, lets the user pick a country dialling code, requests an SMS code and then submits phone
 * plus code to the server. onCreate applies the saved language before the layout is inflated, and
 * onResume starts continuous location whose listener fills the province and city fields. postSms
 * sets isRegister from the server's reply code, and Login reads it to decide whether to send the
 * extra registration details. A successful login saves phone and user name in the "setting_share"
 * preferences, and confirming the dialog closes the activity.
 */
package com.cylaVik.Search;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cylaVik.Search.bean.CallBackParams;
import com.cylaVik.Search.bean.LoginCallBack;
import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.Language;
import com.sahooz.library.countrypicker.PickActivity;
import com.serenegiant.MyApp;
import com.zhihu.matisse.LanguageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends Activity implements View.OnClickListener {
    private String TAG = "Login_Activity";
    /**
     * Only the postSms response changes this, so a login sent without first requesting a code
     * keeps 0 and carries the full registration payload.
     */
    private int isRegister = 0;//0为首次注册，1为已注册

    /**
     * Prefixed with "+" to the typed number; onActivityResult replaces it with the code chosen in
     * PickActivity.
     */
    private int countryNum = 86;//国家编号默认为86

    // 语言类型参数
    private String languageStr;

    /**
     * The "setting_share" store holds Language, LanguageStr, privacyAgreement, myPhone and
     * userName, all read or written by this activity.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Index 0 to 9 selects a locale in the onCreate switch; -1 means no index has been stored yet.
     */
    private int language;

    String locale_language;

    /**
     * Set only by a successful location fix; while still null, JSONObject.put drops the province
     * and city keys from the registration body.
     */
    private String strProvince;
    private String strCity;
    private EditText mPhone;
    private EditText mSms;
    private Button mSendSms;
    private Button mLogin;
    private TextView tvSN;
    private TextView tvCountry;
    private ImageView mBack, radio_img;

    /**
     * Rebuilt on every login or send-code click as "+" plus countryNum plus the trimmed input, so
     * an earlier value never carries over.
     */
    private String strPhone;
    /**
     * Holds the SMS verification code typed by the user and is sent under the key "code".
     */
    private String strVCode;

    private Configuration configuration;

    private DisplayMetrics metrics;

    private UsbDevice mUsbDevice;

    private byte[] tempPara;

    /**
     * Read from the USB device; when empty, both sending a code and logging in stop with a toast.
     */
    private String strSN;

    private TextView pAgreement, rAgreement;

    /**
     * Mirrors the privacyAgreement preference; login proceeds only when it is 1.
     */
    private int pAgr = 0;//是否同意隐私协议，1是，0否

    private String strProductName;
    //高德定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private static RequestQueue mQueue;
    /**
     * Resolved by setStrings for the stored language index and used by the countdown button.
     */
    private String afterSend;
    private String sendMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and locale are handled before super.onCreate and setContentView so the
        // inflated layout already uses the chosen language.
        sharedPreferences = getSharedPreferences("setting_share", Activity.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        language = sharedPreferences.getInt("Language", -1);
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        // Turns off HTTP keep-alive for the platform URL connection stack for the whole process.
        System.setProperty("http.keepAlive", "false");
        // Case -1 maps the system language code to an index and saves it, leaving this run's
        // configuration unchanged; cases 0 to 9 re-save the index and push the matching locale
        // into resources, e.g. 4 applies Locale.FRANCE.
        switch (language) {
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
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 1:
                sharedPreferences.edit().putInt("Language", 1).commit();
                configuration.locale = Locale.ENGLISH;
                configuration.setLayoutDirection(Locale.ENGLISH);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 2:
                sharedPreferences.edit().putInt("Language", 2).commit();
                configuration.locale = Locale.GERMANY;
                configuration.setLayoutDirection(Locale.GERMANY);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 3:
                sharedPreferences.edit().putInt("Language", 3).commit();
                configuration.locale = new Locale("es");
                configuration.setLayoutDirection(new Locale("es"));
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 4:
                sharedPreferences.edit().putInt("Language", 4).commit();
                configuration.locale = Locale.FRANCE;
                configuration.setLayoutDirection(Locale.FRANCE);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 5:
                sharedPreferences.edit().putInt("Language", 5).commit();
                configuration.locale = Locale.ITALY;
                configuration.setLayoutDirection(Locale.ITALY);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 6:
                sharedPreferences.edit().putInt("Language", 6).commit();
                configuration.locale = Locale.JAPAN;
                configuration.setLayoutDirection(Locale.JAPAN);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 7:
                sharedPreferences.edit().putInt("Language", 7).commit();
                configuration.locale = Locale.KOREA;
                configuration.setLayoutDirection(Locale.KOREA);
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 8:
                sharedPreferences.edit().putInt("Language", 8).commit();
                configuration.locale = new Locale("pt");
                configuration.setLayoutDirection(new Locale("pt"));
                getResources().updateConfiguration(configuration, metrics);
                break;
            case 9:
                sharedPreferences.edit().putInt("Language", 9).commit();
                configuration.locale = new Locale("ru");
                configuration.setLayoutDirection(new Locale("ru"));
                getResources().updateConfiguration(configuration, metrics);
                break;
        }
        // Called after the locale update so that resources resolved during inflation follow the
        // new configuration.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences("setting_share", Activity.MODE_PRIVATE);
        mPhone = findViewById(R.id.et_Phone);
        mSms = findViewById(R.id.et_vCode);
        mSendSms = findViewById(R.id.bt_sendSms);
        mSendSms.setOnClickListener(this);
        mLogin = findViewById(R.id.bt_Login);
        tvSN = findViewById(R.id.tv_sn);
        tvCountry = findViewById(R.id.tv_country);
        mLogin.setOnClickListener(this);
        mBack = findViewById(R.id.bt_back);
        mBack.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        radio_img = findViewById(R.id.radio_img);
        radio_img.setOnClickListener(this);
        // Restores the consent state and matching check icon; any value other than 0 or 1 leaves
        // the layout's default image.
        pAgr = sharedPreferences.getInt("privacyAgreement", 0);//默认不同意
        if (pAgr == 0) {
            radio_img.setImageResource(R.mipmap.pr_no);
        } else if (pAgr == 1) {
            radio_img.setImageResource(R.mipmap.pr_sure);
        }
        pAgreement = findViewById(R.id.pAgreement);
        pAgreement.setOnClickListener(this);
        rAgreement = findViewById(R.id.rAgreement);
        rAgreement.setOnClickListener(this);
        // Both extras must be present to read the serial; otherwise a non-cancellable dialog built
        // with isSuccess true appears, and pressing OK finishes the activity.
        mUsbDevice = getIntent().getParcelableExtra("usbdevice");
        tempPara = getIntent().getByteArrayExtra("tempPara");

        if (mUsbDevice != null && tempPara != null) {
            getTempPara();
        } else {
            showDialog(getResources().getString(R.string.insertandlogin), true);
        }
        try
        {
            // Loads the country list in the language returned by getLanguage; load failures are
            // only logged, leaving the picker data as the library holds it.
            Country.load(this, getLanguage());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs last so the countdown texts use the language index read above.
        setStrings();
    }

    private void setStrings() {
        // Uses the stored language index rather than the current configuration, so the button
        // texts follow the saved choice even when case -1 left the locale unchanged.
        String strings = LanguageUtil.getStrings(language);
        afterSend = LanguageUtil.getStringByLocale(this, R.string.secondaftersend, strings, strings);
        sendMessage = LanguageUtil.getStringByLocale(this, R.string.sendmessage, strings, strings);
        Log.e(TAG,afterSend+":"+sendMessage);
    }

    /**
     * Picks the country list language from the active locale: zh with country CN gives simplified
     * Chinese, zh with any other country (e.g. TW) gives traditional, and every other language,
     * e.g. de, falls back to English.
     */
    private Language getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                return Language.SIMPLIFIED_CHINESE;
            } else {
                return Language.TRADITIONAL_CHINESE;
            }
        } else {
            return Language.ENGLISH;
        }
    }

    /**
     * Takes serial and product name from the attached device; a null serial still reaches the
     * label as "SN: null" after the toast.
     */
    private void getTempPara() {
        strSN = mUsbDevice.getSerialNumber();
        strProductName = mUsbDevice.getProductName();
        if (TextUtils.isEmpty(strSN)) {
            Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
        }
        tvSN.setText("SN: " + strSN);
    }


    /**
     * Counts down 60000 ms in 1000 ms steps; the label uses integer division, so 59,400 ms
     * remaining shows "59" followed by afterSend. The button is disabled right after start so no
     * second request can be fired until onFinish re-enables it.
     */
    private void countDownTime() {
        final CountDownTimer time = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mSendSms.setText(millisUntilFinished / 1000 + afterSend);
            }

            public void onFinish() {
                mSendSms.setEnabled(true);
                mSendSms.setText(sendMessage);
                this.cancel();
            }
        };
        time.start();
        mSendSms.setEnabled(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        destroyLocation();
        initLocation();
        startLocation();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every listener is registered in onCreate with this activity as
        // target.
        switch (v.getId()) {
            case R.id.tv_country:
                // Request code 111 is the one onActivityResult checks for the country result.
                startActivityForResult(new Intent(getApplicationContext(), PickActivity.class), 111);
                break;
            case R.id.pAgreement:
                Intent intent = new Intent(this, PrivacyAgreement.class);
                // showTab 0 opens the privacy tab, while rAgreement passes 1 for the other tab.
                intent.putExtra("showTab", 0);
                startActivity(intent);
                break;
            case R.id.rAgreement:
                intent = new Intent(this, PrivacyAgreement.class);
                intent.putExtra("showTab", 1);
                startActivity(intent);
                break;
            // Flips consent between 0 and 1 and persists it at once, so the next launch restores
            // the same state.
            case R.id.radio_img:
                if (sharedPreferences == null) {
                    Toast.makeText(this, "sharedPreferences null", Toast.LENGTH_LONG).show();
                } else if (pAgr == 0) {
                    pAgr = 1;
                    radio_img.setImageResource(R.mipmap.pr_sure);
                    sharedPreferences.edit().putInt("privacyAgreement", 1).commit();
                } else if (pAgr == 1) {
                    pAgr = 0;
                    radio_img.setImageResource(R.mipmap.pr_no);
                    sharedPreferences.edit().putInt("privacyAgreement", 0).commit();
                }
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_Login:
                // Login needs consent and a non-empty code, while the phone may be empty; with
                // countryNum 86 and input "5551234", strPhone becomes "+865551234".
                if (pAgr == 0) {
                    Toast.makeText(this, R.string.checkPriAndReg, Toast.LENGTH_LONG).show();
                } else if (pAgr == 1) {
                    strPhone = mPhone.getText().toString().trim();
                    strVCode = mSms.getText().toString().trim();
                    if (TextUtils.isEmpty(strVCode)) {
                        Toast.makeText(this, R.string.inputvCode, Toast.LENGTH_LONG).show();
                    } else {
                        strPhone = "+" + countryNum + strPhone;
                        Login();
                    }
                }
                break;
            case R.id.bt_sendSms:
                strPhone = mPhone.getText().toString().trim();
                // Sending a code needs a device serial but not privacy consent.
                if (TextUtils.isEmpty(strSN)) {
                    Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
                } else {
                    strPhone = "+" + countryNum + strPhone;
                    postSms(strPhone);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 111 with RESULT_OK are handled; a country whose flag is 0 keeps
        // the old label, yet its code still replaces countryNum.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country.flag != 0) {
                tvCountry.setText("+" + country.code);
            }
            countryNum = country.code;
        }
    }

    //校验手机号是否合法
    public static boolean isPhoneNumber(String mobiles) {
        // Accepts exactly eleven digits: a three-digit prefix starting with 1 followed by eight
        // digits, matched against the whole string, so "13912345678" passes and any "+86" prefix
        // fails.
        String telRegex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        return Pattern.matches(telRegex, mobiles);
    }

    //发送验证码
    private void postSms(String phone) {
        // Uses the one Volley queue of this screen and posts phone and deviceSn as JSON to the
        // getPhoneCode endpoint.
        if (mQueue == null) mQueue = Volley.newRequestQueue(getApplicationContext());
        String url = MyApp.BaseUrl + "getPhoneCode";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("deviceSn", strSN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "response -> " + response.toString());
                CallBackParams callBackParams = new Gson().fromJson(response.toString(), CallBackParams.class);
                // Codes 0 and 1 both count as sent and start the countdown, 0 marking a first
                // registration and 1 an existing account; any other code only shows the server
                // message and leaves the button enabled.
                if (callBackParams.getCode() == 0 || callBackParams.getCode() == 1) {
                    countDownTime();//获取验证码成功，点击验证码倒计时60秒
                    if (callBackParams.getCode() == 0) {
                        isRegister = 0;//第一次注册
                    }
                    if (callBackParams.getCode() == 1) {
                        isRegister = 1;//不是第一次注册
                    }
                    Toast.makeText(Login_Activity.this, callBackParams.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(Login_Activity.this, callBackParams.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The empty-string prefix turns a null error message into the text "null" before
                // logging.
                Log.e(TAG, "" + error.getMessage());
                Toast.makeText(Login_Activity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Sends the stored language string, "zh" when none was saved, so the server can
                // localise its messages.
                headers.put("language", languageStr);
                return headers;
            }
        };
        mQueue.add(request);//加入请求队列
    }

    /**
     * Reads the ANDROID_ID value through the content resolver of the given context.
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Returns true only when the permission is already granted; otherwise it requests it with code
     * 10 and returns false, the answer arriving later through the activity's permission callback.
     * The context must be an Activity for the request cast.
     */
    private boolean checkReadPhoneStatePermission(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE
                    },
                    10);

        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    //登陆
    private void Login() {
        // Re-checks the serial because login can be pressed without first sending a code.
        if (TextUtils.isEmpty(strSN)) {
            Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
        } else {
            if (mQueue == null) mQueue = Volley.newRequestQueue(getApplicationContext());
            String url = MyApp.BaseUrl + "loginOrRegister";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", strPhone);
                jsonObject.put("deviceSn", strSN);

                // A first registration adds brand and model, the phone as user name, product name,
                // app version, OS release and SDK level, and the last known province and city.
                if (isRegister == 0)//第一次注册需要获取很多信息，唯一确定的是手机号
                {
                    jsonObject.put("deviceModel", Build.BRAND + "," + Build.MODEL);
                    jsonObject.put("userName", strPhone);
                    jsonObject.put("deviceNo", strProductName);
                    jsonObject.put("appVersion", getVersionName(this));
                    jsonObject.put("osVersion", "Android" + Build.VERSION.RELEASE + ",level" + Build.VERSION.SDK_INT);
                    jsonObject.put("province", strProvince);
                    jsonObject.put("city", strCity);
                }
                jsonObject.put("code", strVCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject", jsonObject.toString());
            JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, "response -> " + response.toString());
                    LoginCallBack loginCallBack = new Gson().fromJson(response.toString(), LoginCallBack.class);
                    // Codes 0 and 1 store phone and user name and show a dialog whose OK finishes
                    // the activity; any other code shows a dialog that only dismisses.
                    if (loginCallBack.getCode() == 0 || loginCallBack.getCode() == 1) {
                        sharedPreferences.edit().putString("myPhone", strPhone).commit();
                        sharedPreferences.edit().putString("userName", loginCallBack.getData().getUserName()).commit();
                        showDialog(loginCallBack.getMsg(), true);
                    } else {
                        showDialog(loginCallBack.getMsg(), false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);
                    // Network failures show a fixed connection-failed string instead of the Volley
                    // message.
                    Toast.makeText(Login_Activity.this, getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("language", languageStr);
                    return headers;
                }
            };
            mQueue.add(request);//加入请求队列
        }
    }

    /**
     * The dialog is non-cancellable, so the user must press OK; with isSuccess true that press
     * also finishes the activity.
     */
    private void showDialog(String msg, final boolean isSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false).setMessage(msg).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSuccess) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //意见反馈
    private void PostSuggestion() {
        // Posts a fixed phone, fixed suggestion text and the device serial to saveSuggestion;
        // unlike the other requests it sends no language header, and both reply branches just show
        // the server message.
        if (mQueue == null) mQueue = Volley.newRequestQueue(getApplicationContext());
        String url = MyApp.BaseUrl + "saveSuggestion";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", "10000000000");
            jsonObject.put("deviceSn", strSN);
            jsonObject.put("suggestion", "意见反馈~");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "response -> " + response.toString());
                CallBackParams callBackParams = new Gson().fromJson(response.toString(), CallBackParams.class);
                if (callBackParams.getCode() == 0) {
                    Toast.makeText(Login_Activity.this, callBackParams.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(Login_Activity.this, callBackParams.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                Toast.makeText(Login_Activity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        mQueue.add(request);//加入请求队列
    }

    /**
     * Returns the installed package's version name, or null when the lookup throws; the method
     * locks on the class.
     */
    public synchronized static String getVersionName(Context context) {
        String versionName = null;//版本名称
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void startLocation() {
        // Applies the options and starts updates; if initLocation failed and left the client null,
        // the resulting exception is caught and logged here.
        try {
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopLocation() {
        // Stops updates but keeps the client; releasing it is left to destroyLocation.
        try {
            // 停止定位
            locationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void destroyLocation() {
        // The null check makes repeated calls harmless, and clearing both fields lets a later
        // initLocation start from scratch.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    /**
     * 初始化定位
     */
    private void initLocation() {
        // Binds the client to the application context and attaches the shared listener; any
        // exception is logged and may leave locationClient null.
        try {
            // 初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            // 初始化定位参数
            locationOption = getDefaultOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy fixes every 2000 ms with a 30000 ms network timeout; address
        // lookup is enabled so province and city are filled in.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setGpsFirst(false);// 不使用gps优先
        mOption.setHttpTimeOut(30000);// 网络请求超时时间30秒
        mOption.setInterval(2000);// 定位间隔2秒
        mOption.setNeedAddress(true);// 返回逆地理地址信息
        mOption.setOnceLocation(false);// 持续定位
        mOption.setOnceLocationLatest(false);// 不等待wifi刷新
        // This setter is static, so the HTTP protocol choice applies to every location client, not
        // just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 网络请求使用HTTP协议
        mOption.setSensorEnable(false);// 不使用传感器
        mOption.setWifiScan(true); // 开启wifi扫描
        mOption.setLocationCacheEnable(true); // 使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);// 逆地理编码语言使用默认值
        return mOption;
    }
    /**
     * Error code 0 means a successful fix and copies province and city into the fields Login
     * sends; on failure those fields keep their previous values.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                StringBuffer sb = new StringBuffer();
                //int errorCode = 0 表示成功
                if (loc.getErrorCode() == 0) {
                    strProvince = loc.getProvince();
                    strCity = loc.getCity();
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                    Log.e(TAG, sb.toString());
                }
            } else {
                // A null location is only logged, leaving province and city unchanged.
                Log.e(TAG,"定位失败，loc is null");

            }

        }
    };
}
