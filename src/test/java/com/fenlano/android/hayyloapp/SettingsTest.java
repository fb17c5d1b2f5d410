/*
 * Robolectric tests sign users in, toggle their settings and check both the stored user record and
 * how the settings screen shows it when opened again. The check-in buttons and notice switches are
 * checked for each role. Other tests change a user record on the server first, to show which flags
 * hide the call switch and that the server's values replace what the app remembered.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Settings, the worker's automatic check-in and a client's or family member's change notices and calls. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject user(String userName) {
        return host.server.find("users", "userName", userName);
    }

    /** Signs in through the sign-in screen; a user signed in before is signed out first. */
    private void signIn(String userName) {
        // Clearing the remembered login, committed at once, makes sign-in go through the sign-in
        // screen even when another user was signed in.
        host.app.getSharedPreferences("login_user", 0).edit().clear().commit();
        MainScreenTest.signIn(host, userName);
    }

    /** Opens the settings from the menu of the main screen, as the user does after starting the app again. */
    private void openSettings() {
        // Starting the app again rebuilds the settings screen, so the checks that follow read the
        // saved choice rather than the state of the old widgets.
        host.launch();
        host.click("menu_setting");
    }

    private boolean checked(String idName) {
        return ((SwitchCompat) host.find(idName)).isChecked();
    }

    @Test
    public void workerSwitchesAutomaticCheckInOffAndOn() {
        signIn("worker");
        host.click("menu_setting");
        // A worker whose record has check-in on opens with btOn selected.
        assertTrue(host.find("btOn").isSelected());
        assertTrue(host.texts().contains("Version 1.5.5"));

        host.click("btOff");
        // Each switch writes straight to the user's record on the server.
        assertFalse(user("worker").get("isCheckIn").getAsBoolean());
        openSettings();
        assertTrue(host.find("btOff").isSelected());
        assertFalse(host.find("btOn").isSelected());

        host.click("btOn");
        assertTrue(user("worker").get("isCheckIn").getAsBoolean());
        openSettings();
        assertTrue(host.find("btOn").isSelected());
    }

    @Test
    public void clientSwitchesChangeNoticesOffAndOn() {
        signIn("client");
        host.click("menu_setting");
        assertTrue(checked("switchNotification"));

        host.click("switchNotification");
        assertFalse(user("client").get("isChangeNotification").getAsBoolean());
        openSettings();
        assertFalse(checked("switchNotification"));

        host.click("switchNotification");
        assertTrue(user("client").get("isChangeNotification").getAsBoolean());
        openSettings();
        assertTrue(checked("switchNotification"));
    }

    @Test
    public void theCallSwitchIsForACareRecipientOrAPrimaryFamilyMember() {
        signIn("client");
        host.click("menu_setting");
        assertEquals(View.GONE, host.find("switchCall").getVisibility());

        signIn("recipient");
        host.click("menu_setting");
        assertEquals(View.VISIBLE, host.find("switchCall").getVisibility());
        assertTrue(checked("switchCall"));
        host.click("switchCall");
        // Turning the call switch off also turns the change notices off in the same record.
        assertFalse(user("recipient").get("isCallChangeNotification").getAsBoolean());
        assertFalse(user("recipient").get("isChangeNotification").getAsBoolean());

        signIn("family");
        host.click("menu_setting");
        assertEquals(View.VISIBLE, host.find("switchCall").getVisibility());

        // The flag is changed in the store and the family member signs in again, so the new
        // profile is loaded.
        user("family").addProperty("isPrimaryFaf", false);
        signIn("family");
        host.click("menu_setting");
        assertEquals(View.GONE, host.find("switchCall").getVisibility());
        assertEquals(View.GONE, host.find("txtCall").getVisibility());
    }

    @Test
    public void withoutServiceIntakeNobodyGetsTheCallSwitch() {
        // Changed before sign-in, so even a care recipient gets no call switch or call icon.
        user("recipient").addProperty("isServiceIntake", false);
        signIn("recipient");
        host.click("menu_setting");
        assertEquals(View.GONE, host.find("switchCall").getVisibility());
        assertEquals(View.GONE, host.find("img_call").getVisibility());
    }

    @Test
    public void theServersProfileReplacesWhatTheAppRemembered() {
        signIn("client");
        // Changed after sign-in: opening settings fetches the profile again and overwrites both
        // the switch and the values LoginHelper remembered.
        user("client").addProperty("isChangeNotification", false);
        user("client").addProperty("isPayment", false);
        host.click("menu_setting");
        assertFalse(checked("switchNotification"));
        assertFalse(LoginHelper.getInstance().isChangeNotification());
        assertFalse(LoginHelper.isPayment());
    }

    @Test
    public void theCheckInSettingComesBackWithTheNextSignIn() {
        // Set before sign-in, so the saved choice is what the settings screen shows.
        user("worker").addProperty("isCheckIn", false);
        signIn("worker");
        host.click("menu_setting");
        assertTrue(host.find("btOff").isSelected());
    }
}
