/*
 * Checks the worker's shift screen, RequestDetailActivityWorkerNewFlow. openShift signs in as the
 * worker and taps the shift's row on the main schedule, and each test then reads texts or taps
 * buttons. Intents sent outside the app are read from host.outside, and activity starts inside it
 * from host.started; each check takes the last entry as the one the tap made.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorkerNewFlow;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The worker's visit detail of a shift on his schedule: call the office, directions. */
@RunWith(RobolectricTestRunner.class)
public class VisitDetailWorkerTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The worker signs in (skipping the email step) and taps the shift on his schedule. */
    private Activity openShift(String shiftId) {
        // Unlike VisitDetailTest.tapShift, this does not scroll to the end first, so it finds only
        // shifts already in the loaded list.
        Activity main = MainScreenTest.signIn(host, "worker");
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        FlexibleAdapter adapter = (FlexibleAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ScheduleItem && shiftId.equals(((ScheduleItem) adapter.getItem(i)).getId())) {
                rv.scrollToPosition(i);
                host.settle();
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return host.settle();
            }
        }
        throw new AssertionError("no row for " + shiftId);
    }

    @Test
    public void workerOpensAShiftCallsTheOfficeAndGetsDirections() {
        Activity detail = openShift("S1003");
        assertTrue(detail instanceof RequestDetailActivityWorkerNewFlow);
        assertTrue(host.texts().containsAll(Arrays.asList("Visit details", "Personal care",
                "Carl Client, 82 years old", "12 Harbour Street, Sydney NSW 2000", "Mobility:")));

        host.click("btnCall");
        // The call button dials the company phone that start-up saved.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0298765432", call.getDataString());

        host.click("layoutDirection");
        Intent maps = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Directions are a geo query on the client's address, with the package set so the intent
        // targets the maps app alone.
        assertEquals("geo:0,0?q=12 Harbour Street, Sydney NSW 2000", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }

    @Test
    public void aComingShiftOffersToTellTheClientOfTheArrivalTime() {
        openShift("S1003"); // tomorrow's
        assertTrue(host.texts().contains("Tell Carl your arrival time"));
        // For tomorrow's shift the offer to tell Carl appears as text while btnInform stays
        // hidden.
        assertEquals(View.GONE, host.find("btnInform").getVisibility());
    }

    @Test
    public void todaysShiftOpensTheCompleteVisitWizard() {
        openShift("S1001"); // today's
        assertTrue(host.texts().contains("Complete visit"));
        host.click("btnComplete");
        // btnComplete starts the add/edit time screen, and its intent carries the shift id along
        // with the request id R301 that belongs to S1001.
        Intent wizard = host.started.get(host.started.size() - 1);
        assertEquals("com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity", wizard.getComponent().getClassName());
        assertEquals("S1001", wizard.getStringExtra("key_shift_id"));
        assertEquals("R301", wizard.getStringExtra("key_request_id"));
    }
}
