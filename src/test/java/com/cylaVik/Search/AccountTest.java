/*
 * Drives the login and my-info screens end to end under Robolectric, against an AccountServer
 * created for each test whose base URL replaces MyApp.BaseUrl. Every screen is opened through
 * MainActivity's buttons, so the USB extras built from the device that TestRig attaches reach it
 * as they would in use. Helpers type into fields, wait for the asynchronous toasts and alert
 * dialogs, and press OK. The server supplies the SMS code it sent and the stored user record for
 * the checks. A shadow geocoder turns any position into Zhejiang, Hangzhou, so the registered
 * place is predictable.
 */
package com.cylaVik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import accountserver.AccountServer;

import com.google.gson.JsonObject;
import com.serenegiant.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 5 to 8: login with an SMS code, the country picker, the location, my info. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceGeocoder.class)
public class AccountTest {
    /**
     * The number as the server stores it: the +86 dialling code in front of the 11 digits that
     * askCode types, which is the form sentCode and user look up.
     */
    private static final String PHONE = "+8613912345678";
    private AccountServer server;
    /**
     * Kept so that a test can detach the device again.
     */
    private UsbDevice device;

    /** Robolectric's geocoder knows no place; this one puts every position in Hangzhou. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation in every test of this class and returns the same
         * single address whatever the coordinates or maxResults.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("Zhejiang");
            address.setLocality("Hangzhou");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        // The application's onCreate has already set BaseUrl from resources before this runs, so
        // overwriting it here sends every screen's requests to this test's server.
        MyApp.BaseUrl = server.baseUrl();
        // Granting location up front lets the login screen register for updates, so
        // simulateLocation later reaches it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The serial SN123 is what the screens show and what the server files the sent codes
        // under.
        device = TestRig.attachDevice("SN123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting_share", Context.MODE_PRIVATE);
    }

    /** Opens a screen from MainActivity's button, as the user does. */
    private static <T extends Activity> T openFromMain(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The intent MainActivity really started is reused to build the screen, so its device
        // extras arrive unchanged.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String waitForDialog() {
        // The reply comes asynchronously, so this waits for a dialog to exist before reading its
        // message.
        TestRig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK button queued, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Reset so that the next waitForDialog does not find this dialog again.
        ShadowAlertDialog.reset();
    }

