/*
 * Robolectric tests of a client's profile as a worker reaches it: the worker signs in, taps the
 * client's visit on his schedule, then taps the client's picture. From the profile the tests check
 * phone calls, read back from host.outside as ACTION_CALL intents, and the family rows. They also
 * check the client's schedule: its paging, its offline handling, and rescheduling or cancelling
 * one of its visits. Where a test needs a different case, it edits the Host's server data before
 * opening the screens.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenlano.android.hayyloapp.activity.ProfileClientActivity;
import com.fenlano.android.hayyloapp.activity.ScheduleWorkerViewClientActivity;
import com.fenlano.android.hayyloapp.activity.ServiceIntakeActivity;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A client's profile as the worker sees it, its calls, and the client's schedule. */
@RunWith(RobolectricTestRunner.class)
public class ProfileClientTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The worker signs in, taps the client's visit on his schedule, then the client's picture. */
    private Activity openProfile(String clientName) {
        MainScreenTest.signIn(host, "worker");
        return openProfileOf(clientName);
    }

    /**
     * Taps the row showing the client's name on the screen on top, then the avatar; the caller
     * must already be on a screen that lists that client.
     */
    private Activity openProfileOf(String clientName) {
        host.tap(clientName);
        return host.click("layout_avatar");
    }

    /**
     * The last intent sent outside the app must be a call; its data string, such as
     * "tel:0412345678", is what the tests compare.
     */
    private String lastCall() {
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    @Test
    public void workerOpensTheClientsProfileCallsFamilyAndOpensAVisitOfTheClientsSchedule() {
        assertTrue(openProfile("Carl Client") instanceof ProfileClientActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Carl Client, 82 years old", "About Carl",
                "Fiona Family", "Frank Client", "Carl's schedule")));

        host.tap("Frank Client");
        // Tapping a family member's row calls that member's number.
        assertEquals("tel:0455667788", lastCall());

        assertTrue(host.click("layoutMenuSchedule") instanceof ScheduleWorkerViewClientActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Carl Client's", "Ben Baker", "Gardening")));
        assertTrue(host.tap("Gardening") instanceof ServiceIntakeActivity);
        // The visit is opened with key_worker_view_client true; if the extra were missing,
        // getBooleanExtra's default of false would fail the check.
        Intent visit = host.started.get(host.started.size() - 1);
        assertTrue(visit.getBooleanExtra("key_worker_view_client", false));
    }

    @Test
    public void callsGoToTheClientsPhonesAndANumberMissingIsTold() {
        // An empty clientHomePhone on shift S1001 is the missing-number case; the mobile number is
        // left as it is.
        host.server.find("shifts", "shiftID", "S1001").addProperty("clientHomePhone", "");
        openProfile("Carl Client");
        host.click("layoutPhoneMobile");
        assertEquals("tel:0412345678", lastCall());

        // The count of outside intents is kept so the test can show that the home call sent none
        // and opened a dialog instead, which its try-again button closes.
        int calls = host.outside.size();
        host.click("layoutPhoneHome");
        assertEquals(calls, host.outside.size());
        assertNotNull(host.dialog());
        host.click("btn_try_again");
        assertNull(host.dialog());
    }

    @Test
    public void familyRowsFollowTheContactsTheServerHas() {
        // With the second family contact removed from the server data, only the first family row
        // stays visible.
        host.server.list("familyContacts").remove(1);
        openProfile("Carl Client");
        assertEquals(View.VISIBLE, host.find("layoutFamily1").getVisibility());
        assertEquals(View.GONE, host.find("layoutFamily2").getVisibility());
        host.tap("Fiona Family");
        assertEquals("tel:0433221100", lastCall());

        // Two backs undo the avatar tap and the visit tap, returning to the worker's schedule,
        // where another client with no family is opened.
        host.back();
        host.back();
        openProfileOf("Dora Daniels");
        assertEquals(View.GONE, host.find("layoutFamily1").getVisibility());
        assertEquals(View.GONE, host.find("layoutFamily2").getVisibility());
    }

    @Test
    public void theClientsScheduleComesInPagesUntilTheLast() {
        openProfile("Carl Client");
        host.click("layoutMenuSchedule");
        RecyclerView rv = host.current().findViewById(R.id.recyclerView);
        FlexibleAdapter adapter = (FlexibleAdapter) rv.getAdapter();
        // Scrolling to the last row makes the schedule ask for its next page; settling waits for
        // it so the loop below reads both pages.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        host.settle();

        List<String> ids = new ArrayList<>();
        // Reads every item the adapter holds as a ScheduleItem id, including rows not laid out on
        // screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(((ScheduleItem) adapter.getItem(i)).getId());
        }
        // the client's shifts of every worker, in date order: five days a page, two pages
        assertEquals(Arrays.asList("S1001", "S1003", "S2001", "S1005", "S1007", "5001", "S1008", "S2002"), ids);
    }

    @Test
    public void offlineAVisitOfTheClientsScheduleIsNotOpened() {
        openProfile("Carl Client");
        host.click("layoutMenuSchedule");
        // Clearing the active network through Robolectric's shadow makes the device look offline
        // to the app.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int opened = host.started.size();
        // The tap leaves the schedule on top and starts no activity; the offline message from the
        // app's string resources is shown instead.
        assertTrue(host.tap("Gardening") instanceof ScheduleWorkerViewClientActivity);
        assertEquals(opened, host.started.size());
        assertTrue(host.texts().contains(host.app.getString(R.string.offline_error_txt_content)));
    }

    /** A visit of his client's, another worker's (the 27th's gardening): its free start times, then cancelling it. */
    @Test
    public void workerReschedulesOrCancelsAVisitOfTheClientsSchedule() {
        openProfile("Carl Client");
        host.click("layoutMenuSchedule");
        RecyclerView rv = host.current().findViewById(R.id.recyclerView);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle(); // the next page, the visit of the data's 27th last
        // The first scroll loaded the next page; this second scroll brings that page's last visit
        // on screen so its day label can be tapped.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.tap(MainScreenTest.day("2026-12-27", "d"));
        host.click("btnReSchedule");
        // the start times the server offers on the visit's day (07:00 to 18:00), not the picker's own
        assertEquals(12, ((RecyclerView) host.find("listDate")).getAdapter().getItemCount());
        host.back();
        host.click("btnCancel");
        host.tap("Yes"); // a worker may not request: the office is asked to cancel it
        // After the worker confirms, shift S2002, the visit tapped, is expected to hold
        // scheduleStatus 7.
        assertEquals(7, host.server.find("shifts", "shiftID", "S2002").get("scheduleStatus").getAsInt());
    }
}
