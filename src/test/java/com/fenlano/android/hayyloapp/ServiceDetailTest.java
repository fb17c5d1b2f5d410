/*
 * Robolectric tests of a service's detail in QuickRequestDetailActivity, for the client and family
 * users, against the quickRequests records in the Host's server data. openService signs in, goes
 * to My services, waits for the service name and taps it; shown reports which fragment the detail
 * currently holds. Tests change a record before opening to set up a state, or after loading to
 * stand for a change made elsewhere, then click through and check the fragment shown, the texts
 * and the record's fields. Delayed screens are reached by idling the main looper 3 seconds. Some
 * tests stop the Host midway and start a new one to begin again from fresh data.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestDetailActivity;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmRequestDetailFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.DeclineWorkerFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.SelectWorkerFragment;
import com.fenlano.android.hayyloapp.activity.QuickRequestActivity;
import com.fenlano.android.hayyloapp.fragment.quick_request_details.AddEditQuickRequestFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request_details.ApproveVisitFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request_details.QuickRequestDetailPagerFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.Host;

/** A service's detail: choosing a worker who applied, its visits (approve, add, move), an instruction, its messages, making it ongoing. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    /**
     * Not final: some tests stop it and assign a new Host midway, and tearDown stops whichever is
     * current.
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

    private JsonObject service(String requestID) {
        // Returns the server's own record, so changes to it reach what the app loads next.
        return host.server.find("quickRequests", "requestID", requestID);
    }

    /** Signs in, opens My services and taps the service named serviceName. */
    private Activity openService(String userName, String serviceName) {
        assertTrue(MainScreenTest.signIn(host, userName) instanceof MainActivity);
        host.click("menu_services");
        // Settles again and again until My services has loaded the service name.
        while (!host.texts().contains(serviceName)) {
            host.settle();
        }
        Activity detail = host.tap(serviceName);
        assertTrue(detail instanceof QuickRequestDetailActivity);
        return detail;
    }

    private Fragment shown(Activity a) {
        // The fragment the detail activity currently shows, used to tell its steps apart.
        return ((QuickRequestDetailActivity) a).findCurrentFragment();
    }

    @Test
    public void clientChoosesOneOfTheWorkersWhoAppliedAndMyServicesShowsHim() {
        Activity detail = openService("client", "Cleaning");
        assertTrue(host.texts().contains("Cleaning - $28 / hour"));
        assertEquals(View.GONE, host.find("overlayLayout").getVisibility());
        assertTrue(host.texts().contains("No Scheduled Visits"));
        host.click("btn_select_worker");
        // With two applicants a fetching dialog shows first; every dialog shown so far is scanned
        // for a txtStatus reading "Fetching profiles...".
        boolean fetching = false; // two workers: the fetching dialog is up for 3 s first
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView status = d.findViewById(R.id.txtStatus);
            fetching |= status != null && "Fetching profiles...".equals(status.getText().toString());
        }
        assertTrue(fetching);
        // Idling 3 seconds runs the delayed switch to the worker choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.settle();
        assertTrue(shown(detail) instanceof SelectWorkerFragment);
        assertTrue(host.texts().containsAll(Arrays.asList("Weekly from " + MainScreenTest.day("2026-12-21") + ", 3.0 hours", "Anna Walker")));
        ViewPager pages = (ViewPager) host.find("vpWorkers");
        assertEquals(2, pages.getAdapter().getCount());
        // Page 1 of the two worker pages is Ben, the second applicant.
        pages.setCurrentItem(1); // swiped to Ben
        host.settle();
        assertTrue(host.click("btnSelect") instanceof QuickRequestActivity);
        // Choosing writes Ben's id 102 and workerStatus 2 into service 7003.
        assertEquals("102", service("7003").get("workerUserID").getAsString());
        assertEquals(2, service("7003").get("workerStatus").getAsInt());
        assertTrue(host.texts().containsAll(Arrays.asList("Ben Baker", "Your request is confirmed.")));
        // Confirming returns to main, where My services now names Ben.
        assertTrue(host.click("btnConfirm") instanceof MainActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Cleaning", "With Ben")));
    }

    @Test
    public void aNotificationOfTheWorkersAnswerOpensTheChoiceOfWorkersStraightAway() {
        assertTrue(MainScreenTest.signIn(host, "client") instanceof MainActivity);
        host.click("menu_notification");
        // That notification is about service 7003 and worker 101 and opens the detail straight on
        // the worker choice.
        Activity detail = host.tap("Anna Walker accepted your service"); // 43: service 7003, worker 101
        assertTrue(detail instanceof QuickRequestDetailActivity);
        assertTrue(shown(detail) instanceof SelectWorkerFragment);
        assertTrue(host.texts().contains("Anna Walker"));
    }

    @Test
    public void aChoiceTheServerRefusesShowsWhyAndChangesNothing() {
        assertTrue(MainScreenTest.signIn(host, "client") instanceof MainActivity);
        host.click("menu_notification");
        Activity detail = host.tap("Anna Walker accepted your service"); // the choice, on Anna's page
        // Ben is set as the worker after the choice screen loaded, so choosing Anna is refused and
        // the record keeps 102.
        service("7003").addProperty("workerUserID", "102"); // meanwhile Ben was chosen
        host.click("btnSelect");
        assertTrue(host.texts().contains("This service already has a worker."));
        assertEquals("102", service("7003").get("workerUserID").getAsString());
        // android:button1 is the dialog's positive button; closing it leaves the same detail on
        // the same fragment.
        host.click("android:button1");
        assertTrue(host.current() == detail && shown(detail) instanceof SelectWorkerFragment);
    }

    @Test
    public void clientAddsAnInstructionForTheWorker() {
        openService("client", "Personal care");
        assertEquals(View.VISIBLE, host.find("ivMoreMenu").getVisibility());
        host.click("ivMoreMenu");
        assertTrue(host.texts().contains("[An instruction for Anna]"));
        // Saving with nothing written sends nothing, and instructions stays empty.
        host.click("btnSave"); // nothing written: nothing sent
        assertEquals(0, service("7001").getAsJsonArray("instructions").size());
        host.type("edtInstruction", "The key is under the mat.");
        host.click("btnSave");
        assertEquals("The key is under the mat.", service("7001").getAsJsonArray("instructions").get(0).getAsString());
        // After a real save the instruction dialog is closed.
        assertTrue(host.dialog() == null);
    }

    @Test
    public void familyMessagesTheWorkerOnTheService() {
        openService("family", "Personal care");
        host.tap("Messages");
        host.type("edtMessage", "Please bring the shopping list.");
        host.click("ivSend");
        // The newest requestMessages entry is the one just sent, addressed to the service's worker
        // 101.
        JsonArray messages = host.server.list("requestMessages");
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("7001", last.get("requestID").getAsString());
        assertEquals("101", last.get("toUserID").getAsString());
        assertTrue(host.texts().containsAll(Arrays.asList("Messages (1)", "Please bring the shopping list.")));
    }

    @Test
    public void aDeclinedServiceSaysWhoAndLeadsToTheChoiceAmongTheOthers() {
        // Status 8 and a second applicant 102 make the detail open on the declined-worker screen.
        service("7001").addProperty("requestStatus", 8);
        service("7001").getAsJsonArray("appliedWorkerIDs").add("102");
        Activity detail = openService("client", "Personal care");
        assertTrue(shown(detail) instanceof DeclineWorkerFragment);
        assertTrue(host.texts().contains("Anna cannot take this service. We are looking for another worker."));
        Activity choice = host.click("btnSelectWorker");
        assertTrue(choice instanceof QuickRequestActivity);
        assertTrue(((QuickRequestActivity) choice).findCurrentFragment() instanceof SelectWorkerFragment);
        // Only one worker page: Anna, who declined, is left out.
        assertEquals(1, ((ViewPager) host.find("vpWorkers")).getAdapter().getCount()); // Anna declined
        assertTrue(host.texts().contains("Ben Baker"));
        host.click("btnSelect");
        assertEquals("102", service("7001").get("workerUserID").getAsString());
        // Choosing Ben sets him as worker and the status to 1.
        assertEquals(1, service("7001").get("requestStatus").getAsInt());
        assertTrue(host.texts().contains("Your request is confirmed."));
    }

    @Test
    public void clientApprovesACompletedVisitAndACancelledServiceOffersNothing() {
        Activity detail = openService("client", "Personal care");
        RecyclerView visits = (RecyclerView) host.find("rvScheduled");
        // The header row plus two visits.
        assertEquals(3, visits.getAdapter().getItemCount()); // the header and two visits
        visits.scrollToPosition(2);
        host.settle();
        assertTrue(host.texts().containsAll(Arrays.asList(MainScreenTest.day("2026-12-14", "d'\n'MMM"), MainScreenTest.day("2026-12-14", "EEE") + " at 11:00am", "Approve")));
        // Tapping the completed visit at position 2 opens the approve step.
        visits.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.settle();
        assertTrue(shown(detail) instanceof ApproveVisitFragment);
        assertTrue(host.texts().contains("Personal care on " + MainScreenTest.day("2026-12-14", "EEE d MMM") + " at 11:00am: 2 hours"));
        host.click("btnApprove");
        // Approving sets the second visit's shiftStatus to the string "4".
        assertEquals("4", service("7001").getAsJsonArray("visits").get(1).getAsJsonObject().get("shiftStatus").getAsString());
        assertTrue(shown(detail) instanceof QuickRequestDetailPagerFragment);
        assertFalse(host.texts().contains("Approve")); // back on the service: pending, no longer waiting

        host.back();
        // Shopping is cancelled: its more menu, make-ongoing button and tabs are all GONE.
        host.tap("Shopping");
        assertEquals(View.GONE, host.find("ivMoreMenu").getVisibility());
        assertEquals(View.GONE, host.find("btnMakeOngoing").getVisibility());
        assertEquals(View.GONE, host.find("tabs").getVisibility());
    }

    /** The day picker's label of the day n days from today. */
    private static String day(int n) {
        // Counts from today, so the expected label holds on any run date; the "E\nd MMM" pattern
        // gives weekday, a line break, then day and month.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, n);
        return new java.text.SimpleDateFormat("E\nd MMM", java.util.Locale.getDefault()).format(c.getTime());
    }

    private static String isoDay(int n) {
        // LocalDate's yyyy-MM-dd text with a midnight time, the form the server stores in
        // shiftDate.
        return java.time.LocalDate.now().plusDays(n) + " 00:00:00";
    }

    @Test
    public void familyAddsAVisitOnTheDayAndTimeSheChooses() {
        Activity detail = openService("family", "Personal care");
        host.click("btmAddVisit");
        assertTrue(shown(detail) instanceof AddEditQuickRequestFragment);
        // Picks the day two days ahead, then the noon slot.
        host.tap(day(2));
        host.tap("12:00\nPM");
        host.click("btnSave");
        JsonArray visits = service("7001").getAsJsonArray("visits");
        // The service had two visits; the new one is at index 2 with status "2".
        assertEquals(3, visits.size());
        JsonObject added = visits.get(2).getAsJsonObject();
        assertEquals(isoDay(2), added.get("shiftDate").getAsString());
        assertEquals("12:00:00", added.get("shiftTime").getAsString());
        assertEquals("2", added.get("shiftStatus").getAsString());
        assertTrue(shown(detail) instanceof QuickRequestDetailPagerFragment);
        // The list now holds the header and three visits.
        assertEquals(4, ((RecyclerView) host.find("rvScheduled")).getAdapter().getItemCount());
    }

    @Test
    public void aVisitAddedByTheClientMovesToAnotherDayThroughUpdateScheduleTime() {
        // A third visit for tomorrow at 11:00 is put into the service before it loads; with the
        // header first it sits at position 3.
        JsonObject added = new JsonObject();
        added.addProperty("shiftID", "Q7001-3");
        added.addProperty("shiftDate", isoDay(1));
        added.addProperty("shiftTime", "11:00:00");
        added.addProperty("shiftStatus", "2");
        added.addProperty("timeSpent", "2");
        service("7001").getAsJsonArray("visits").add(added);
        Activity detail = openService("client", "Personal care");
        RecyclerView visits = (RecyclerView) host.find("rvScheduled");
        visits.scrollToPosition(3);
        host.settle();
        visits.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.settle();
        assertTrue(shown(detail) instanceof AddEditQuickRequestFragment);
        // java.sql.Date.valueOf turns tomorrow's LocalDate into a Date that SimpleDateFormat can
        // format.
        assertTrue(host.texts().contains(new java.text.SimpleDateFormat("EEE d MMM", java.util.Locale.getDefault())
                .format(java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(1))) + " at 11:00am, 2 hours"));
        host.tap(day(3));
        host.click("btnSave");
        // The test reads its own added object, so this passes only if the server edits that stored
        // visit in place.
        assertEquals(isoDay(3), added.get("shiftDate").getAsString());
        assertEquals("11:00:00", added.get("shiftTime").getAsString());
        assertTrue(shown(detail) instanceof QuickRequestDetailPagerFragment);
    }

    @Test
    public void makingAServiceOngoingShowsTheWorkersClashingShiftsFirst() {
        // Frequency 1 makes the question read Weekly.
        service("7001").addProperty("frequency", 1);
        Activity detail = openService("client", "Personal care");
        host.click("btnMakeOngoing");
        host.click("btnYes");
        assertTrue(host.texts().contains("Make this an ongoing service: Weekly, " + MainScreenTest.day("2026-12-14", "EEEE") + " at 11:00am?"));
        host.click("btnYes");
        // Anna's shift at the same time, a later visit, is listed as a clash.
        assertTrue(host.texts().containsAll(Arrays.asList("Anna already has other visits at these times:", MainScreenTest.day("2026-12-28", "EEE d MMM"), "11:00am - 1:00pm")));
        host.click("btnConfirm");
        assertTrue(service("7001").get("isOngoing").getAsBoolean());
        assertTrue(host.texts().contains("Done. Your service continues for 6 months with Anna."));
    }

    @Test
    public void withoutClashesTheServiceGoesOngoingAtOnceAndAOnceOffOneIsConfirmedFirst() {
        service("7001").addProperty("frequency", 1);
        // Removing shift S1009 removes the clash, so the two Yes answers make the service ongoing
        // with no clash list.
        host.server.list("shifts").remove(host.server.find("shifts", "shiftID", "S1009"));
        openService("client", "Personal care");
        host.click("btnMakeOngoing");
        host.click("btnYes");
        host.click("btnYes");
        assertTrue(service("7001").get("isOngoing").getAsBoolean());

        host.stop();
        // A new Host brings back the service with its data's frequency 4, a once-off service.
        host = newHost();
        Activity detail = openService("client", "Personal care"); // frequency 4: once off
        host.click("btnMakeOngoing");
        host.click("btnYes");
        // A once-off service goes to the confirm step after a single Yes.
        assertTrue(shown(detail) instanceof ConfirmRequestDetailFragment);
    }

    /** Until the worker confirms, neither the header nor the list offers to add a visit. */
    @Test
    public void noVisitIsOfferedBeforeTheWorkerConfirms() {
        // workerStatus 1 stands for a worker who has not confirmed yet.
        service("7001").addProperty("workerStatus", 1);
        openService("client", "Personal care");
        assertTrue(host.texts().contains("Waiting for the worker to confirm"));
        assertEquals(View.GONE, host.find("txtAdd").getVisibility());
        assertEquals(View.GONE, host.find("btmAddVisit").getVisibility());
    }

    /** A service without visits goes ongoing from the day it starts; a once-off one is confirmed first. */
    @Test
    public void aServiceWithoutVisitsCanStillBeMadeOngoing() {
        // With no visits the question names only the weekday of the service's start, with no time.
        service("7001").add("visits", new JsonArray());
        service("7001").addProperty("frequency", 1);
        openService("client", "Personal care");
        host.click("btnMakeOngoing");
        host.click("btnYes");
        assertTrue(host.texts().contains("Make this an ongoing service: Weekly, " + MainScreenTest.day("2024-05-20", "EEEE") + "?"));

        host.stop();
        host = newHost();
        service("7001").add("visits", new JsonArray());
        Activity detail = openService("client", "Personal care"); // frequency 4: once off
        host.click("btnMakeOngoing");
        host.click("btnYes");
        assertTrue(shown(detail) instanceof ConfirmRequestDetailFragment);
    }

    /** Leaving during the 3 s of the fetching dialog, or of a first login's introduction, shows nothing after. */
    @Test
    public void leavingBeforeADelayedScreenShowsIsQuiet() {
        Activity detail = openService("client", "Cleaning");
        // The view's own click, then finish straight away, before the 3 seconds pass.
        host.find("btn_select_worker").performClick(); // the fetching dialog, for 3 s
        detail.finish(); // the user leaves at once
        Activity main = host.settle();
        assertTrue(main instanceof MainActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the delay, main is still in front: the finished detail shows nothing.
        assertTrue(host.settle() == main);

        host.stop();
        host = newHost();
        // A first login with the quick request intro not yet seen, so the detail's introduction is
        // due 3 seconds after it loads.
        host.server.find("users", "userName", "client").addProperty("isFirstLogin", true);
        LoginHelper.saveIntroQuickRequestIntroduction(host.app, false);
        MainScreenTest.signIn(host, "client");
        // Closes the main screen's first-login introduction before going on.
        host.click("btnContactTheTeam"); // the first login's introduction of the main screen
        host.click("menu_services");
        detail = host.tap("Personal care"); // introduced 3 s after it loads
        detail.finish();
        main = host.settle();
        assertTrue(main instanceof MainActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.settle() == main);
    }

    private static Host newHost() {
        // Turns the Host constructor's checked exception into an unchecked one, so tests can make
        // a new Host midway without declaring throws.
        try {
            return new Host();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
