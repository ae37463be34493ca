package com.cylaVik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import accountserver.AccountServer;

import com.serenegiant.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start: the stand-in account server on this machine, then the app from its launcher
 * activity. The splash plays its GIF and opens MainActivity; each screen's text is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivity() throws Exception {
        AccountServer server = new AccountServer(0);
        MyApp.BaseUrl = server.baseUrl();
        System.out.println("Account server on " + MyApp.BaseUrl);
        TestRig.mediaHost();
        try {
            ActivityController<WellComeActivity> splash = Robolectric.buildActivity(WellComeActivity.class).setup();
            System.out.println("WellComeActivity shows:\n" + TestRig.screenText(splash.get().getWindow().getDecorView()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.get().isFinishing());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("MainActivity shows:\n" + TestRig.screenText(main.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
