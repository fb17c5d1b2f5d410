/*
 * Drives the worker's side of requests through the app's screens under Robolectric, against
 * request and shift records that the Host's server keeps as JSON. Each test gets a fresh Host in
 * setUp and stops it in tearDown, so edits to the records in one test don't carry into another.
 * Most tests sign in as the worker and open a request from the assignments menu. They then act
 * through clicks, taps and typing, and assert both the texts on screen and the fields stored on
 * the server. openRequest and request bundle the steps and the lookup of request 9003 that several
 * tests share.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenlano.android.hayyloapp.activity.FullMapActivity;
import com.fenlano.android.hayyloapp.fragment.RequestDetailFragment;
import com.fenlano.android.hayyloapp.fragment.ShiftsFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A request for a paid worker (9003) in the main screen: apply at a rate, withdraw, its map, its shifts; its time entry. */
@RunWith(RobolectricTestRunner.class)
public class WorkerRequestTest {
    /**
     * Created fresh for each test; every UI action and server lookup in this class goes through
     * it.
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

    /**
     * Looked up again on each call, so an assertion made after an action reads the record as the
     * server holds it then. The tests below edit the returned object in place to set up a case, so
     * it is the server's own record.
     */
    private JsonObject request() {
        return host.server.find("requests", "requestID", "9003");
    }

    /** The worker signs in and taps the gardening request in his assignments. */
    private void openRequest() {
        // Sign-in comes first; the tap then finds the request by its title text in the assignments
        // list.
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Gardening");
    }

    @Test
    public void workerAppliesAtHisRateThenWithdraws() {
        openRequest();
        // The detail fragment must be the one shown, since the floating button's meaning depends
        // on the screen it is on.
        assertTrue(MainScreenTest.shown(host.current()) instanceof RequestDetailFragment);
        assertTrue(host.texts().contains("Request detail"));
        host.click("fab");
        assertTrue(host.texts().contains("Apply for this request?"));
        // The rate is typed with its currency sign, but it is stored as the bare "35.00", keyed by
        // the worker's user ID 101.
        host.type("currency_edittext", "$35.00");
        host.click("dialog_button");
        assertTrue(request().getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive("101")));
        assertEquals("35.00", request().getAsJsonObject("appliedRates").get("101").getAsString());

