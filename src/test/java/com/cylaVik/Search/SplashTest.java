package com.cylaVik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Jobs 1 and 2: the splash, its permission request and the first-run privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        TestRig.mediaHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static String permissionLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wx4564564")) {
            log.append(item.msg);
        }
        return log.toString();
    }

    @Test
    public void cameraPermissionIsAskedAndTheAnswerReported() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        WellComeActivity splash = Robolectric.buildActivity(WellComeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("", permissionLog());

        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1});
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, answer);
        assertEquals("2", permissionLog());
    }

    @Test
    public void grantedPermissionIsReportedAtOnceAndTheGifLeadsToMain() {
        int[] sounds = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds[0]++;
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        WellComeActivity splash = Robolectric.buildActivity(WellComeActivity.class).setup().get();
        assertEquals("1", permissionLog());
        assertEquals(1, sounds[0]);

        // The two frames of gifsplash last 0.5 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static TextView tips(Dialog dialog) {
        return dialog.findViewById(R.id.tv_privacy_tips);
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstChineseRunShowsThePrivacyDialogWithLinks() {
        WellComeActivity splash = Robolectric.buildActivity(WellComeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) tips(dialog).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(splash.getColor(R.color.colorBlue), text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        links[0].onClick(tips(dialog));
        assertEquals(Protocol_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tips(dialog));
        assertEquals(PrivacyAgreement.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // While the dialog waits, the end of the GIF does not move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("setting_share", Context.MODE_PRIVATE).getBoolean("isFirstShowPrivacy", true));
    }

    @Test
    @Config(qualifiers = "zh")
    public void exitLeavesTheDialogForNextTime() {
        WellComeActivity splash = Robolectric.buildActivity(WellComeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.getSharedPreferences("setting_share", Context.MODE_PRIVATE).getBoolean("isFirstShowPrivacy", true));
    }
}
