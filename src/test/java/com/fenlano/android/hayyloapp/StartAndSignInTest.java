/*
 * Runs the app from its launcher through Host and checks where start-up and sign-in lead. It
 * covers the splash screen's version check and update prompt, the routing of users already signed
 * in, the sign-in form, and the add-email step that follows. Sign-in state is read back through
 * LoginHelper's static accessors, and server-side effects through the users records in
 * host.server.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import com.fenlano.android.hayyloapp.activity.LoginActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.SplashActivity;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Start-up, sign-in, add an email; from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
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

    /**
     * Launches afresh, fills both fields and returns the activity in front after the tap, which is
     * the sign-in screen again when sign-in fails.
     */
    private Activity signIn(String userName, String password) {
        host.launch();
        host.type("edtUserName", userName);
        host.type("edtPassword", password);
        return host.click("btnLogin");
    }

    @Test
    public void startSavesTheCompanyAndEndsOnSignIn() {
        Activity a = host.launch();
        assertTrue(a instanceof LoginActivity);
        // Start-up stores the company's phone number in the login_app preferences before it
        // reaches sign-in.
        assertEquals("0298765432", host.app.getSharedPreferences("login_app", Context.MODE_PRIVATE).getString("companyPhone", null));
    }

    @Test
    public void newerVersionPromptsAndUpdateOpensTheUrl() {
        // A latestVersion of "9.0" is treated as newer than the installed app, so the splash
        // screen stops on an update prompt.
        host.server.data().getAsJsonObject("version").addProperty("latestVersion", "9.0");
        Activity a = host.launch();
        assertTrue(a instanceof SplashActivity);
        assertTrue(host.texts().contains("A new version of the app is available."));
        host.click("android:button2"); // "Update"
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        // The update button opens the version record's address in a viewer and closes the splash
        // screen.
        assertEquals("https://example.com/app", host.outside.get(0).getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelOnTheUpdatePromptClosesOnlyWhenForced() {
        JsonObject version = host.server.data().getAsJsonObject("version");
        version.addProperty("latestVersion", "9.0");
        Activity a = host.launch();
        host.click("android:button1"); // "Cancel", force "0"
        assertNull(host.dialog());
        assertFalse(a.isFinishing());

        // Same prompt, now marked forced: Cancel must close the splash screen, where with force
        // "0" it only dismissed the dialog.
        version.addProperty("force", "1");
        a = host.launch();
        host.click("android:button1");
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineRoutesWithoutTheVersionCheck() {
        host.server.data().getAsJsonObject("version").addProperty("latestVersion", "9.0");
        // With no active network the app counts as offline and goes on to sign-in without asking
        // about the newer version set above.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(host.launch() instanceof LoginActivity);
    }

    @Test
    public void splashRoutesASignedInUserToMainAndOneWithoutEmailToAddEmail() {
        Activity a = signIn("client", "hayylo123");
        assertTrue(a instanceof MainActivity);
        // A second launch while signed in skips the sign-in screen.
        assertTrue(host.launch() instanceof MainActivity);

        // Setting the add-profile flag makes the next launch route to the add-email screen instead
        // of main.
        LoginHelper.saveUserAddProfile(host.app, true);
        assertTrue(host.launch() instanceof UserAddProfileActivity);
    }

    @Test
    public void workerSignsInAndIsAskedForAnEmail() {
        Activity a = signIn("worker", "hayylo123");
        assertTrue(a instanceof UserAddProfileActivity);
        // The worker is user 101 of type 4, and the token LoginHelper holds must equal the one
        // stored on his server record.
        assertEquals(101, LoginHelper.userId());
        assertEquals(4, LoginHelper.userType());
        assertTrue(LoginHelper.isLogin());
        assertEquals(user("worker").get("accessUserToken").getAsString(), LoginHelper.userAccessToken());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageWithATitle() {
        Activity a = signIn("worker", "wrong");
        assertTrue(a instanceof LoginActivity);
        assertTrue(host.texts().contains("Your user name or password is incorrect."));
        // The server's own message is shown with the title Sorry, and the user stays signed out.
        assertTrue(host.texts().contains("Sorry"));
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void anEmptyFieldIsCaughtBeforePosting() {
        Activity a = signIn("worker", "");
        assertTrue(a instanceof LoginActivity);
        // The empty password is flagged on the field and no request goes out: no dialog shows and
        // the user record gains no token.
        assertEquals("Please enter your password.", ((EditText) a.findViewById(R.id.edtPassword)).getError().toString());
        assertNull(host.dialog());
        assertFalse(user("worker").has("accessUserToken"));
    }

    @Test
    public void addedEmailIsSavedAndTheAppRoutesOn() {
        signIn("worker", "hayylo123");
        host.type("edtEmail", "anna@example.com");
        Activity a = host.click("btnSend");
        assertTrue(a instanceof MainActivity);
        assertEquals("anna@example.com", user("worker").get("email").getAsString());
        // Saving the email clears the add-profile flag, so later launches go straight on.
        assertFalse(LoginHelper.getInstance().isUserAddProfile());
    }

    @Test
    public void skippingTheEmailRoutesOnAndSavesNothing() {
        signIn("worker", "hayylo123");
        assertTrue(host.click("btnSkip") instanceof MainActivity);
        // Skipping sends no email: the record keeps its empty email, and the next launch does not
        // ask again.
        assertEquals("", user("worker").get("email").getAsString());
        assertFalse(host.launch() instanceof UserAddProfileActivity);
    }

    @Test
    public void aBadTokenSignsOutAndRestartsAtTheSplash() {
        signIn("worker", "hayylo123");
        // The server's token no longer matches the app's, so the email save is refused; the app
        // then signs out and shows sign-in.
        user("worker").addProperty("accessUserToken", "expired");
        host.type("edtEmail", "anna@example.com");
        Activity a = host.click("btnSend");
        assertFalse(LoginHelper.isLogin());
        assertTrue(a instanceof LoginActivity);
    }
}
