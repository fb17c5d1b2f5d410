/*
 * Drives the client and family screen for visit S1001 end to end through Host. Each test signs in
 * as a given user and taps the visit on the schedule with VisitDetailTest.tapShift. It then acts
 * on views by their id names and checks the visible texts and the shift record in host.server.
 * Tests that need another user setup stop the running Host and change the user record on a fresh
 * one before signing in again.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.ProfileClientActivity;
import com.fenlano.android.hayyloapp.activity.ShiftDetailClientFafActivity;
import com.google.gson.JsonObject;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** A visit's detail by its ids (ShiftDetailClientFafActivity): its worker's profile; cancel it, or call the office; its charges. */
@RunWith(RobolectricTestRunner.class)
public class ShiftDetailClientTest {
    /**
     * Created before each test and stopped after it; a test may replace it partway, and tearDown
     * then stops the replacement.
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
     * Looks the record up by shiftID on every call, so reads made after a tap see what the app
     * posted during the test.
     */
    private JsonObject shift() {
        return host.server.find("shifts", "shiftID", "S1001");
    }

    /** Signs in and taps visit S1001 (not a service) on the schedule. */
    private Activity openShift(String userName) {
        Activity detail = VisitDetailTest.tapShift(host, userName, "S1001");
        // tapShift returns whatever screen the tap opened, so a routing change fails here instead
        // of at a later view lookup.
        assertTrue(detail instanceof ShiftDetailClientFafActivity);
        return detail;
    }

    /**
     * The one button carries both the cancel and the call-the-office labels, so its text shows
     * which action the signed-in user is given.
     */
    private String button() {
        return ((TextView) host.find("btnCancelAccept")).getText().toString();
    }

    @Test
    public void familyOpensTheWorkersProfile() {
        openShift("family");
        assertTrue(host.click("ivAssignAvatar") instanceof ProfileClientActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Anna Walker", "Rating 4.8 of 5",
                "ID checked, Police checked", "1240 hours in 412 shifts", "Anna has been a care worker for eight years.",
                "Personal care - $32 / hour", "Companionship - $30 / hour")));
    }

    @Test
    public void clientCancelsABookedVisit() {
        openShift("client");
        assertTrue(host.texts().containsAll(Arrays.asList("Visit details", "Personal care", MainScreenTest.day("2026-12-17", "EEE d'%s' MMM, yyyy") + " 9:00am - 11:00am", "Anna Walker")));
        assertEquals("Cancel this visit", button());
        host.click("btnCancelAccept");
        host.click("btnConfirm");
        // Confirming the cancel leaves scheduleStatus at 5, the same value a cancel from the
        // ServiceIntakeActivity screen sets in VisitDetailTest.
        assertEquals(5, shift().get("scheduleStatus").getAsInt());
        assertEquals(View.GONE, host.find("animatorButton").getVisibility());
    }

    @Test
    public void onlyThePrimaryFamilyMemberMayCancelOthersCallTheOffice() {
        openShift("family");
        assertEquals("Cancel this visit", button());
        // The family user is already signed in on this Host, so the flag is changed on a new
        // Host's user record before the next sign-in; with isPrimaryFaf false the button offers
        // the office instead of a cancel.
        host.stop();
        host = newHost();
        host.server.find("users", "userName", "family").addProperty("isPrimaryFaf", false);
        openShift("family");
        assertEquals("Contact the office", button());
        host.click("btnCancelAccept");
        assertEquals("tel:" + host.server.find("companies", "companyName", "Prestige Care").get("companyPhone").getAsString(),
                host.outside.get(host.outside.size() - 1).getDataString());
        // Besides dialling the company phone, contacting the office moves the shift to
        // scheduleStatus 6.
        assertEquals(6, shift().get("scheduleStatus").getAsInt());
    }

    @Test
    public void aChargedVisitShowsItsCharges() {
        // The charge fields are set as strings before the screen opens, since it reads them when
        // it loads; totalCost is supplied, matching 64 + 5.5 + 0, and every amount is expected
        // with two decimals, so "5.5" shows as "$5.50".
        shift().addProperty("shiftStatus", "4");
        shift().addProperty("messageContent", "Thanks for your visit.");
        shift().addProperty("serviceCost", "64");
        shift().addProperty("serviceCostDescription", "2 hours");
        shift().addProperty("travelCost", "5.5");
        shift().addProperty("travelCostDescription", "11 km");
        shift().addProperty("expensesCost", "0");
        shift().addProperty("expensesDescription", "None");
        shift().addProperty("totalCost", "69.5");
        openShift("client");
        assertTrue(host.texts().containsAll(Arrays.asList("Visit charged", "Thanks for your visit.", "2 hours", "$64.00",
                "11 km", "$5.50", "None", "$0.00", "Total", "$69.50")));
        // A charged visit offers no action, so the animated button is hidden as it is after a
        // cancel.
        assertEquals(View.GONE, host.find("animatorButton").getVisibility());
    }

    /**
     * Wraps the constructor's checked exception so a test method that declares none can build a
     * replacement Host.
     */
    private static Host newHost() {
        try {
            return new Host();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
