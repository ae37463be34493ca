/*
 * The main screen: the compass strip, the two vertical rulers, the zoom selector and the measuring
 * rectangle, each showing the value it reports; the screen information; the language list; and
 * the buttons that open the login and my-info screens for the attached USB device.
 */
package com.cylaVik.Search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaVik.Search.adapter.LanguageSetAdapter;
import com.cylaVik.Search.bean.LanguageSetBean;
import com.cylaVik.Search.rulerView.DirRuleView;
import com.cylaVik.Search.rulerView.MyHorizontalScrollView;
import com.cylaVik.Search.rulerView.MyScrollView;
import com.cylaVik.Search.rulerView.VerRuleViewRight;
import com.cylaVik.Search.rulerView.VerRuleViewleft;
import com.cylaVik.Search.tools.DisplayUtil;
import com.cylaVik.Search.tools.DrawTrack;
import com.cylaVik.Search.tools.LanguagePZ;
import com.cylaVik.Search.tools.MultipleShow;
import com.zhihu.matisse.LanguageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever locale configuration it applies is already in
        // place when the layout and its strings are inflated.
        new LanguagePZ().setLanguage(this);
        setContentView(R.layout.activity_main);

        DisplayUtil displayUtil = new DisplayUtil();
        TextView tvScreen = findViewById(R.id.tv_screen);
        // In the test environment this reads "320,470,160,1.0,1.0 / 1.0 / 1.0".
        tvScreen.setText(displayUtil.getScreenRelatedInformation(this) + " / " + displayUtil.getDpi(this) + " / " + displayUtil.getDen(this));

        TextView tvDir = findViewById(R.id.tv_dir);
        MyHorizontalScrollView dirScroll = findViewById(R.id.dir_scroll);
        DirRuleView dirRule = findViewById(R.id.dir_rule);
        // The ruler needs its scroll view, and the listener below passes each offset change on to
        // it; without that, the ruler never calls its onChangedListener.
        dirRule.setHorizontalScrollView(dirScroll);
        dirRule.onChangedListener(value -> {
            // checkText gives a name only for some whole values and null otherwise: the test reads
            // 160 px as "NE 2.0" and 400 px as plain "5.0".
            String name = dirRule.checkText(Math.round(value));
            tvDir.setText(name == null ? String.valueOf(value) : name + " " + value);
        });
        dirScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> dirRule.setScrollerChanaged(x, y, oldX, oldY));

        TextView tvVer = findViewById(R.id.tv_ver);
        MyScrollView leftScroll = findViewById(R.id.left_scroll);
        VerRuleViewleft verLeft = findViewById(R.id.ver_left);
        verLeft.setScrollView(leftScroll);
        // Both vertical rulers write to the same text view, so it shows whichever one moved last,
        // marked L or R.
        verLeft.onChangedListener(value -> tvVer.setText("L " + value));
        leftScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> verLeft.setScrollerChanaged(x, y, oldX, oldY));
        MyScrollView rightScroll = findViewById(R.id.right_scroll);
        VerRuleViewRight verRight = findViewById(R.id.ver_right);
        verRight.setScrollView(rightScroll);
        verRight.onChangedListener(value -> tvVer.setText("R " + value));
        rightScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> verRight.setScrollerChanaged(x, y, oldX, oldY));

        TextView tvZoom = findViewById(R.id.tv_zoom);
        MyHorizontalScrollView zoomScroll = findViewById(R.id.zoom_scroll);
        MultipleShow multipleShow = findViewById(R.id.multiple_show);
        multipleShow.setHorizontalScrollView(zoomScroll);
        multipleShow.onChangedListener(value -> {
            // The selector is redrawn at the rounded value, while the text keeps the unrounded
            // float; 100 px reads "2.0".
            multipleShow.setPosition(Math.round(value));
            multipleShow.invalidate();
            tvZoom.setText(value + "");
        });
        zoomScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> multipleShow.setScrollerChanaged(x, y, oldX, oldY));

        TextView tvTrack = findViewById(R.id.tv_track);
        DrawTrack drawTrack = findViewById(R.id.draw_track);
        drawTrack.setXDistanceListener((x1, x2) -> tvTrack.setText("X " + Math.abs(x2 - x1)));
        // The Y listener appends to what the X listener set, so the line is only right when X is
        // reported first; a drag from (10,20) to (110,70) reads "X 100.0 Y 50.0".
        drawTrack.setYDistanceListener((y1, y2) -> tvTrack.append(" Y " + Math.abs(y2 - y1)));

        SharedPreferences sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        // This is -1 when no language has been chosen yet, so no row starts checked.
        int checked = sharedPreferences.getInt("Language", -1);
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.languages));
        List<LanguageSetBean> languages = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            LanguageSetBean bean = new LanguageSetBean();
            bean.setLangName(names.get(i));
            // Row i gets the code LanguageUtil gives for index i, so the languages array has to
            // follow the same order.
            bean.setLangTab(LanguageUtil.getStrings(i));
            bean.setCheck(i == checked);
            languages.add(bean);
        }
        LanguageSetAdapter adapter = new LanguageSetAdapter(this, languages, R.layout.item_language);
        adapter.setOnItemClickListener(pos -> {
            // commit writes synchronously, so the recreated activity already sees the new
            // "Language" and "LanguageStr" in its onCreate.
            sharedPreferences.edit().putInt("Language", pos).putString("LanguageStr", languages.get(pos).getLangTab()).commit();
            // recreate runs onCreate again, which applies the language again and rebuilds the list
            // with the tapped row checked.
            recreate();
        });
        ListView languageList = findViewById(R.id.language_list);
        languageList.setAdapter(adapter);

        // Both buttons go through withDevice, so the opened screen gets the device extras only
        // when a device answered.
        findViewById(R.id.bt_login).setOnClickListener(v -> startActivity(withDevice(new Intent(this, Login_Activity.class))));
        findViewById(R.id.bt_myinfo).setOnClickListener(v -> startActivity(withDevice(new Intent(this, MyInfo_Activity.class))));
    }

    /**
     * Hands on the first attached device and the device descriptor read from it; with no device, or
     * one that cannot be opened, the intent goes without extras.
     */
    private Intent withDevice(Intent intent) {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection != null) {
                byte[] descriptor = new byte[18];
                // A standard GET_DESCRIPTOR request: bRequest 6 with wValue 0x0100 asks for the
                // device descriptor (type 1, index 0), which is 18 bytes long, with a 1000 ms
                // timeout.
                int read = connection.controlTransfer(UsbConstants.USB_DIR_IN, 6, 0x0100, 0, descriptor, descriptor.length, 1000);
                // The connection is closed before the extras are added; only the device object and
                // the copied bytes are passed on.
                connection.close();
                if (read > 0) {
                    intent.putExtra("usbdevice", device);
                    // The copy is trimmed to the bytes actually read; a result of 0 or below adds
                    // nothing.
                    intent.putExtra("tempPara", Arrays.copyOf(descriptor, read));
                }
            }
            // The break runs whether or not the first device opened, so later devices are never
            // tried.
            break;
        }
        return intent;
    }
}
