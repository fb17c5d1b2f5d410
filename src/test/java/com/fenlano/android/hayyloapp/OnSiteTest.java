package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.ManualActivity;
import com.fenlano.android.hayyloapp.activity.OnArrivalActivity;
import com.fenlano.android.hayyloapp.activity.QuickUpdateActivity;
import com.fenlano.android.hayyloapp.fragment.MultySelectFragment;
import com.fenlano.android.hayyloapp.fragment.OnArrivalConfirmFragment;
import com.fenlano.android.hayyloapp.fragment.OnArrivalFragment;
import com.fenlano.android.hayyloapp.fragment.OnSiteClientDetailsFragment;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Arrival at a client (geofences, check-in), several clients nearby, the on-site menu. */
@RunWith(RobolectricTestRunner.class)
public class OnSiteTest {
    /** Carl's home, a point between Carl's and Ned's (both within 50 m), and far from both. */
    static final double[] CARL = {-33.8651, 151.2099};
    static final double[] BETWEEN = {-33.865425, 151.2099};
    static final double[] AWAY = {-33.8700, 151.2099};
    private Host host;

    @Before
    public void setUp() throws Exception {
        AutoCheckingHelper.ourInstance = null; // the process-wide store of an earlier test's app
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs the worker in and lets his clients (the geofences' homes) arrive. */
    private void signInWorker() {
        MainScreenTest.signIn(host, "worker");
        for (int i = 0; i < 50 && AutoCheckingHelper.getInstance(host.app).getClientLocationList().isEmpty(); i++) {
            host.settle();
        }
    }

    private Fragment onArrival() {
        FragmentActivity a = (FragmentActivity) host.current();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private JsonArray checkIns() {
        return host.server.list("checkIns");
    }

    /** With automatic check-in on (the worker's setting), walking to Carl checks him in and shows the note. */
    @Test
    public void arrivalChecksInAndOpensTheOnSiteMenu() {
        signInWorker();
        host.at(CARL[0], CARL[1]);
        assertTrue(host.current() instanceof OnArrivalActivity);
        assertTrue(onArrival() instanceof OnArrivalFragment);
        assertEquals(1, checkIns().size());
        JsonObject record = checkIns().get(0).getAsJsonObject();
        assertEquals("201", record.get("clientID").getAsString());
        assertFalse(record.get("isManual").getAsBoolean());
        assertTrue(host.texts().toString(), host.texts().contains("Carl likes his tea before the visit starts. The key is in the lockbox by the door."));
        Activity main = host.click("btnClose");
        assertTrue(main instanceof MainActivity);
        assertTrue(MainScreenTest.shown(main) instanceof OnSiteClientDetailsFragment);
        assertTrue(host.texts().contains("Carl Client"));
    }

    /** With the setting off the arrival screen asks; Check in posts it. Leaving sends the exit. */
    @Test
    public void arrivalAsksWhenAutomaticCheckInIsOff() {
        signInWorker();
        LoginHelper.saveCheckIn(host.app, 0);
        host.at(CARL[0], CARL[1]);
        assertTrue(onArrival() instanceof OnArrivalConfirmFragment);
        assertTrue(host.texts().contains("You have arrived at Carl Client"));
        assertEquals(0, checkIns().size());
        host.click("btnCheckIn");
        assertEquals(1, checkIns().size());
        assertEquals("Carl Client", AutoCheckingHelper.getInstance(host.app).getClientVisiting().clientName);
        host.at(AWAY[0], AWAY[1]);
        assertTrue(AutoCheckingHelper.getInstance(host.app).getCurrentLocationMap().isEmpty());
    }

    /** In the background the arrival comes as a notification, which opens the arrival screen. */
    @Test
    public void arrivalInTheBackgroundIsANotification() {
        signInWorker();
        FenlanoApplication.isAppForegrounded = false;
        try {
            host.at(CARL[0], CARL[1]);
        } finally {
            FenlanoApplication.isAppForegrounded = true;
        }
        assertTrue(host.current() instanceof MainActivity);
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification arrived = shadowOf(manager).getNotification(201);
        assertEquals("You are at Carl Client", shadowOf(arrived).getContentTitle());
        android.content.Intent open = shadowOf(arrived.contentIntent).getSavedIntent();
        assertEquals(OnArrivalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(201, open.getIntExtra("notification_id", 0));
    }

    /** Two clients' homes at once: the worker chooses one for a quick update to the family, then closes the list. */
    @Test
    public void severalClientsNearby() {
        signInWorker();
        host.at(BETWEEN[0], BETWEEN[1]);
        assertTrue(onArrival() instanceof MultySelectFragment);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Carl Client", "Ned Neighbour")));
        host.tap("Ned Neighbour");
        host.click("btnCancelAll");
        assertTrue(host.current() instanceof QuickUpdateActivity);
        assertTrue(host.texts().contains("Ned Neighbour has no family contact in the app yet: ask the office to add one."));
        host.click("ivBack");
        host.tap("Carl Client");
        host.click("btnCancelAll");
        host.tap("Went for a walk");
        host.click("btnSend");
        JsonArray posts = host.server.list("socialPosts");
        assertEquals("Carl Client: Went for a walk", posts.get(posts.size() - 1).getAsJsonObject().get("socialTitle").getAsString());
        host.click("btnOk");
        assertTrue(onArrival() instanceof MultySelectFragment);
        host.click("ic_close");
        assertTrue(host.current() instanceof MainActivity);
    }

    /** Visit messages open the thread of today's visit to Carl; the worker reads it and posts one. */
    @Test
    public void visitMessagesAreTodaysThread() {
        signInWorker();
        host.at(CARL[0], CARL[1]);
        host.click("btnClose");
        host.click("btnMessages");
        assertTrue(host.current() instanceof com.fenlano.android.hayyloapp.activity.ShiftMessegesActivity);
        assertTrue(host.texts().contains("Could you bring the shopping list?"));
        host.type("edtMessage", "It is on the fridge.");
        host.click("ivSend");
        JsonArray messages = host.server.list("shiftMessages");
        JsonObject posted = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("S1001", posted.get("shiftID").getAsString());
        assertEquals("101", posted.get("userID").getAsString());
        assertTrue(host.texts().contains("It is on the fridge."));
        host.click("ivBack");
        assertTrue(MainScreenTest.shown(host.current()) instanceof OnSiteClientDetailsFragment);
    }

    /** Without a visit to Carl today, visit messages say so. */
    @Test
    public void visitMessagesWithoutAVisitToday() {
        String today = java.time.LocalDate.now().toString();
        for (com.google.gson.JsonElement shift : host.server.list("shifts")) {
            if (today.equals(shift.getAsJsonObject().get("scheduleDate").getAsString())) {
                shift.getAsJsonObject().addProperty("scheduleDate", java.time.LocalDate.now().minusDays(1).toString());
            }
        }
        signInWorker();
        host.at(CARL[0], CARL[1]);
        host.click("btnClose");
        host.click("btnMessages");
        assertTrue(host.current() instanceof OnArrivalActivity);
        assertTrue(host.texts().contains("You have no visit with Carl Client today."));
    }

    /** The on-site menu's parts open, and a used part is marked. */
    @Test
    public void onSiteMenuParts() {
        signInWorker();
        host.at(CARL[0], CARL[1]);
        host.click("btnClose");
        String[][] parts = {{"btnMakeRequest", "Ask the office to call Carl Client back about a request."},
                {"btnOfferActivities", "Gentle exercise class"},
                {"btnHome", ": Carl enjoyed the garden this morning."}};
        for (String[] part : parts) {
            host.click(part[0]);
            assertTrue(host.current() instanceof OnArrivalActivity);
            assertTrue(part[0] + " " + host.texts(), host.texts().stream().anyMatch(t -> t.contains(part[1])));
            if (part[0].equals("btnOfferActivities")) {
                host.click("btnOk"); // the offers' introduction
            }
            host.back();
            assertTrue(host.current() instanceof MainActivity);
        }
        host.click("btnMakeRequest");
        host.click("btnDone");
        host.click("btnConfirm");
        host.click("btnViewSchedule");
        host.settle();
        host.settle();
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(com.fenlano.android.hayyloapp.util.SiteClientDetailHelper.getInstance().isHasMakeRequest());
    }

    /** A re-entry is checked in again only an hour after the last check-in. */
    @Test
    public void acceptanceOfANewCheckIn() {
        assertTrue(Utility.isAcceptNewCheckin("2026-12-17 10:00:00", "2026-12-17 09:00:00", 1));
        assertFalse(Utility.isAcceptNewCheckin("2026-12-17 10:00:00", "2026-12-17 09:30:01", 1));
        assertTrue(Utility.isAcceptNewCheckin("2026-12-17 10:00:00", "", 1));
    }

    /** Walking back to a client within the hour opens no new arrival. */
    @Test
    public void reentryWithinTheHourIsNotCheckedInAgain() {
        signInWorker();
        host.at(CARL[0], CARL[1]);
        host.click("btnClose");
        host.at(AWAY[0], AWAY[1]);
        host.at(CARL[0], CARL[1]);
        assertEquals(1, checkIns().size());
        assertTrue(host.current() instanceof MainActivity);
    }

    /** By hand on the map: the place search gives the device's position, the worker picks Carl. */
    @Test
    public void manualCheckInOnTheMap() {
        signInWorker();
        LoginHelper.saveCheckIn(host.app, 0);
        host.at(CARL[0], CARL[1]);
        host.click("btnManual");
        assertTrue(host.current() instanceof ManualActivity);
        host.click("android:button1"); // Play services' "not supported" notice, dismissed first
        host.click("etSearch");
        host.tap("Current location: -33.86510, 151.20990");
        assertTrue(host.texts().contains("Marker: -33.86510, 151.20990 (-33.86510, 151.20990)"));
        host.click("txtCategory");
        host.tap("Ned Neighbour");
        host.click("btCheckIn");
        assertFalse(host.current() instanceof ManualActivity);
        JsonObject record = checkIns().get(0).getAsJsonObject();
        assertEquals("203", record.get("clientID").getAsString());
        assertTrue(record.get("isManual").getAsBoolean());
        assertEquals(-33.8651, record.get("latitude").getAsDouble(), 1e-9);
    }

    /** Without a place the check-in sends nothing; the server refuses a client that is not the worker's. */
    @Test
    public void manualCheckInNeedsAPlaceAndOneOfHisClients() {
        signInWorker();
        host.at(AWAY[0], AWAY[1]);
        Navigator.openManualActivity(host.current());
        host.settle();
        host.click("android:button1"); // Play services' "not supported" notice, dismissed first
        host.click("btCheckIn");
        assertEquals(0, checkIns().size());
        host.server.find("clientLocations", "clientID", "201").addProperty("workerUserID", "999");
        host.click("etSearch");
        host.tap("Current location: -33.87000, 151.20990");
        host.click("btCheckIn");
        assertEquals(0, checkIns().size());
        assertTrue(host.current() instanceof ManualActivity);
    }
}
