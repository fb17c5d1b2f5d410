/*
 * Robolectric tests, run through Host against a fake server, of the client's activities and offers
 * screen. The client opens it from the menu and dismisses an introduction with btnOk. The client
 * then opens an offer's detail and takes part, and the server's offerJoins record is checked.
 * Other tests reopen the screen to confirm the introduction shows no dialog again, make the server
 * refuse an offer, and open an offer from a notification. setUp clears AutoCheckingHelper's static
 * instance before making a new Host.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.OfferDetailActivity;
import com.fenlano.android.hayyloapp.fragment.offers.OffersActivitiesFragment;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Activities and offers: the client's list from the menu, an offer's detail, taking part. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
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

    @Test
    public void clientTakesPartInAnOffer() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_activities_offers");
        assertTrue(MainScreenTest.shown(host.current()) instanceof OffersActivitiesFragment);
        // Dismisses the introduction shown on the first visit, before the offers' titles are read.
        host.click("btnOk");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Gentle exercise class", "Hairdresser at home", "20% off")));
        host.tap("Hairdresser at home");
        assertTrue(host.current() instanceof OfferDetailActivity);
        host.click("btnTakePart");
        host.click("btnConfirm");
        // Offer 2 is the hairdresser tapped above, and 201 is the signed-in client's user id.
        JsonObject join = host.server.list("offerJoins").get(0).getAsJsonObject();
        assertEquals(2, join.get("offerID").getAsInt());
        assertEquals("201", join.get("clientUserID").getAsString());
        assertTrue(host.texts().contains("$40, taking part"));
        // Once joined, the take-part button is gone and the price line reads "taking part".
        assertEquals(View.GONE, host.current().findViewById(R.id.btnTakePart).getVisibility());
    }

    /** The introduction shows once; an offer of no use to the client is refused by the server. */
    @Test
    public void introductionOnceAndOnlyTheClientsOffers() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_activities_offers");
        host.click("btnOk");
        // Leaving through the schedule and coming back must show no dialog, so the introduction
        // appears only on the first visit.
        host.click("menu_schedule");
        host.click("menu_activities_offers");
        assertNull(host.dialog());
        // Removed after the list has loaded, so offer 1 is still shown but the server refuses it,
        // and no join is recorded.
        host.server.find("offers", "offerID", "1").getAsJsonArray("clientUserIDs").remove(0);
        host.tap("Gentle exercise class");
        assertTrue(host.texts().contains("This offer is no longer available."));
        assertEquals(0, host.server.list("offerJoins").size());
    }

    /** A notification of an offer (types 68-70) opens it. */
    @Test
    public void offerNotificationOpensTheOffer() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_notification");
        host.tap("A new activity is on offer: gentle exercise class");
        assertTrue(host.current() instanceof OfferDetailActivity);
        assertTrue(host.texts().contains("Gentle exercise class"));
    }
}
