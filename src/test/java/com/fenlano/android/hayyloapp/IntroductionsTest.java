/*
 * Checks under Robolectric that the introduction dialogs appear on a first login and do not come
 * back once dismissed. Each test builds a fresh Host in setUp and stops it in tearDown.
 * firstSignIn marks the user's server record as a first login and saves the quick-request flag as
 * false before signing in through MainScreenTest.signIn, so the schedule introduction is the first
 * dialog shown. Each test then clicks through by view ID and checks two things: that no dialog is
 * left, and that LoginHelper's matching flag has turned false.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.fenlano.android.hayyloapp.fragment.ScheduleFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmCareRecipientDetailsFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The introductions of the schedule and of the care recipient's profile: on a first login, once. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in a user on his first login, the quick-request introduction already seen. */
    private Activity firstSignIn(String userName) {
        // The flag is added to the in-memory server's user record before sign-in, so the login
        // answer reports a first login; without it no introduction is shown, as
        // onlyAFirstLoginGetsTheIntroductions checks.
        host.server.find("users", "userName", userName).addProperty("isFirstLogin", true);
        LoginHelper.saveIntroQuickRequestIntroduction(host.app, false);
        return MainScreenTest.signIn(host, userName);
    }

    @Test
    public void theScheduleIsIntroducedOnceOnAFirstLogin() {
        firstSignIn("family");
        assertTrue(host.texts().containsAll(Arrays.asList("This is your schedule", "OK")));
        // The schedule introduction's button carries this ID, so this click dismisses it and
        // clears the schedule flag.
        host.click("btnContactTheTeam");
        assertNull(host.dialog());
        assertFalse(LoginHelper.isIntroductionSchedule());
        // Opening the schedule again must show no dialog, so the introduction is shown only once.
        Activity main = host.click("menu_schedule");
        assertTrue(MainScreenTest.shown(main) instanceof ScheduleFragment);
        assertNull(host.dialog());
    }

    @Test
    public void anEmptyScheduleIsIntroducedWithTheTeamToContact() {
        firstSignIn("recipient");
        // This user's schedule is empty in the server's data, so the introduction shows the
        // empty-schedule text with a button to reach the team.
        assertTrue(host.texts().containsAll(Arrays.asList("Your schedule is empty", "Contact the team")));
        host.click("btnContactTheTeam");
        // The contact screen shows the team's name and phone number from the server's data.
        assertTrue(host.texts().containsAll(Arrays.asList("Contact us", "Prestige Care", "0298765432")));
    }

    @Test
    public void onlyAFirstLoginGetsTheIntroductions() {
        Activity main = MainScreenTest.signIn(host, "family");
        assertTrue(MainScreenTest.shown(main) instanceof ScheduleFragment);
        assertNull(host.dialog());
        // The schedule flag stays true because no introduction was shown to clear it.
        assertTrue(LoginHelper.isIntroductionSchedule());
    }

    @Test
    public void needSomethingIsIntroducedOnceWithTheCompanysName() {
        firstSignIn("client");
        // The schedule introduction is dismissed first so that the menu entry can be reached.
        host.click("btnContactTheTeam");
        host.click("menu_need_something");
        // The expected text is read from LoginHelper.userCompanyName(), so the check follows
        // whatever company the signed-in client's data names.
        assertTrue(host.texts().contains(LoginHelper.userCompanyName()));
        host.click("btnOk");
        assertNull(host.dialog());
        assertFalse(LoginHelper.isIntroductionRequestSomething());
        // A second visit to the same entry must show no dialog.
        host.click("menu_need_something");
        assertNull(host.dialog());
    }

    @Test
    public void theCareRecipientsProfileIsIntroducedOnce() {
        firstSignIn("client");
        host.click("btnContactTheTeam");
        host.click("menu_services");
        host.click("btnNewRequest"); // a new request starts with the care recipient's details
        assertTrue(MainScreenTest.shown(host.current()) instanceof ConfirmCareRecipientDetailsFragment);
        // The dialog names the care recipient, Carl, taken from the client's data.
        assertTrue(host.texts().containsAll(Arrays.asList("These are Carl's details", "Check them before you ask for care for Carl.")));
        host.click("btnOk");
        assertNull(host.dialog());
        assertFalse(LoginHelper.isIntroductionCrProfile());
        // Repeating the same path must not show the profile introduction again.
        host.click("menu_services");
        host.click("btnNewRequest");
        assertNull(host.dialog());
    }
}