        // Without backing out first, the next click would fall on the notice rather than on the
        // detail's more menu.
        host.back(); // the notice that he applied, over the detail (it also closes itself after 3 s)
        host.click("ivMoreMenu");
        host.click("more_menu_request_cancel");
        assertTrue(host.texts().contains("Withdraw from this request?"));
        host.click("dialog_button");
        // Withdrawing moves the ID from the applied list to the cancelled list rather than only
        // removing it.
        assertFalse(request().getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive("101")));
        assertTrue(request().getAsJsonArray("cancelledUserIDs").contains(new JsonPrimitive("101")));
    }

    @Test
    public void aPaidWorkerMustAskForARate() {
        openRequest();
        host.click("fab");
        // An empty field is no rate, so the dialog must refuse it and nothing may be stored.
        host.type("currency_edittext", "");
        host.click("dialog_button");
        assertTrue(host.texts().contains("Please enter your hourly rate."));
        assertFalse(request().getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive("101")));
    }

    @Test
    public void theMapOpensFullScreen() {
        openRequest();
        host.click("request_map_overlay");
        // The newest started intent is the one the overlay click sent.
        Intent map = host.started.get(host.started.size() - 1);
        assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(host.server.fileUrl("map.html"), map.getStringExtra(FullMapActivity.KEY_DATA_MAP_URL));
    }

    @Test
    public void onAnOngoingRequestHeCancelsOneOfItsShifts() {
        // Makes 9003 an ongoing request held by worker 101 before sign-in, so that the detail's
        // floating button opens the shift list instead of the apply dialog.
        request().addProperty("requestStatus", 2);
        request().addProperty("workerUserID", "101");
        request().addProperty("requestType", "2");
        request().add("requestTimeOngoing", host.server.find("requests", "requestID", "9009").get("requestTimeOngoing"));
        // Copies shift S1002, re-keys it to 7001 on request 9003, and dates it two days after
        // today so that it stays in the future whenever the test runs.
        JsonObject shift = host.server.find("shifts", "shiftID", "S1002").deepCopy();
        shift.addProperty("shiftID", "7001");
        shift.addProperty("requestID", "9003");
        shift.addProperty("scheduleDate", LocalDate.now().plusDays(2).toString());
        // Added to the server's list before openRequest, so the shifts screen loads it.
        host.server.list("shifts").add(shift);
        openRequest();
        host.click("fab");
        assertTrue(MainScreenTest.shown(host.current()) instanceof ShiftsFragment);
        assertTrue(host.texts().contains("2:00pm - 3:30pm"));
        RecyclerView rv = host.current().findViewById(R.id.rvShifts);
        // Only the added shift belongs to 9003, so the list has exactly one row.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivShiftStatus).performClick();
        // Lets the confirm dialog that the status icon opens appear before its button is clicked.
        host.settle();
        host.click("btnConfirm");
        // The cancel writes scheduleStatus 5 into the same object added above; afterwards the row
        // hides its status icon.
        assertEquals(5, shift.get("scheduleStatus").getAsInt());
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivShiftStatus).getVisibility());
    }

    /** On his paid request of yesterday (9010) the worker's time brings its total; Save needs a rating. */
    @Test
    public void aPaidWorkerAddsHisTimeWithARating() {
        // Request 9010 pays $34.00 an hour, and its 2 h 0 min shows a total of $68.00.
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Window cleaning");
        host.click("fab");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("2 h 0 min", "$34.00 / hour", "$68.00")));
        host.click("time_spent");
        // 2:30 is 2.5 hours, so the total becomes 2.5 × 34 = $85.00.
        host.type("android:timePicker", "02:30");
        host.click("android:button1");
        assertTrue(host.texts().contains("$85.00"));
        // Saving without stars brings the must-rate dialog; its positive button only dismisses it.
        host.click("saveButton");
        assertTrue(host.texts().contains(host.app.getString(R.string.common_dialog_must_rating)));
        host.click("android:button1");
        // Four stars are stored as workerRating 4 on shift 5005, next to the time and the comment.
        host.click("star_4");
        host.type("comment", "The windows shine.");
        host.click("saveButton");
        JsonObject shift = host.server.find("shifts", "shiftID", "5005");
        assertEquals(2.5, shift.get("timeSpent").getAsDouble(), 0);
        assertEquals(85, shift.get("total").getAsDouble(), 0.01);
        assertEquals(4, shift.get("workerRating").getAsInt());
        assertEquals("The windows shine.", shift.get("comments").getAsString());
    }

    /** A free worker (Ben's completed 9011) sees the client and no rate; no time is refused. */
    @Test
    public void aFreeWorkerSeesTheClientAndMustGiveATime() {
        // A different user, whose request is unpaid, so the rate row is GONE.
        MainScreenTest.signIn(host, "ben");
        host.click("menu_assignments");
        host.tap("Garden tidy-up");
        host.click("fab");
        assertTrue(host.texts().contains("Dora Daniels"));
        assertEquals(View.GONE, host.find("layout_hourly_rate").getVisibility());
        host.click("time_spent");
        // A zero time brings its own dialog, and shift 5006 gets no timeSpent field.
        host.type("android:timePicker", "00:00");
        host.click("android:button1");
        host.click("saveButton");
        assertTrue(host.texts().contains(host.app.getString(R.string.common_dialog_time_sent_0)));
        assertFalse(host.server.find("shifts", "shiftID", "5006").has("timeSpent"));
    }

    @Test
    public void heReadsAndSendsTheMessagesOfHisRequest() {
        MainScreenTest.signIn(host, "worker");
        host.click("menu_assignments");
        host.tap("Lawn mowing");
        // The messages entry sits in the request's more menu.
        host.click("ivMoreMenu");
        host.click("more_menu_request_messages");
        assertTrue(host.texts().contains("Please leave the clippings in the green bin."));
        host.type("edtMessage", "I will bring my own mower.");
        // After sending, both the old and the new message show and no not-found message appears,
        // so the thread stayed tied to its request.
        host.click("ivSend");
        assertTrue(host.texts().containsAll(Arrays.asList("Please leave the clippings in the green bin.", "I will bring my own mower.")));
        assertFalse(host.texts().contains("This request was not found."));
    }
}
