/*
 * Robolectric tests that drive the worker's request detail screen against the request records in
 * the Host's server data, read and changed as Gson objects. Each test gets a fresh Host in setUp,
 * which tearDown stops. The helpers sign in as "worker", open the detail either from the
 * assignments list or by launching it with a request id, and look up records and views. Tests
 * change a record either before opening the detail, to set up its state, or after, to stand for a
 * change made elsewhere while the screen is open. They then click through the screen and check
 * both the texts shown and the fields the server now holds.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorker;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.fenlano.android.hayyloapp.fragment.AssignmentsFragment;
import com.fenlano.android.hayyloapp.fragment.TabsAssignmentFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A request's detail: the worker applies to, accepts, declines or can't work a request. */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailWorkerTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // A new Host for every test, so changes one test makes to the server records are not seen
        // by the next.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity signIn() {
        // The Activity that sign-in returns is not needed by openDetail, which only relies on the
        // session being set up.
        return MainScreenTest.signIn(host, "worker");
    }

    /** The detail as a notification opens it (Navigator.openRequestDetailWorker). */
    private Activity openDetail(String requestId) {
        // Signs in first, then starts the detail directly with key_request_id, without going
        // through the assignments list.
        signIn();
        return host.launch(RequestDetailActivityWorker.class,
                new Intent(host.app, RequestDetailActivityWorker.class).putExtra("key_request_id", requestId));
    }

    private JsonObject request(String id) {
        // Returns the server's own record object, so addProperty on it changes what the app loads
        // next; each call looks the record up again.
        return host.server.find("requests", "requestID", id);
    }

    private void offer(String id) {
        // Status 8 with workerUserID "101" is the offered state: the accept test expects the same
        // status on 9008, the request the data offers to him.
        request(id).addProperty("requestStatus", 8);
        request(id).addProperty("workerUserID", "101");
    }

    private boolean shown(String idName) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return host.find(idName).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(Activity main, int tabType) {
        // Walks the child fragments of the fragment in main_content and takes the
        // TabsAssignmentFragment whose tab type matches, returning its rvRequests list.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager().getFragments()) {
            if (f instanceof TabsAssignmentFragment && ((TabsAssignmentFragment) f).getTabType() == tabType) {
                return f.getView().findViewById(R.id.rvRequests);
            }
        }
        // Reached only when no tab of that type is attached, failing the test.
        throw new AssertionError("no tab " + tabType);
    }

    @Test
    public void workerOpensAnOpenRequestFromAssignmentsAndSaysHeIsInterested() {
        signIn();
        Activity main = host.click("menu_assignments");
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition gives null.
        list(main, TabsAssignmentFragment.OPEN_REQUESTS).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = host.settle();
        assertTrue(detail instanceof RequestDetailActivityWorker);
        List<String> texts = host.texts();
        // MainScreenTest.day formats the date with the given pattern, so the expected text follows
        // the same locale as the screen.
        assertTrue(texts.containsAll(Arrays.asList("Carl Client", "Personal care", MainScreenTest.day("2024-05-20", "EEE d MMM yyyy") + ", 9:00am - 11:00am",
                "Help with showering and dressing in the morning.", "12 Harbour Street, Sydney", "Fiona Family",
                "You match this request")));
        assertTrue(shown("btnInterested"));

        host.click("btnInterested");
        assertTrue(host.texts().contains("We will let the client know you are interested in this request."));
        // Confirming the interested prompt writes his id 101 into the request's appliedUserIDs.
        host.click("btnConfirm");
        assertTrue(request("9001").getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive("101")));
        // the detail answers its opener and closes; the assignments show the request as his
        assertTrue(detail.isFinishing());
        assertEquals("view_request_detail", shadowOf(detail).getResultIntent().getStringExtra("key_view_id"));
        // Robolectric does not pass a result back by itself, so the test hands the detail's result
        // intent to main as the answer to the activity main started for a result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(detail).getResultIntent());
        host.settle();
        // With the "view_request_detail" answer, main switches its pager to the MY_ASSIGNMENT tab.
        assertEquals(AssignmentsFragment.MY_ASSIGNMENT, ((ViewPager) main.findViewById(R.id.request_pagers)).getCurrentItem());
        // The request he applied to now counts among the rows of his assignments.
        assertEquals(7, list(main, AssignmentsFragment.MY_ASSIGNMENT).getAdapter().getItemCount());

        // opened again, it says he is interested and offers nothing more
        host.launch(RequestDetailActivityWorker.class,
                new Intent(host.app, RequestDetailActivityWorker.class).putExtra("key_request_id", "9001"));
        // Opened again, the detail finds 101 in appliedUserIDs and shows the interested state
        // instead of the button.
        assertTrue(host.texts().contains("You are interested. The client will be in touch."));
        assertFalse(shown("btnInterested"));
    }

    @Test
    public void workerAcceptsAnOfferAndGoesToHisSchedule() {
        openDetail("9008"); // the data's request offered to him
        assertTrue(shown("btnConfirm"));
        host.click("btnConfirm");
        // Accepting moves the request from the offered status 8 to 2, the status the can't-work
        // test gives an assigned request.
        assertEquals(2, request("9008").get("requestStatus").getAsInt());
        assertTrue(host.texts().contains("Accepted. The shift is on your schedule."));
        // The accepted message stays up for a delay before the app moves on; idling the main
        // looper 3 seconds runs that delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity main = host.settle();
        assertTrue(main instanceof MainActivity);
        // The last started intent carries key_menu_tag "menu_schedule", so main opens on the
        // schedule.
        assertEquals("menu_schedule", host.started.get(host.started.size() - 1).getStringExtra("key_menu_tag"));
        // the request's shift is on his schedule, on the request's day, time and length
        JsonObject shift = host.server.list("shifts").get(host.server.list("shifts").size() - 1).getAsJsonObject();
        assertEquals("9008", shift.get("requestID").getAsString());
        assertEquals(request("9008").get("requestStartDate").getAsString(), shift.get("scheduleDate").getAsString());
        // Time and length come from the request: 5:00pm - 6:00pm is 1.0 hour.
        assertEquals("5:00pm - 6:00pm", shift.get("shiftTime").getAsString());
        assertEquals(1.0, shift.get("shiftDuration").getAsDouble(), 0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The schedule loads page by page, and scrolling to the last row loads the page holding
        // the new shift's day.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // its day is on the next page
        host.settle();
        FlexibleAdapter<?> schedule = (FlexibleAdapter<?>) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < schedule.getItemCount(); i++) {
            // Only ScheduleItem rows carry a shift id; month headers and other rows are skipped.
            if (schedule.getItem(i) instanceof ScheduleItem) {
                ids.add(((ScheduleItem) schedule.getItem(i)).getId());
            }
        }
        assertTrue(ids.contains(shift.get("shiftID").getAsString()));
    }

    @Test
    public void workerDeclinesAnOfferAndItLeavesHisRequests() {
        offer("9003");
        openDetail("9003");
        // Declining sits in the more menu, so the menu is opened first.
        host.click("ivMoreMenu");
        assertTrue(shown("moreMenuRequestDecline"));
        host.click("moreMenuRequestDecline");
        assertTrue(host.texts().contains("Are you sure you want to decline this request?"));
        host.click("btnDecline");
        JsonObject record = request("9003");
        // Declining sets status 1 and clears workerUserID to an empty string, the same reset
        // can't-work gives.
        assertEquals(1, record.get("requestStatus").getAsInt());
        assertEquals("", record.get("workerUserID").getAsString());
        assertTrue(host.texts().contains("You declined this request"));
        assertFalse(shown("btnConfirm"));
        // After declining, the more menu icon is INVISIBLE rather than GONE, so its visibility is
        // checked directly.
        assertEquals(View.INVISIBLE, host.find("ivMoreMenu").getVisibility());
        // neither among his assignments nor among the open requests
        Activity main = host.click("ivBack");
        main = host.click("menu_assignments");
        // Open requests hold 3 rows and his assignments 6, with 9003 in neither.
        assertEquals(3, list(main, TabsAssignmentFragment.OPEN_REQUESTS).getAdapter().getItemCount());
        assertEquals(6, list(main, AssignmentsFragment.MY_ASSIGNMENT).getAdapter().getItemCount());
    }

    @Test
    public void workerCantWorkAnAssignedOnceOffRequest() {
        // Makes 9001 assigned to him (status 2, worker 101) before the detail loads.
        request("9001").addProperty("requestStatus", 2);
        request("9001").addProperty("workerUserID", "101");
        openDetail("9001");
        assertTrue(host.texts().contains("Add your time once the visit is done"));
        host.click("ivMoreMenu");
        assertTrue(host.texts().contains("Can't Work"));
        // An assigned request offers can't-work in the menu but no decline.
        assertFalse(shown("moreMenuRequestDecline"));
        host.click("more_menu_request_cancel");
        assertTrue(host.texts().contains("Are you sure you can't work this shift? We will let the client know."));
        host.click("btnConfirm");
        assertEquals(1, request("9001").get("requestStatus").getAsInt());
        assertEquals("", request("9001").get("workerUserID").getAsString());
        assertTrue(host.texts().contains("You told the client you can't work this request."));
    }

    @Test
    public void anOngoingAssignmentShowsItsWeekAndCannotBeCancelledFromTheDetail() {
        openDetail("9002");
        // A weekly request shows the weekday name, not a full date.
        assertTrue(host.texts().containsAll(Arrays.asList("Weekly", MainScreenTest.day("2024-05-22", "EEEE") + ", 2:00pm - 4:00pm")));
        assertTrue(shown("layoutOnGoing"));
        assertFalse(shown("layoutOnOff"));
        host.click("ivMoreMenu");
        assertTrue(shown("more_menu_request_messages"));
        // An ongoing assignment's menu has messages but no cancel entry.
        assertFalse(shown("more_menu_request_cancel"));
    }

    @Test
    public void anOfferWithdrawnMeanwhileCannotBeAcceptedOrDeclined() {
        offer("9003");
        openDetail("9003");
        // Reassigned to 102 after the detail has loaded, so his confirm meets an offer no longer
        // his; status and worker stay as they are.
        request("9003").addProperty("workerUserID", "102");
        host.click("btnConfirm");
        assertTrue(host.texts().contains("This offer is no longer open."));
        assertEquals(8, request("9003").get("requestStatus").getAsInt());
        assertEquals("102", request("9003").get("workerUserID").getAsString());
    }

    @Test
    public void aRequestAppliedToAlreadyCannotBeAppliedToTwice() {
        openDetail("9003");
        // He is added to appliedUserIDs after the screen loaded; the second apply is refused and
        // the list keeps its single entry.
        request("9003").getAsJsonArray("appliedUserIDs").add("101");
        host.click("btnInterested");
        host.click("btnConfirm");
        assertTrue(host.texts().contains("You have already applied for this request."));
        assertEquals(1, request("9003").getAsJsonArray("appliedUserIDs").size());
    }

    @Test
    public void onRequestsClashingWithHisShiftsHeReviewsTheConflictsAndAppliesAtOtherTimes() {
        signIn();
        host.click("menu_assignments");
        // Ironing is a one-off request that falls on the same day as his personal care visit.
        host.tap("Ironing"); // one-off, over his personal care visit that day
        assertTrue(host.texts().contains("This request clashes with one of your shifts"));
        // The review lists the clashing visit and the request's own times, 10:00am to 12:00pm.
        host.click("btnReviewConflict");
        String visit = ", 9:00am - 11:00am";
        assertTrue(host.texts().containsAll(Arrays.asList("Personal care - Carl Client",
                MainScreenTest.day("2026-12-18", "EEE d MMM yyyy") + visit, "10:00am", "12:00pm")));
        host.click("txtStartTime");
        // Hour 13 in the time picker, confirmed with the dialog's positive button, moves the start
        // to 1:00pm and the end to 3:00pm, keeping two hours.
        host.type("time_hour", "13");
        host.click("android:button1");
        assertTrue(host.texts().containsAll(Arrays.asList("1:00pm", "3:00pm")));
        host.click("btnConfirm");
        assertTrue(host.texts().contains("We will let the client know you are interested in this request."));
        // Suggested times are stored under suggestedTimes by worker id, as a start and end object
        // in 24-hour time.
        assertEquals("{\"start\":\"13:00\",\"end\":\"15:00\"}", request("9012").getAsJsonObject("suggestedTimes").get("101").toString());

        host.click("btnConfirm");
        host.tap("Open requests");
        // Reading aloud is weekly and clashes with two of his visits, both of which the review
        // lists.
        host.tap("Reading aloud"); // every week on the day of two of his personal care visits
        assertTrue(host.texts().contains("Review Conflicts"));
        host.click("btnReviewConflict");
        assertTrue(host.texts().containsAll(Arrays.asList(MainScreenTest.day("2026-12-17", "EEE d MMM yyyy") + visit,
                MainScreenTest.day("2026-12-24", "EEE d MMM yyyy") + visit)));
        host.click("btnConfirm");
        // Confirming here applies him to 9013.
        assertTrue(request("9013").getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive("101")));
        assertTrue(host.texts().contains("You are interested. The client will be in touch."));
    }
}
