/*
 * Robolectric tests of the schedule of shifts on the main screen, signing in as the worker,
 * client, family and recipient users against the Host's server data. The helpers read the schedule
 * list's FlexibleAdapter, keep only ScheduleItem rows to get shift ids in order, and scroll to a
 * row so that its ViewHolder exists. Tests check which shifts each user sees and in what order,
 * the row type for worker and client, paging as the list end is reached, what a tap starts, pull
 * to refresh and the updated marker. Each test gets a fresh Host in setUp, which tearDown stops.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.ScheduleViewHolder;
import com.fenlano.android.hayyloapp.adapter.viewholder.ScheduleViewHolderWorker;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.fragment.ScheduleFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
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

/** The schedule of shifts on the main screen, for the worker and for the client's side. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity signIn(String userName) {
        // Signs in as the given user through MainScreenTest and returns the activity it lands on.
        return MainScreenTest.signIn(host, userName);
    }

    private static ScheduleFragment schedule(Activity main) {
        // The schedule fragment is looked up in main_content_outside_nestedscrollview; the cast
        // fails if another fragment is there.
        return (ScheduleFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_content_outside_nestedscrollview);
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** The ids of the shifts listed, in order. */
    private static List<String> shiftIds(Activity main) {
        // Month headers and any footer are not ScheduleItem and are skipped, so the ids come out
        // in list order.
        FlexibleAdapter adapter = (FlexibleAdapter) list(main).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ScheduleItem) {
                ids.add(((ScheduleItem) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    /** The row of a shift, scrolled to. */
    private RecyclerView.ViewHolder row(Activity main, String shiftId) {
        // The list only binds holders for laid-out positions, so the row is scrolled to and
        // settled before its holder is asked for; null means the id is not among the loaded items.
        RecyclerView rv = list(main);
        FlexibleAdapter adapter = (FlexibleAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ScheduleItem && shiftId.equals(((ScheduleItem) adapter.getItem(i)).getId())) {
                rv.scrollToPosition(i);
                host.settle();
                return rv.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    @Test
    public void workerSeesHisShifts() {
        Activity main = signIn("worker");
        assertTrue(schedule(main) != null);
        // five days a page, from yesterday's (5005, his paid request's)
        assertEquals(Arrays.asList("5005", "S1001", "S1002", "S1003", "5002", "S1004", "5003", "S1005"), shiftIds(main));
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("Schedule", MainScreenTest.day("2026-12-17", "MMMM yyyy"), "Carl Client", "Personal care",
                "9:00am - 11:00am", "12 Harbour Street, Sydney", "Dora Daniels", MainScreenTest.day("2026-12-17", "EEE"), MainScreenTest.day("2026-12-17", "d"), MainScreenTest.day("2026-12-17", "MMM"))));
        // Worker rows use ScheduleViewHolderWorker.
        assertTrue(row(main, "S1001") instanceof ScheduleViewHolderWorker);
        // today's and earlier shifts ask for the time spent
        assertTrue(texts.contains(main.getString(R.string.title_add_time)));
    }

    @Test
    public void clientSeesHerShiftsInTheClientForm() {
        Activity main = signIn("client");
        // The client sees five shifts, all with other workers' names and statuses instead of the
        // worker's client details.
        assertEquals(Arrays.asList("S1001", "S1003", "S2001", "S1005", "S1007"), shiftIds(main));
        RecyclerView.ViewHolder row = row(main, "S1001");
        // Exactly ScheduleViewHolder, not the worker holder.
        assertEquals(ScheduleViewHolder.class, row.getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("Anna Walker", "Personal care", "Approved", "Ben Baker", "Gardening")));
        assertFalse(host.texts().contains("Dora Daniels"));
    }

    @Test
    public void familySeesTheShiftsOfTheirCareRecipient() {
        // The family user gets the same five shifts as the client.
        assertEquals(Arrays.asList("S1001", "S1003", "S2001", "S1005", "S1007"), shiftIds(signIn("family")));
    }

    @Test
    public void recipientWithoutShiftsSeesTheEmptyState() {
        Activity main = signIn("recipient");
        // With no shifts, the empty text shows and the list is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEmptySchedule).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        assertTrue(host.texts().contains("You have no shifts scheduled."));
    }

    @Test
    public void theNextDaysLoadAtTheEndOfTheListUntilThereAreNoMore() {
        Activity main = signIn("worker");
        RecyclerView rv = list(main);
        // Scrolling to the last row loads the next page, taking the list from 8 to 14 shifts.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(Arrays.asList("5005", "S1001", "S1002", "S1003", "5002", "S1004", "5003", "S1005", "S1006", "S1007",
                "5001", "S1008", "5004", "S1009"), shiftIds(main));
        // A second scroll to the end should add nothing, as no page is left.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle();
        // a header for each month of their days and the fourteen shifts: no footer left, no shift twice
        long months = shiftIds(main).stream().map(id -> host.server.find("shifts", "shiftID", id)
                .get("scheduleDate").getAsString().substring(0, 7)).distinct().count();
        assertEquals(14 + months, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappingAShiftOpensItsVisitDetails() {
        Activity main = signIn("worker");
        row(main, "S1001").itemView.performClick();
        // A worker's tap starts RequestDetailActivityWorkerNewFlow with the shift as the
        // parcelable key_value.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorkerNewFlow", next.getComponent().getClassName());
        assertEquals("S1001", ((ScheduleListResponse.ShiftData) next.getParcelableExtra("key_value")).getShiftID());
        // a cancelled shift opens nothing (its day is on the next page)
        list(main).scrollToPosition(list(main).getAdapter().getItemCount() - 1);
        host.settle();
        row(main, "S1007").itemView.performClick();
        // Nothing started: the cancelled shift S1007 ignores the tap.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clientTapOpensTheVisitScreen() {
        Activity main = signIn("client");
        row(main, "S2001").itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // A client's tap starts ServiceIntakeActivity instead.
        assertEquals("com.fenlano.android.hayyloapp.activity.ServiceIntakeActivity", next.getComponent().getClassName());
        assertEquals("Gardening", ((ScheduleListResponse.ShiftData) next.getParcelableExtra("key_value")).getServiceName());
        // The default given is true, so false here means the extra was put as false.
        assertFalse(next.getBooleanExtra("key_worker_view_client", true));
    }

    @Test
    public void pullToRefreshShowsTheServersChanges() {
        Activity main = signIn("client");
        // The server marks S2001 with status 5 after the list has loaded, so "Cancelled" can only
        // come from the refresh.
        host.server.find("shifts", "shiftID", "S2001").addProperty("scheduleStatus", 5);
        ((BaseFragmentActivity) main).showRefreshing();
        schedule(main).onRefresh();
        host.settle();
        assertFalse(((BaseFragmentActivity) main).isShowingRefreshing());
        assertTrue(host.texts().contains("Cancelled"));
    }

    @Test
    public void aShiftOpenedAgainAfterItsVisitShowsAsUpdated() {
        Activity main = signIn("worker");
        assertFalse(host.texts().contains("Updated"));
        // Opening main again with the schedule tag and shift S1003 marks that shift as Updated.
        Navigator.openMainActivityAgain(main, "menu_schedule", "S1003");
        main = host.settle();
        assertTrue(host.texts().contains("Updated"));
    }
}
