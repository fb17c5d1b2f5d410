/*
 * Robolectric tests of the quick-request screens a client or family member meets. On a first
 * sign-in they get a two-page introduction and then a care-recipient confirmation; other screens
 * are opened straight from intents, such as a confirmed request, an extended service and a choice
 * of workers. setUp marks the client's server record as a first login, so a client sign-in shows
 * the introduction unless a test changes it. A screen is identified as the fragment shown on the
 * main activity or as the current fragment of an AbsSubActivity. Calling the company is checked
 * through the last ACTION_CALL intent sent outside the app.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.fragment.login.ContactFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmCareRecipientDetailsFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmRequestDetailFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.Introduction2Fragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.PressContactFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The quick-request introduction for a client or family member on first sign-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickRequestIntroTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Set before any sign-in, so the client's first sign-in in each test leads to the
        // introduction.
        user("client").addProperty("isFirstLogin", true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject user(String userName) {
        return host.server.find("users", "userName", userName);
    }

    private Activity signIn(String userName) {
        return MainScreenTest.signIn(host, userName);
    }

    /**
     * Casts the activity on top to AbsSubActivity; with the main activity on top the cast would
     * fail, which is why subScreenOrMain exists.
     */
    private Object subScreen() {
        return ((AbsSubActivity) host.current()).findCurrentFragment();
    }

    /** QuickRequestActivity as a notification about a confirmed request opens it. */
    private Activity openConfirmedRequest() {
        // The extras choose the screen to show and the texts on it; the test below expects the
        // info button shown when key_info_btn is true.
        return host.launch(QuickRequestActivity.class, new Intent()
                .putExtra("key_view_id", "view_confirm_request_confirm")
                .putExtra("key_service_id", "12")
                .putExtra("key_title", "Personal care")
                .putExtra("key_subTitle", "Monday 9:00am")
                .putExtra("key_info", "Anna will come.")
                .putExtra("key_info_btn", true));
    }

    private void callsTheCompany() {
        // The contact screen can appear on the main activity or on a sub-activity, depending on
        // where it was reached from, so the check goes through subScreenOrMain.
        assertTrue(subScreenOrMain() instanceof ContactFragment);
        assertTrue(host.texts().containsAll(Arrays.asList("Contact us", "Prestige Care", "0298765432")));
        host.click("btnCall");
        // The call button must send an ACTION_CALL intent to the company's number as the newest
        // outside intent.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0298765432", call.getDataString());
    }

    private Object subScreenOrMain() {
        // Takes the fragment the main activity shows when the main activity is on top, and the
        // sub-activity's current fragment otherwise.
        return host.current() instanceof MainActivity ? MainScreenTest.shown(host.current()) : subScreen();
    }

    @Test
    public void clientGoesThroughTheIntroductionToConfirmTheCareRecipient() {
        Activity a = signIn("newfamily"); // the data's family member on his first login
        assertTrue(a instanceof QuickRequestActivity);
        assertTrue(host.texts().contains("Welcome to Prestige Care. You can now ask for care in a few taps."));
        host.click("btnNext");
        assertTrue(subScreen() instanceof Introduction2Fragment);
        // The second Next leaves the introduction for the main activity, which then shows the care
        // recipient's details.
        a = host.click("btnNext");

        assertTrue(a instanceof MainActivity);
        assertTrue(MainScreenTest.shown(a) instanceof ConfirmCareRecipientDetailsFragment);
        assertTrue(host.texts().containsAll(Arrays.asList("Care recipient", "Carl Client")));
        // Finishing the introduction clears the flag LoginHelper keeps for it.
        assertFalse(LoginHelper.isIntroQuickRequestIntroduction());
        host.click("btnOk"); // the care recipient's profile is introduced once

        host.click("btnChange");
        callsTheCompany();
        host.back();
        assertTrue(MainScreenTest.shown(host.current()) instanceof ConfirmCareRecipientDetailsFragment);
        host.click("btnConfirm");
        // Confirming starts the main activity again with key_menu_tag "menu_need_something"; the
        // newest started intent carries it.
        assertEquals("menu_need_something", host.started.get(host.started.size() - 1).getStringExtra("key_menu_tag"));
        assertTrue(host.launch() instanceof MainActivity);
    }

    @Test
    public void backDoesNotLeaveTheIntroductionAndTheSplashReopensItUntilSeen() {
        signIn("client");
        // Back on the first page keeps the introduction on top.
        assertTrue(host.back() instanceof QuickRequestActivity);
        host.click("btnNext");
        // Back on the second page neither leaves nor steps back to the first page, and relaunching
        // still opens the introduction because it was not finished.
        host.back();
        assertTrue(subScreen() instanceof Introduction2Fragment);
        assertTrue(host.launch() instanceof QuickRequestActivity);
    }

    @Test
    public void onlyAFirstSignInOfAUserWhoMayRequestGetsTheIntroduction() {
        // isRequest false outweighs isFirstLogin true: this family member signs in straight to the
        // main activity.
        JsonObject family = user("family");
        family.addProperty("isFirstLogin", true);
        family.addProperty("isRequest", false);
        assertTrue(signIn("family") instanceof MainActivity);

        LoginHelper.clearUserInfo(host.current());
        assertTrue(signIn("client") instanceof QuickRequestActivity);
        LoginHelper.clearUserInfo(host.current());
        assertTrue(signIn("client") instanceof MainActivity); // the server's isFirstLogin is over
    }

    @Test
    public void aConfirmedRequestCanBeChangedOrTheCompanyCalled() {
        signIn("client");
        openConfirmedRequest();
        // The title and subtitle from the launch extras appear together with the confirmed-request
        // text.
        assertTrue(host.texts().containsAll(Arrays.asList("Personal care", "Monday 9:00am", "Your request is confirmed.")));
        assertTrue(host.find("ivInfoBtn").isShown());
        // Each Change leads one step on: first to the contact prompt, then from there to the
        // request details, whose Change followed by Contact reaches the company's contact screen.
        host.click("btnChange");
        assertTrue(subScreen() instanceof PressContactFragment);
        assertTrue(host.texts().contains("To change this, go back and change your request, or contact us."));
        host.click("btnChange");
        assertTrue(subScreen() instanceof ConfirmRequestDetailFragment);
        host.click("btnChange");
        host.click("btnContact");
        callsTheCompany();
    }

    @Test
    public void extendingAServiceMakesItOngoingUnlessItWasCancelled() {
        signIn("client");
        QuickRequestActivity a = (QuickRequestActivity) openConfirmedRequest();
        // startFragment is called on the activity directly to show the extension screen for
        // request 7002; settling lets it load before its text is read.
        a.startFragment(ConfirmRequestDetailFragment.newInstance1("view_extend_service_conflict", "Personal care - $30", "7002", "101", "Anna"), "extend7002", true, false);
        host.settle();
        assertTrue(host.texts().contains("Keep Anna as an ongoing service?"));
        host.click("btnConfirm");
        // Request 7002 is the cancelled one in the server data, so confirming is refused with a
        // message that button1 closes, and back leaves that screen.
        assertTrue(host.texts().contains("This service was cancelled."));
        host.click("android:button1");
        host.back();

        // Request 7001 is not cancelled: confirming it sets its isOngoing on the server, while
        // 7002's stays false.
        a.startFragment(ConfirmRequestDetailFragment.newInstance1("view_extend_service_conflict", "Personal care - $30", "7001", "101", "Anna"), "extend7001", true, false);
        host.settle();
        host.click("btnConfirm");
        assertTrue(host.server.find("quickRequests", "requestID", "7001").get("isOngoing").getAsBoolean());
        assertFalse(host.server.find("quickRequests", "requestID", "7002").get("isOngoing").getAsBoolean());
        assertTrue(host.texts().contains("Your request is confirmed."));
    }

    @Test
    public void theWorkerChoiceOpensOnTheWorkerItIsAbout() {
        Gson gson = new Gson();
        ArrayList<QuickRequestListWorkerResponse.WorkerData> workers = new ArrayList<>();
        // Gson's fromJson accepts this lenient form, with single quotes and unquoted names; each
        // string fills one WorkerData.
        workers.add(gson.fromJson("{workerUserID:'101',workerFirstName:'Anna',workerLastName:'Walker',workerIntroduce:'Eight years of care.'}", QuickRequestListWorkerResponse.WorkerData.class));
        workers.add(gson.fromJson("{workerUserID:'102',workerFirstName:'Ben',workerLastName:'Baker',workerIntroduce:'Loves gardening.'}", QuickRequestListWorkerResponse.WorkerData.class));
        signIn("client");
        // The worker list goes in with the request's frequency, start date, duration and title,
        // plus the id of the worker the screen is about.
        host.launch(QuickRequestActivity.class, new Intent()
                .putExtra("key_view_id", "view_decline_worked")
                .putExtra("key_worker_list", workers)
                .putExtra("key_frequency_name", "Weekly")
                .putExtra("key_start_date", "2026-12-21")
                .putExtra("key_duration", "2")
                .putExtra("key_title", "Personal care - $30")
                .putExtra("key_worker_user_id", "102"));
        // Frequency, start date and duration are combined into one line: "Weekly", "2026-12-21"
        // and "2" give "Weekly from 2026-12-21, 2 hours".
        assertTrue(host.texts().containsAll(Arrays.asList("Personal care - $30", "Weekly from 2026-12-21, 2 hours")));
        // Worker 102 is the second entry in the list, so the pager must open at index 1 and show
        // that worker's name and introduction.
        assertEquals(1, ((ViewPager) host.find("vpWorkers")).getCurrentItem());
        assertTrue(host.texts().containsAll(Arrays.asList("Ben Baker", "Loves gardening.")));
    }
}
