/*
 * Tests the visit screen, ServiceIntakeActivity, as the client and family user see it. tapShift
 * signs in, finds the shift's row on the main schedule and taps it. The tests then cancel, move or
 * ask to change a visit and check the shift record in host.server. The scheduleStatus values
 * compared here are 5 after a cancel, 6 after offering a call, 7 for a cancel asked of the office
 * and 8 for a pending change request. tapShift is static and takes its Host so
 * ShiftDetailClientTest can reuse it.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.ServiceIntakeActivity;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.google.gson.JsonObject;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A visit's detail for the client and her family, cancelled or moved from there. */
@RunWith(RobolectricTestRunner.class)
public class VisitDetailTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject shift(String shiftId) {
        return host.server.find("shifts", "shiftID", shiftId);
    }

    /** Signs in and taps the shift on the schedule: the visit's screen. */
    private Activity openVisit(String userName, String shiftId) {
        Activity visit = tapShift(host, userName, shiftId);
        assertTrue(visit instanceof ServiceIntakeActivity);
        return visit;
    }

    /** Signs in and taps the shift on the schedule, loading its next page if need be; the screen it opens. */
    static Activity tapShift(Host host, String userName, String shiftId) {
        Activity main = MainScreenTest.signIn(host, userName);
        assertTrue(main instanceof MainActivity);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        FlexibleAdapter adapter = (FlexibleAdapter) rv.getAdapter();
        // Scrolling to the last row first lets the schedule load its next page if it has one, so
        // the search below also covers later shifts.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        host.settle();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matches rows by the ScheduleItem's id and passes over items of any other kind in the
            // adapter.
            if (adapter.getItem(i) instanceof ScheduleItem && shiftId.equals(((ScheduleItem) adapter.getItem(i)).getId())) {
                rv.scrollToPosition(i);
                host.settle();
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Returns the activity in front once the tap has settled, whichever screen that
                // is.
                return host.settle();
            }
        }
        // Reached only when no row carries the id, even after the next page has loaded.
        throw new AssertionError(shiftId + " is not on the schedule");
    }

    /** Taps the item at position of a picker's list. */
    private void pick(RecyclerView rv, int position) {
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        rv.scrollToPosition(position);
        host.settle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    @Test
    public void clientSeesHerVisitAndCancelsIt() {
        openVisit("client", "S2001");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Gardening", "Ben Baker", "10:00am - 11:00am (1hr)")));
        host.click("btnCancel");
        // The first btnCancel opens a confirmation with the outside-time cancel message; the
        // second btnCancel, on that dialog, confirms and returns to main, where the visit shows as
        // Cancelled.
        assertTrue(host.texts().contains(host.app.getString(R.string.cancel_shift_content_outside_time)));
        Activity main = host.click("btnCancel");
        assertEquals(5, shift("S2001").get("scheduleStatus").getAsInt());
        assertTrue(main instanceof MainActivity);
        assertTrue(host.texts().contains("Cancelled"));
    }

    /** From the schedule a service's visit reads its detail: its pending change shows, and Reschedule and Cancel take over from "Change or cancel". */
    @Test
    public void aServicesVisitFromTheScheduleReadsItsDetail() {
        // Status 8 is the pending-change value a change request sets in the notification test
        // below; with it the screen shows the pending-change subtitle and hides btnSend.
        shift("S2001").addProperty("scheduleStatus", 8);
        openVisit("client", "S2001");
        assertTrue(host.texts().contains(host.app.getString(R.string.shift_detail_pending_change_subtitle_txt)));
        assertEquals(View.GONE, host.find("btnSend").getVisibility());
    }

    @Test
    public void clientMovesHerVisitToAnotherDayAndTime() {
        openVisit("client", "S2002");
        host.click("btnReSchedule");
        // a day after the data file's shifts, so that the worker is free
        LocalDate target = MainScreenTest.day("2026-12-29");
        // The day list is the first child of rvDatePicker, and the row is the number of days from
        // today to the target, which assumes row 0 is today with one row per day.
        pick((RecyclerView) ((android.view.ViewGroup) host.find("rvDatePicker")).getChildAt(0),
                (int) ChronoUnit.DAYS.between(LocalDate.now(), target));
        RecyclerView times = (RecyclerView) host.find("listDate");
        // Twelve start times are offered for that day, and the visit keeps its one-hour length
        // when moved, so the first time gives 7:00am - 8:00am.
        assertEquals(12, times.getAdapter().getItemCount());
        pick(times, 0); // 07:00, the first time offered
        host.click("btnUpdate");
        assertTrue(host.texts().contains("Your visit with Ben Baker has been updated."));
        Activity main = host.click("btnConfirm");
        assertEquals(target.toString(), shift("S2002").get("scheduleDate").getAsString());
        assertEquals("7:00am - 8:00am", shift("S2002").get("shiftTime").getAsString());
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void clientOpensHerChangedVisitFromItsNotificationAndAsksToMoveIt() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_notification");
        // The notification opens the same visit screen directly, without going through the
        // schedule.
        assertTrue(host.tap("Your visit time has changed") instanceof ServiceIntakeActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Service Details", "Gardening", "Ben Baker", MainScreenTest.day("2026-12-20", "EEE d'%s' MMM, yyyy"))));
        host.click("btnSend");
        pick((RecyclerView) host.find("rvTimePicker"), 22); // 11:00
        host.click("btnRequestChange");
        host.click("btnConfirm");
        // A request does not move the visit: the status becomes 8, and the asked-for day and time
        // are kept apart in requestedDate and requestedTime.
        assertEquals(8, shift("S2001").get("scheduleStatus").getAsInt());
        assertEquals(MainScreenTest.day("2026-12-20") + " 11:00", shift("S2001").get("requestedDate").getAsString() + " "
                + shift("S2001").get("requestedTime").getAsString());
        assertTrue(host.texts().contains(host.app.getString(R.string.shift_request_change_done_txt)));
    }

    @Test
    public void familyMayChangeVisitsOnlyAsPrimaryFamily() {
        openVisit("family", "S2001");
        assertEquals(View.VISIBLE, host.find("btnCancel").getVisibility());
        // The family user is signed in on this Host, so the primary flag is cleared on a new
        // Host's record before the second sign-in; a non-primary member sees neither button.
        host.stop();
        host = newHost();
        host.server.find("users", "userName", "family").addProperty("isPrimaryFaf", false);
        openVisit("family", "S2001");
        assertEquals(View.GONE, host.find("btnCancel").getVisibility());
        assertEquals(View.GONE, host.find("btnReSchedule").getVisibility());
    }

    @Test
    public void aUserWhoMayNotRequestAsksTheOfficeToCancel() {
        // With isRequest false the client cannot cancel herself; the same two taps instead record
        // a cancel asked of the office, status 7.
        host.server.find("users", "userName", "client").addProperty("isRequest", false);
        openVisit("client", "S2001");
        host.click("btnCancel");
        host.click("btnCancel");
        assertEquals(7, shift("S2001").get("scheduleStatus").getAsInt());
    }

    @Test
    public void aVisitTooCloseToChangeOffersACallAndMandatoryOnesCannotBeChanged() {
        // isChangeCancel "0" marks S2001 as too close to change: tapping Reschedule turns the
        // dialog's button into a call and sets status 6.
        shift("S2001").addProperty("isChangeCancel", "0");
        shift("S2002").addProperty("isMandatory", true);
        openVisit("client", "S2001");
        host.click("btnReSchedule");
        assertEquals(host.app.getString(R.string.cancel_shift_btn_call), ((TextView) host.find("btnCancel")).getText().toString());
        assertEquals(6, shift("S2001").get("scheduleStatus").getAsInt());
        // The three back presses unwind the dialog and screens before this Host stops; the
        // mandatory flag is then set again on the new Host's record before S2002 opens.
        host.back();
        host.back();
        host.back();
        host.stop();
        host = newHost();
        shift("S2002").addProperty("isMandatory", true);
        openVisit("client", "S2002");
        // A mandatory visit has both its cancel and reschedule buttons disabled.
        assertFalse(host.find("btnCancel").isEnabled());
        assertFalse(host.find("btnReSchedule").isEnabled());
    }

    private static Host newHost() {
        try {
            return new Host();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
