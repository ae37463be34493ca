/*
 * Checks the agreement screens and the main screen's tools under Robolectric. Each test builds a
 * fresh activity, acts on it through clicks, scrolls, touch events or drawing, and reads back text
 * views, settings or pixels. Scrolls go through the real scroll views, so the listeners
 * MainActivity wires produce the texts being checked. Two tests need real drawing: one uses native
 * graphics to look at the compass strip's pixels, and the other swaps in BitmapSurface so that the
 * measuring rectangle's surface has a canvas and its frames can be counted.
 */
package com.cylaVik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaVik.Search.rulerView.DirRuleView;
import com.cylaVik.Search.rulerView.VerRuleViewRight;
import com.cylaVik.Search.rulerView.VerRuleViewleft;
import com.cylaVik.Search.tools.MultipleShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Locale;

/** Jobs 3, 4 and 9 to 14: the agreement screens and the main screen's tools. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void protocolShowsThePdfPageByPage() {
        Protocol_Activity protocol = Robolectric.buildActivity(Protocol_Activity.class).setup().get();
        assertEquals("1 / 2", text(protocol, R.id.pt_pagenum));
        protocol.findViewById(R.id.pt_pdfview).performClick();
        // The document has two pages; each click on the view moves one page on, and a click on the
        // last page leaves it there.
        assertEquals("2 / 2", text(protocol, R.id.pt_pagenum));
        protocol.findViewById(R.id.pt_pdfview).performClick();
        assertEquals("2 / 2", text(protocol, R.id.pt_pagenum));
        protocol.findViewById(R.id.bt_protocol).performClick();
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void privacyAgreementShowsTheAskedTab() {
        PrivacyAgreement privacy = Robolectric.buildActivity(PrivacyAgreement.class).setup().get();
        assertEquals("Privacy Policy", text(privacy, R.id.title_content));
        // With no extra, the screen opens tab 0, the privacy policy, loaded from
        // PrivacyAgreement.htm.
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web)).getLastLoadedUrl().endsWith("PrivacyAgreement.htm"));

        Intent tab1 = new Intent().putExtra("showTab", 1);
        PrivacyAgreement user = Robolectric.buildActivity(PrivacyAgreement.class, tab1).setup().get();
        assertEquals("User Agreement", text(user, R.id.title_content));
        assertTrue(shadowOf((WebView) user.findViewById(R.id.web)).getLastLoadedUrl().endsWith("UserAgreement.htm"));
        // On tab 1 the right-hand title button is hidden, and the back button closes the screen.
        assertEquals(View.GONE, user.findViewById(R.id.title_right).getVisibility());
        user.findViewById(R.id.title_back).performClick();
        assertTrue(user.isFinishing());
    }

    @Test
    public void rulersReportTheirScrollValues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dir_scroll).scrollTo(160, 0);
        // Both compass readings fit 80 px per unit: 160 px reads 2.0 with the name NE, and 400 px
        // reads 5.0 with no name.
        assertEquals("NE 2.0", text(main, R.id.tv_dir));
        main.findViewById(R.id.dir_scroll).scrollTo(400, 0);
        assertEquals("5.0", text(main, R.id.tv_dir));
        main.findViewById(R.id.left_scroll).scrollTo(0, 200);
        assertEquals("L 20.0", text(main, R.id.tv_ver));
        main.findViewById(R.id.right_scroll).scrollTo(0, 125);
        // The vertical rulers read 200 px as 20.0 and 125 px as 12.5, each marked with its side.
        assertEquals("R 12.5", text(main, R.id.tv_ver));
        main.findViewById(R.id.zoom_scroll).scrollTo(100, 0);
        assertEquals("2.0", text(main, R.id.tv_zoom));
    }

    /** Waits out the delay; Robolectric draws no frames, so one drawing ends the smooth scrolls. */
    private static void settle(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The 320 by 470 bitmap matches the screen size that the screen-information test reports.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void rulersScrollToTheirDefaultScale() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DirRuleView) main.findViewById(R.id.dir_rule)).setDefaultScaleValue(3);
        // Each ruler is settled before the next one is set, because both vertical rulers share
        // tv_ver and only the last value can be read.
        settle(main);
        assertEquals("3.0", text(main, R.id.tv_dir));
        ((VerRuleViewleft) main.findViewById(R.id.ver_left)).setDefaultScaleValue(3);
        settle(main);
        assertEquals("L 3.0", text(main, R.id.tv_ver));
        ((VerRuleViewRight) main.findViewById(R.id.ver_right)).setDefaultScaleValue(5);
        settle(main);
        assertEquals("R 5.0", text(main, R.id.tv_ver));
        ((MultipleShow) main.findViewById(R.id.multiple_show)).setDefaultScaleValue(3);
        settle(main);
        assertEquals("3.0", text(main, R.id.tv_zoom));
    }

    @Test
    public void releasedCompassSnapsToATenthOfAStep() {
        // German writes a decimal comma; the snap must still read its own rounding.
        Locale.setDefault(Locale.GERMANY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dirScroll = main.findViewById(R.id.dir_scroll);
        dirScroll.scrollTo(250, 0);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent; that release alone starts the snap from the position scrolled
        // to.
        dirScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 250 px is 3.125 units at 80 px per unit; that rounds to 3.1, and 3.1 times 80 gives the
        // 248 px the strip settles at.
        assertEquals(248, dirScroll.getScrollX());
        assertEquals("3.1", text(main, R.id.tv_dir));
    }

    private static int lightPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as light when red, green and blue are all above 200; right and
                // bottom are exclusive bounds.
                count += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compassLettersAndNamesShowOnTheDrawnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        View strip = main.findViewById(R.id.dir_scroll);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int ground = screen.getPixel(at[0] + 2, at[1] + strip.getHeight() - 2);
        // A pixel 2 px inside the strip's bottom-left corner has to be dark, which shows the
        // strip's background is drawn.
        assertTrue(Color.red(ground) < 100 && Color.green(ground) < 100 && Color.blue(ground) < 100);
        // DirRuleView writes the letters on a baseline 50 pixels down and the names 50 pixels below them.
        assertTrue(lightPixels(screen, at[0], at[1] + 20, at[0] + strip.getWidth(), at[1] + 52) > 0);
        // The bands from 20 to 52 and from 70 to 102 px down each hold one of those baselines, so
        // light text pixels show up in both.
        assertTrue(lightPixels(screen, at[0], at[1] + 70, at[0] + strip.getWidth(), at[1] + 102) > 0);
    }

    /** Robolectric's surfaces give no canvas; this one gives a canvas over a bitmap and counts frames. */
    @Implements(SurfaceView.class)
    public static class BitmapSurface extends ShadowSurfaceView {
        /**
         * Static so that the test can read the frame count without reaching the shadow instance.
         */
        static int posted;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Each lock gets a fresh 320 by 200 bitmap, so frames never share a canvas.
                return new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted++;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = BitmapSurface.class)
    public void dragDrawsTheRectangleAndReportsItsSides() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View track = main.findViewById(R.id.draw_track);
        long now = SystemClock.uptimeMillis();
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 110, 70, 0));
        // The down, move and up events produce two posted frames.
        assertEquals(2, BitmapSurface.posted);
        // The sides are measured from down to up: 110 minus 10 is 100 and 70 minus 20 is 50.
        assertEquals("X 100.0 Y 50.0", text(main, R.id.tv_track));
    }

    @Test
    public void screenInformationIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("320,470,160,1.0,1.0 / 1.0 / 1.0", text(main, R.id.tv_screen));
    }

    private static View row(ActivityController<MainActivity> controller, int position) {
        ListView list = controller.get().findViewById(R.id.language_list);
        // The row is built straight from the adapter, so its click goes through the adapter's own
        // item listener.
        return list.getAdapter().getView(position, null, list);
    }

    private static int checkColor(View row) {
        // The pixel at 24, 24 of the check icon tells a checked row from an unchecked one.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.check_statue)).getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void languageTapIsSavedAndTheTextsFollow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int unchecked = checkColor(row(controller, 0));
        // Ten rows, one for each language code that LanguageUtil knows.
        assertEquals(10, ((ListView) controller.get().findViewById(R.id.language_list)).getAdapter().getCount());

        row(controller, 0).performClick();
        // Idling lets the recreate started by the tap run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.content.SharedPreferences settings = controller.get().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        assertEquals(0, settings.getInt("Language", -1));
        assertEquals("zh", settings.getString("LanguageStr", null));
        assertEquals("登录", text(controller.get(), R.id.bt_login));
        // After the tap, row 0 is saved as 0 with code zh, the texts are Chinese, and the row is
        // drawn as checked.
        assertNotEquals(unchecked, checkColor(row(controller, 0)));

        row(controller, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", settings.getString("LanguageStr", null));
        assertEquals("Log in", text(controller.get(), R.id.bt_login));
        // Choosing row 1 switches the texts to English and draws row 0 unchecked again.
        assertEquals(unchecked, checkColor(row(controller, 0)));
    }
}
