/*
 * Splash screen that plays a one-shot GIF and a startup sound, asks for camera permission, and
 * then moves on to MainActivity. The shared isFirstShow flag decides which path reaches
 * MainActivity. When the flag is false, the GIF completion callback navigates. When it stays true,
 * the privacy dialog's accept button navigates instead. The flag starts from a stored preference,
 * isZh clears it for any language other than Chinese, and it is saved as false only when the user
 * accepts the dialog.
 */
package com.cylaVik.Search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class WellComeActivity extends Activity {

    ImageView ivSplash;
    private boolean isPermission=false;
    /**
     * True while the privacy dialog is pending; the GIF callback reads it to decide whether to
     * navigate on its own.
     */
    private boolean isFirstShow;
    private boolean isFinish;
    private SharedPreferences sharedPreferences;

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_well_come);
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install shows the dialog.
        isFirstShow = sharedPreferences.getBoolean("isFirstShowPrivacy", true);
        ivSplash=findViewById(R.id.iv_splash);
        // Order matters: isZh runs only while the flag is still true, and for a non-Chinese locale
        // it sets the flag to false so the GIF callback takes over navigation.
        if(isFirstShow && isZh(this)) {
            showPrivacy();
        }
        //申请权限
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.i("wx4564564","1");
                        isPermission=true;
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.i("wx4564564","2");
                        isPermission=false;
                    }
                });


        // While the dialog is showing, completion does nothing and the user's choice in the dialog
        // decides what happens next.
        GifLoadOneTimeGif.loadOneTimeGif(this, R.mipmap.gifsplash, ivSplash, 1, new GifLoadOneTimeGif.GifListener() {
            @Override
            public void gifPlayComplete() {
                if (!isFirstShow){
                    startActivity(new Intent(WellComeActivity.this,MainActivity.class));
                    finish();
                }
            }
        });

        // 开启声音
        MediaPlayer mediaPlayer = new MediaPlayer();
        // A raw resource sits inside the package file, so the player is given the shared
        // descriptor plus the resource's start offset and length to read only that slice.
        AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.start);
        try {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
        } catch (IOException e) {
            // A failed data source is only logged; asynchronous preparation below still runs.
            e.printStackTrace();
        }
        // 通过异步的方式装载媒体资源
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // start is called only from this callback because playback may begin only after
            // prepareAsync has finished.
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 装载完毕回调
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        //异步准备
        mediaPlayer.prepareAsync();
    }

    /**
     * Shows the privacy dialog, turns two key phrases of the tip text into blue 18dp links, sizes
     * the dialog to 60% of the screen width, and wires the exit and accept buttons.
     */
    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tvTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String str = getResources().getString(R.string.privacy_tips); // 设置提示
        String key1 = getResources().getString(R.string.privacy_tips_key1); // 设置富文本点击key
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in the tip text; spans cover the first occurrence of each, e.g. a
        // key of length 4 found at index 10 spans 10 to 14.
        int start1 = str.indexOf(key1);
        int start2 = str.indexOf(key2);
        SpannableString spannableString = new SpannableString(str);
        // 文字颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置文字大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WellComeActivity.this, Protocol_Activity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        }, start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WellComeActivity.this, PrivacyAgreement.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTips.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);

        // 获取屏幕宽高
        Display myDisplay = getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // 自定义对话框宽度
        p.width = (int) (myDisplay.getWidth() * 0.6);
        dialog.getWindow().setAttributes(p);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is left untouched, so the dialog appears again on the next
                // launch.
                dialog.dismiss();
                finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(WellComeActivity.this, MainActivity.class));
                // commit writes synchronously; this is the only place the flag becomes false, so
                // later launches skip the dialog and let the GIF callback navigate.
                sharedPreferences.edit().putBoolean("isFirstShowPrivacy", false).commit(); // 标记不再显示
                finish();
            }
        });
    }


    // 是否需要显示政策
    private boolean isZh(Context context) {
        // Returns true when the language code ends with zh; otherwise it clears isFirstShow as a
        // side effect, which is what lets non-Chinese launches leave the splash when the GIF ends.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            isFirstShow = false;
            return false;
        }
    }



}