    /** Asks a code for the 139 number and waits for the reply. */
    private Login_Activity askCode() {
        Login_Activity login = openFromMain(R.id.bt_login, Login_Activity.class);
        type(login, R.id.et_Phone, "13912345678");
        // Cleared so that the wait below only matches a toast raised by this click.
        ShadowToast.reset();
        login.findViewById(R.id.bt_sendSms).performClick();
        TestRig.waitFor(() -> "verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    private Login_Activity logIn() {
        Login_Activity login = askCode();
        // The agreement is stored in settings and outlives the screen, so a second logIn in the
        // same test finds it already at 1 and skips the click.
        if (settings().getInt("privacyAgreement", 0) == 0) {
            login.findViewById(R.id.radio_img).performClick();
        }
        // The code is read back from the server by phone and serial, so the typed code is exactly
        // the one that was sent.
        type(login, R.id.et_vCode, server.sentCode(PHONE, "SN123"));
        login.findViewById(R.id.bt_Login).performClick();
        return login;
    }

    @Test
    public void registersWithTheSmsCodeAndTheLocation() {
        Login_Activity login = askCode();
        assertEquals("SN: SN123", text(login, R.id.tv_sn));
        login.findViewById(R.id.rAgreement).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyAgreement.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens PrivacyAgreement on tab 1, the user agreement.
        assertEquals(1, agreement.getIntExtra("showTab", 0));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The fix at 30.27, 120.15 is delivered on the main looper; through the shadow geocoder it
        // becomes the province and city checked on the server below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.findViewById(R.id.bt_sendSms).isEnabled());
        // Once a code is sent, the button stays disabled and counts down its wait in its text.
        assertTrue(text(login, R.id.bt_sendSms).endsWith("s to resend"));

        login.findViewById(R.id.radio_img).performClick();
        assertEquals(1, settings().getInt("privacyAgreement", 0));
        type(login, R.id.et_vCode, server.sentCode(PHONE, "SN123"));
        login.findViewById(R.id.bt_Login).performClick();
        assertEquals("registered", waitForDialog());
        assertEquals(PHONE, settings().getString("myPhone", null));
        assertEquals(PHONE, settings().getString("userName", null));
        JsonObject user = server.user(PHONE);
        // Registration carried the place found from the simulated fix to the server.
        assertEquals("Zhejiang", user.get("province").getAsString());
        assertEquals("Hangzhou", user.get("city").getAsString());
        pressOk();
        assertTrue(login.isFinishing());

        // Sixty seconds of idling run the countdown out, after which the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(login.findViewById(R.id.bt_sendSms).isEnabled());
        assertEquals("Send code", text(login, R.id.bt_sendSms));
    }

    @Test
    public void loginRefusesWhatIsMissingOrWrong() {
        Login_Activity login = askCode();
        login.findViewById(R.id.bt_Login).performClick();
        // The agreement is checked before the code, so an empty code field is only reported after
        // the radio is clicked.
        assertEquals("Please agree to the Privacy Policy and the User Agreement", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.radio_img).performClick();
        login.findViewById(R.id.bt_Login).performClick();
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_vCode, "wrong");
        login.findViewById(R.id.bt_Login).performClick();
        assertEquals("wrong verification code", waitForDialog());
        pressOk();
        assertFalse(login.isFinishing());
        // A refused code leaves the screen open and saves no phone.
        assertNull(settings().getString("myPhone", null));

        // With the server stopped the request fails, and the screen reports it with a toast rather
        // than a dialog.
        server.stop();
        type(login, R.id.et_vCode, "123456");
        login.findViewById(R.id.bt_Login).performClick();
        TestRig.waitFor(() -> "Failed to connect to the server".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void knownPhoneLogsInWithoutRegistering() {
        logIn();
        assertEquals("registered", waitForDialog());
        pressOk();
        logIn();
        // The same phone a second time is answered as a login, not a new registration.
        assertEquals("logged in", waitForDialog());
    }

    @Test
    public void withoutDeviceBothScreensAskToConnect() {
        // With the device removed, withDevice adds no extras to either intent.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        Login_Activity login = openFromMain(R.id.bt_login, Login_Activity.class);
        assertEquals("Please connect the device and log in", waitForDialog());
        pressOk();
        assertTrue(login.isFinishing());

        MyInfo_Activity myInfo = openFromMain(R.id.bt_myinfo, MyInfo_Activity.class);
        assertEquals("Please connect the device and log in", ShadowToast.getTextOfLatestToast());
        assertEquals("user not found, please log in", waitForDialog());
        // Without a device, the my-info screen shows a toast, resets userName to "000", and the
        // server reply then arrives as a dialog.
        assertEquals("000", settings().getString("userName", null));
        pressOk();
        assertTrue(myInfo.isFinishing());
    }

    @Test
    public void pickedCountrySetsTheDiallingCode() {
        Login_Activity login = openFromMain(R.id.bt_login, Login_Activity.class);
        login.findViewById(R.id.tv_country).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(login).getNextStartedActivityForResult();
        // The country picker is started for a result under request code 111.
        assertEquals(111, pickIntent.requestCode);
        Activity pick = Robolectric.buildActivity(com.sahooz.library.countrypicker.PickActivity.class, pickIntent.intent).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        // The list is the first child of the picker's content view; picking position 1 gives the
        // +1 code checked below.
        list.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        // The picker paused the login screen; its result resumes it with one location client.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        shadowOf(login).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        assertEquals("+1", text(login, R.id.tv_country));
        LocationManager locations = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        type(login, R.id.et_Phone, "2025550100");
        login.findViewById(R.id.bt_sendSms).performClick();
        // A number typed after the pick goes out with the +1 prefix, so the server files the code
        // under +12025550100.
        TestRig.waitFor(() -> server.sentCode("+12025550100", "SN123") != null);
    }

    @Test
    public void myInfoShowsRenamesAndLogsOut() {
        logIn();
        waitForDialog();
        pressOk();
        MyInfo_Activity myInfo = openFromMain(R.id.bt_myinfo, MyInfo_Activity.class);
        // The user record loads asynchronously, so this waits until the name field has text.
        TestRig.waitFor(() -> text(myInfo, R.id.etusername).length() > 0);
        assertEquals(PHONE, text(myInfo, R.id.etusername));
        assertEquals(PHONE, text(myInfo, R.id.tv_myphone));
        assertEquals("SN123", text(myInfo, R.id.tv_devicesn));
        // The creation time is shown just as the server stored it.
        assertEquals(server.user(PHONE).get("createTime").getAsString(), text(myInfo, R.id.tv_usetime));

        type(myInfo, R.id.etusername, "  ");
        myInfo.findViewById(R.id.btsubmit).performClick();
        // A name of spaces only is refused with a toast.
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        type(myInfo, R.id.etusername, "Li Lei");
        myInfo.findViewById(R.id.btsubmit).performClick();
        assertEquals("user name saved", waitForDialog());
        pressOk();
        assertEquals("Li Lei", settings().getString("userName", null));
        assertEquals("Li Lei", server.user(PHONE).get("userName").getAsString());
        // A saved name updates both the local settings and the server record, and the screen stays
        // open.
        assertFalse(myInfo.isFinishing());

        myInfo.findViewById(R.id.bt_unLogin).performClick();
        assertEquals("Logged out", waitForDialog());
        // Logging out sets userName back to "000" before OK closes the screen.
        assertEquals("000", settings().getString("userName", null));
        pressOk();
        assertTrue(myInfo.isFinishing());
    }
}
