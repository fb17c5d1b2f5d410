/*
 * Exercises the worker's visit and time-logging flows. It covers the arrival-time estimate from
 * the device's location, the multi-step completion of a visit opened from the main schedule, and
 * the add and edit times screen for one-off and ongoing requests. Tests set the location through
 * the shadow LocationManager. They reach a shift by scrolling the schedule's FlexibleAdapter to
 * the row whose ScheduleItem ID matches. Each action's effect is checked twice, on the shown texts
 * and on the shift or request record held by the Host's server. The visit completion sends its
 * fields only at its last step, so the records are read back only after Done.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.NumberPicker;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorker;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.google.gson.JsonObject;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/**
 * From the visit detail the worker tells the client his arrival time, and completes the visit;
 * he logs time, travel and expenses on a request and on a shift of his ongoing request.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerVisitTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(); // S1001 is today's visit, S1003 tomorrow's
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The device is at latitude, longitude. */
    private void deviceAt(double latitude, double longitude) {
        // Sets only the GPS provider's last known fix, which the arrival-time tests rely on for
        // the device's position.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private RecyclerView schedule(Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    private int row(Activity main, String shiftId) {
        // The list also holds items that are not ScheduleItems, so each item is checked by type
        // before its ID is compared.
        FlexibleAdapter adapter = (FlexibleAdapter) schedule(main).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ScheduleItem && shiftId.equals(((ScheduleItem) adapter.getItem(i)).getId())) {
                // Scrolling and then settling binds the row, so that
                // findViewHolderForAdapterPosition returns its holder; a row off screen has no
                // holder.
                schedule(main).scrollToPosition(i);
                host.settle();
                return i;
            }
        }
        // Fails the test when the shift has no row in the schedule.
        throw new AssertionError("no row for " + shiftId);
    }

    private Activity openShift(String shiftId) {
        Activity main = MainScreenTest.signIn(host, "worker");
        // Clicks the row's item view as a user's tap would, and returns whichever activity settles
        // in front.
        schedule(main).findViewHolderForAdapterPosition(row(main, shiftId)).itemView.performClick();
        return host.settle();
    }

    private JsonObject shift(String id) {
        return host.server.find("shifts", "shiftID", id);
    }

    @Test
    public void workerTellsTheClientHisArrivalTime() {
        deviceAt(-33.80, 151.2099); // 7.2 km north of Carl: 651 s at the stand-in's 40 km/h
        openShift("S1003");
        host.click("btnComplete");
        assertTrue(host.texts().containsAll(Arrays.asList("Your arrival time to Carl", "10 to 15 minutes")));
        host.click("btnNext");
        // 651 s is 10.85 minutes, stored as 11, which falls in the "10 to 15 minutes" band shown;
        // hasSentETA 1 then hides the button.
        assertEquals(11, shift("S1003").get("etaMinutes").getAsInt());
        assertEquals(1, shift("S1003").get("hasSentETA").getAsInt());
        assertEquals(View.GONE, host.find("btnComplete").getVisibility());
        assertTrue(host.texts().contains("Arrival time sent"));
    }

    @Test
    public void withNoRouteThereIsNoEstimateToSend() {
        deviceAt(-31.95, 115.86); // Perth: past the stand-in's longest drive
        openShift("S1003");
        host.click("btnComplete");
        // With no route there is no estimate, so Next stays disabled and no etaMinutes is stored.
        assertFalse(host.find("btnNext").isEnabled());
        assertTrue(host.texts().contains("Your arrival time to Carl"));
        assertFalse(host.texts().contains("0 to 5 minutes"));
        assertFalse(shift("S1003").has("etaMinutes"));
    }

    @Test
    public void workerCompletesTheVisitThroughEveryStep() {
        openShift("S1001");
        host.click("btnComplete");
        // For a shift, Complete opens the multi-step completion screen, prefilled with the 2-hour
        // duration.
        assertTrue(host.current() instanceof AddEditTimeWorkerActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Complete visit", "Personal care", "Carl Client",
                "2 hrs 0 mins", "Travel: 0.0 km")));
        host.click("txtTimeWorked");
        ((NumberPicker) host.find("time_minuter")).setValue(3);
        host.click("android:button1");
        assertTrue(host.texts().contains("2 hrs 45 mins"));
        // Only the client travel is typed; the device travel stays at its shown 0.0 km and is sent
        // as "0.0".
        host.type("edtClientTravel", "4");
        host.type("edtProcessNote", "Showered and dressed");
        host.click("btnSubmit");

        // the shift's open and taken tasks, not the completed one
        assertTrue(host.texts().containsAll(Arrays.asList("Confirm tasks", "Help Carl with his morning shower",
                "Check Carl has taken his tablets")));
        assertFalse(host.texts().contains("Make the bed"));
        host.click("btnFooter");
        assertTrue(host.texts().contains("How was Carl Client today?"));
        host.type("edtCustomerUpdate", "Carl was cheerful");
        host.click("btnNext");
        assertTrue(host.texts().contains("Care insights: Personal care"));
        assertFalse(shift("S1001").has("timeSpent")); // nothing is sent before the last step
        host.type("edtInsight", "Walks better with the frame");
        Activity main = host.click("btnDone");

        JsonObject s = shift("S1001");
        // Hours go as a decimal string: 2 h 45 min is "2.75".
        assertEquals("2.75", s.get("timeSpent").getAsString());
        assertEquals("0.0", s.get("travelDistance").getAsString());
        assertEquals("4", s.get("clientTravel").getAsString());
        assertEquals("Showered and dressed", s.get("progressNotes").getAsString());
        // the last step's text goes as the customer update (AddEditTimeWorkerActivity.callUpdateAPI)
        assertEquals("Walks better with the frame", s.get("customerUpdate").getAsString());
        assertTrue(main instanceof MainActivity);
        // Back on the main screen, the visit's row must show Updated in place of the add-times
        // prompt. texts collects only visible TextViews, so a hidden label doesn't count.
        View badge = schedule(main).findViewHolderForAdapterPosition(row(main, "S1001")).itemView;
        assertTrue(texts(badge).contains("Updated"));
        assertFalse(texts(badge).contains("Add Your Times"));
    }

    /** A visit of an hour and a half ("1.5" as the detail passes it) shows and keeps its 30 minutes. */
    @Test
    public void aHalfHourVisitKeepsItsThirtyMinutes() {
        // The duration is stored as the number 1.5, which shows as 1 hr 30 mins. Confirming the
        // picker unchanged must keep "1.50", so the half hour is not lost.
        shift("S1001").addProperty("shiftDuration", 1.5);
        openShift("S1001");
        host.click("btnComplete");
        assertTrue(host.texts().contains("1 hr 30 mins"));
        host.click("txtTimeWorked");
        host.click("android:button1");
        assertEquals("1.50", host.find("txtTimeWorked").getTag());
    }

    @Test
    public void noTimeWorkedStopsTheFirstStep() {
        openShift("S1001");
        host.click("btnComplete");
        host.click("txtTimeWorked");
        ((NumberPicker) host.find("time_hour")).setValue(0);
        ((NumberPicker) host.find("time_minuter")).setValue(0);
        host.click("android:button1");
        host.click("btnSubmit");
        assertTrue(host.texts().contains("Please enter the time you worked."));
        assertTrue(host.current() instanceof AddEditTimeWorkerActivity);
        assertFalse(host.texts().contains("Confirm tasks"));
    }

    /** The worker's one-off request 9001, lasting duration hours, opened from his assignments. */
    private Activity openAddTimes(String duration) {
        // Makes 9001 an accepted request of worker 101 before sign-in, so it is listed in his
        // assignments. The duration string is what the times screen starts from.
        JsonObject request = host.server.find("requests", "requestID", "9001");
        request.addProperty("requestStatus", 2);
        request.addProperty("workerUserID", "101");
        request.addProperty("requestDuration", duration);
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Personal care");
        return host.click("btnAddTime");
    }

    @Test
    public void workerLogsTimeOnARequestEmptyValuesGoAsNothingSpent() {
        // A duration of "2.50" shows as 2 hrs 30 min.
        assertTrue(openAddTimes("2.50") instanceof AddEditTimeActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Add Times & Expenses", "Personal care - Carl Client",
                "2 hrs 30 min", "Submit for Approval")));
        host.type("edtNotes", "Helped with the shower");
        host.click("btnSubmit");
        JsonObject times = host.server.find("requests", "requestID", "9001").getAsJsonObject("times");
        // The empty cost and travel fields are sent as "0.0" rather than left out.
        assertEquals("2.50", times.get("timeSpent").getAsString());
        assertEquals("0.0", times.get("expensesCost").getAsString()); // empty: the hint's 0.00
        assertEquals("0.0", times.get("travelDistance").getAsString());
        assertEquals("Helped with the shower", times.get("notes").getAsString());
        assertTrue(host.current() instanceof RequestDetailActivityWorker);
    }

    @Test
    public void loggedTimesComeBackInTheDetailWhichOffersToEditThem() {
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Laundry"); // the data's one-off request 9007, of an hour
        host.click("btnAddTime");
        host.click("txtSpentTime");
        // Thirty minutes added to the hour of 9007 give 1 hrs 30 min, which is sent as "1.50".
        host.type("time_minuter", "30");
        host.click("android:button1");
        host.type("edtCost", "12.50");
        host.type("edtExpensesDescription", "Washing powder");
        host.type("edtNotes", "Two loads");
        host.click("btnSubmit");
        assertTrue(host.current() instanceof RequestDetailActivityWorker);
        // Once times exist, the detail swaps Add Time for Edit. The editor opens filled with the
        // saved values, and the cost 12.50 shows as 12.5.
        assertEquals(View.VISIBLE, host.find("btnEditTimesExpenses").getVisibility());
        assertEquals(View.GONE, host.find("btnAddTime").getVisibility());
        assertTrue(host.click("btnEditTimesExpenses") instanceof AddEditTimeActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("1 hrs 30 min", "12.5", "Washing powder", "Two loads")));
        host.type("edtNotes", "Two loads, folded");
        host.click("btnSubmit");
        JsonObject times = host.server.find("requests", "requestID", "9007").getAsJsonObject("times");
        // Editing rewrites the times object: the new notes are stored and the time stays "1.50".
        assertEquals("1.50", times.get("timeSpent").getAsString());
        assertEquals("Two loads, folded", times.get("notes").getAsString());
        assertTrue(host.current() instanceof RequestDetailActivityWorker);
    }

    @Test
    public void noTimeSpentIsNotSent() {
        // A duration of "0.00" starts the screen with no time, so Submit is refused and no times
        // object is created.
        openAddTimes("0.00");
        host.click("btnSubmit");
        assertTrue(host.texts().contains("Please enter the time you worked."));
        assertFalse(host.server.find("requests", "requestID", "9001").has("times"));
    }

    @Test
    public void aCostThatIsNoNumberIsLeftOutAndTheTimesAreSent() {
        openAddTimes("2.50");
        // A lone dot is no number, so the cost is dropped from the sent times while the time is
        // still sent.
        host.type("edtCost", ".");
        host.click("btnSubmit");
        JsonObject times = host.server.find("requests", "requestID", "9001").getAsJsonObject("times");
        assertEquals("2.50", times.get("timeSpent").getAsString());
        assertFalse(times.has("expensesCost"));
        assertTrue(host.current() instanceof RequestDetailActivityWorker);
    }

    @Test
    public void onAnOngoingRequestHeLogsTimeOnOneOfItsShifts() {
        // Copies S1002 onto ongoing request 9002, dated two days after today, and adds it before
        // sign-in so that the shift list includes it.
        JsonObject shift = shift("S1002").deepCopy();
        shift.addProperty("shiftID", "S3001");
        shift.addProperty("requestID", "9002");
        shift.addProperty("scheduleDate", LocalDate.now().plusDays(2).toString());
        host.server.list("shifts").add(shift);
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Companionship");
        host.click("btnAddTime");
        assertTrue(host.texts().containsAll(Arrays.asList("Manage shifts", "Companionship - Carl Client", "No times added yet")));
        // Tapping the shift's time range opens its entry, prefilled from its 1.5-hour span.
        host.tap("2:00pm - 3:30pm");
        assertTrue(host.texts().contains("1 hrs 30 min"));
        host.click("btnSubmit");
        // The time is written into the added copy itself, since that is the object the server
        // holds.
        assertEquals("1.50", shift.get("timeSpent").getAsString());
        assertTrue(host.texts().contains("Time spent: 1.50 hrs"));
    }

    /** The texts shown in a row. */
    private static List<String> texts(View v) {
        // Walks the view tree depth-first, collecting the text of each visible TextView. Only a
        // TextView's own visibility is checked, not that of its parents.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
