/*
 * Robolectric tests drive a client or worker through the screens that create, follow, rate and
 * close service requests, then check what the in-memory server stored. Each test gets a fresh Host
 * in setUp, which tearDown stops. Screens are reached by tapping text or clicking view ids, and
 * each click returns the activity that ends up in front, so routes are checked by type. Stored
 * records are read back through lastRequest or request and compared field by field.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.SubMenuNeedSomethingActivity;
import com.fenlano.android.hayyloapp.activity.service_request.ConfirmationActivity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel1Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel3Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel4Activity;
import com.fenlano.android.hayyloapp.activity.service_request.CreateRequestLevel5Activity;
import com.fenlano.android.hayyloapp.activity.service_request.RatingActivity;
import com.fenlano.android.hayyloapp.activity.service_request.RequestDetailActivity;
import com.fenlano.android.hayyloapp.fragment.need_something.NeedSomethingFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import start.Host;

/** Asking for something (the levels and the sub-menus), following a request to its rating. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestsTest {
    /**
     * Replaced inside statusButtonsByRole, so tearDown stops whichever Host is current at the end
     * of a test.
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
     * Takes the newest entry of the request store, so it must be called after the screen under
     * test has saved; with an empty store the get(-1) call throws.
     */
    private JsonObject lastRequest() {
        JsonArray list = host.server.list("serviceRequests");
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * Looks a request up by its id field; the tests compare find results with null, so an unknown
     * id yields null here.
     */
    private JsonObject request(String id) {
        return host.server.find("serviceRequests", "serviceRequestID", id);
    }

    /** The client opens "I need something", then "Change my services" and its Start. */
    private Activity openLevel1() {
        Activity main = MainScreenTest.signIn(host, "client");
        host.click("menu_need_something");
        assertTrue(MainScreenTest.shown(main) instanceof NeedSomethingFragment);
        assertTrue(host.tap("Change my services") instanceof SubMenuNeedSomethingActivity);
        return host.click("btnStart");
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private boolean shown(String idName) {
        return host.find(idName).getVisibility() == View.VISIBLE;
    }

    @Test
    public void clientAsksThroughTheLevels() {
        assertTrue(openLevel1() instanceof CreateRequestLevel1Activity);
        assertTrue(host.texts().contains("Hi Carl Client, I'm Anna from the Australia Care team.\nWhat would you like to do?"));
        host.tap("Request a service");
        assertTrue(host.tap("Personal care") instanceof CreateRequestLevel4Activity);
        host.click("btnPM");
        assertTrue(host.click("btnNext") instanceof CreateRequestLevel5Activity);
        host.type("edtDescriptions", "Help with a bath");
        assertTrue(host.click("txtDone") instanceof ConfirmationActivity);

        // The request is read from the server store, so the checks prove what was sent, not just
        // what the screens showed.
        JsonObject r = lastRequest();
        assertEquals("Personal care", r.get("serviceRequestTitle").getAsString());
        // No date is picked on the way, so the stored date is the default of today.
        assertEquals(LocalDate.now().toString(), r.get("scheduleDate").getAsString());
        // Set by the btnPM click on Level 4.
        assertEquals("2", r.get("amPm").getAsString());
        assertEquals("Help with a bath", r.get("descriptions").getAsString());
        // 201 is the signed-in client, the same id the worker test opens as its client.
        assertEquals("201", r.get("cRUserID").getAsString());
        // It shows up in the client's notifications, which open it.
        assertTrue(host.server.find("notifications", "requestID", r.get("serviceRequestID").getAsString()) != null);
    }

    @Test
    public void clientAsksThroughTheSubMenus() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_need_something");
        host.tap("Help at home");
        assertTrue(host.texts().contains("What do you need help with at home?"));
        host.tap("Extra cleaning");
        host.type("edtContent", "The windows");
        host.click("btnSubmit");
        // The confirmation appears in a dialog over the sub-menu, and its btnDone leads back to
        // the main screen.
        assertTrue(host.dialog() != null);
        assertTrue(host.texts().contains("Your request was sent to Prestige Care."));
        JsonObject r = lastRequest();
        assertEquals("11", r.get("menuID").getAsString());
        assertEquals("Extra cleaning", r.get("serviceRequestTitle").getAsString());
        assertEquals("The windows", r.get("descriptions").getAsString());
        assertTrue(host.click("btnDone") instanceof MainActivity);
    }

    @Test
    public void clientFollowsARequestFromItsNotificationAndRatesIt() {
        MainScreenTest.signIn(host, "client");
        host.click("menu_notification");
        // 28 with isRating: the request opens with its rating on top.
        assertTrue(host.tap("Please rate your service") instanceof RatingActivity);
        assertTrue(host.texts().contains("Rate Anna Walker"));
        // Four stars; the stored rate below must match this choice.
        host.click("star_4");
        int unchosen = ((ImageView) host.find("ivRating")).getDrawable().getIntrinsicWidth(); // Friendly's badge
        host.tap("Friendly");
        assertTrue(((ImageView) host.find("ivRating")).getDrawable().getIntrinsicWidth() > unchosen); // chosen: with its ring
        assertTrue(host.click("btnSubmit") instanceof RequestDetailActivity);
        // get(0) holds because the rating store starts empty, as the last assertion of
        // emptyDescriptionOrNoStarsIsNotSent shows.
        JsonObject rating = host.server.list("ratings").get(0).getAsJsonObject();
        assertEquals(4, rating.get("rate").getAsInt());
        assertEquals("101", rating.get("workerUserID").getAsString());
        // The badges are stored as a JSON text string, not a nested array; choosing Friendly gives
        // badgeType 1.
        assertEquals("[{\"badgeType\":1}]", rating.get("badgeList").getAsString());

        assertTrue(host.texts().contains("Personal care"));
        // The day name is derived from the visit's date, so the check holds whatever the current
        // date is.
        assertTrue(host.texts().contains("I can come on " + MainScreenTest.day("2026-12-10", "EEEE") + " morning.")); // the visit's day
        host.type("txtComment", "Thursday is fine");
        host.click("txtSend");
        assertTrue(host.texts().contains("Thursday is fine"));
        // One comment was already on request 9201, so sending one more gives 2.
        assertEquals(2, request("9201").getAsJsonArray("comments").size());

        host.click("lnDone");
        // lnDone asks whether to cancel; btnNo closes the request as done, status 3, while btnYes
        // in statusButtonsByRole cancels it, status 4.
        host.click("btnNo"); // "No, don't cancel": the request is done
        assertEquals(3, request("9201").get("serviceRequestStatus").getAsInt());
        assertTrue(host.texts().contains("Status: Done"));
        // Once done, the request can neither be closed again nor take comments.
        assertFalse(shown("lnDone"));
        assertFalse(shown("lnComment"));
        // Closing a request that has an assigned worker leaves a notice asking the client to rate
        // it.
        assertTrue(host.server.find("notifications", "message", "Please rate: Personal care") != null);
    }

    /** A worker asks for his client (from the client's profile): a confirm page with its note. */
    @Test
    public void workerAsksForAClient() {
        Activity main = MainScreenTest.signIn(host, "worker");
        // Opened straight from the worker's main screen with the client's id; settle lets the new
        // screen finish loading before tapping.
        Navigator.openRequestSomethingWorkerViewClientActivity(main, "201");
        host.settle();
        host.tap("Talk to the office");
        assertTrue(host.texts().contains("We call back within one working day."));
        host.click("btnConfirm");
        assertTrue(host.texts().contains("Your request was sent to Prestige Care."));
        JsonObject r = lastRequest();
        // The request is saved under the worker (101) and names the client (201) as its care
        // recipient.
        assertEquals("101", r.get("userID").getAsString());
        assertEquals("201", r.get("cRUserID").getAsString());
        // The chosen option's note becomes the request's description; nothing is typed.
        assertEquals("We call back within one working day.", r.get("descriptions").getAsString());
    }

    /** Level 1 sends "menu_chg" through Level 3 to Level 4, and "menu_cancel" from Level 3 straight to Level 5. */
    @Test
    public void kindOfViewRoutesTheLevels() {
        openLevel1();
        assertTrue(host.tap("Change a visit") instanceof CreateRequestLevel3Activity);
        assertTrue(host.texts().contains("On what day is the visit that you\nwould like to change?"));
        // The returned activity's launch intent carries the route and the date chosen on Level 3,
        // which defaults to today.
        Intent level4 = host.click("btnSomethingElse").getIntent();
        assertEquals("menu_chg", level4.getStringExtra("arg_kind_of_view"));
        assertEquals(LocalDate.now().toString(), level4.getStringExtra("arg_schedule_date_adjust"));
        // Two backs return from Level 4 through Level 3 to Level 1, where the next option is
        // tapped.
        host.back();
        host.back();

        assertTrue(host.tap("Cancel a visit") instanceof CreateRequestLevel3Activity);
        assertTrue(host.texts().contains("When is the scheduled visit\nthat you would like to cancel?"));
        Activity level5 = host.click("btnSomethingElse");
        assertTrue(level5 instanceof CreateRequestLevel5Activity);
        // Level 4 is skipped, so no morning or afternoon is chosen: the extra is -1, and the
        // default of 0 tells it apart from a missing extra.
        assertEquals(-1, level5.getIntent().getIntExtra("arg_am_pm", 0));
        host.type("edtDescriptions", "I am away");
        Activity confirm = host.click("txtDone");
        assertTrue(confirm.getIntent().hasExtra("menu_cancel"));
        // The date to adjust goes into scheduleDateAdjust, and the option's label becomes the
        // service type title.
        assertEquals(LocalDate.now().toString(), lastRequest().get("scheduleDateAdjust").getAsString());
        assertEquals("Cancel a visit", lastRequest().get("serviceTypeTitle").getAsString());
    }

    @Test
    public void emptyDescriptionOrNoStarsIsNotSent() {
        openLevel1();
        ((RecyclerView) host.find("recyclerView")).scrollToPosition(4);
        host.settle();
        host.tap("Something else");
        // The count taken before the click proves that no request is added when the description is
        // empty.
        int before = host.server.list("serviceRequests").size();
        host.click("txtDone");
        assertEquals("Please Add Descriptions", ShadowToast.getTextOfLatestToast());
        assertEquals(before, host.server.list("serviceRequests").size());

        // Opened over the screen now in front, for the request id used throughout.
        Navigator.openRatingActivity(host.current(), "9201");
        host.settle();
        // Submitting with no star chosen only shows a toast and stores nothing.
        host.click("btnSubmit");
        assertEquals("Please choose a rating.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.list("ratings").size());
    }

    /** Its client or family closes an open request; the worker who asked for the client only comments. */
    @Test
    public void statusButtonsByRole() {
        Activity main = MainScreenTest.signIn(host, "client");
        Navigator.openRequestDetailActivity(main, "9201");
        host.settle();
        assertTrue(shown("lnDone"));
        assertFalse(shown("lnCancel"));
        host.click("lnDone");
        host.click("btnYes"); // cancel it
        assertEquals(4, request("9201").get("serviceRequestStatus").getAsInt());
        assertTrue(host.texts().contains("Status: Cancelled"));
        assertFalse(shown("lnDone"));
        assertTrue(shown("lnCancel"));
        assertFalse(shown("lnComment"));
        // The cancelled request would spoil the next case, so this Host is stopped and a new one
        // with fresh data replaces it.
        host.stop();

        host = newHost();
        // An open request (status 1) made by the worker 101 for client 201, with no assigned
        // worker and no comments.
        host.server.list("serviceRequests").add(new JsonParser().parse("{\"serviceRequestID\": 9300, \"userID\": \"101\", \"cRUserID\": \"201\","
                + " \"serviceRequestTitle\": \"Extra cleaning\", \"serviceRequestStatus\": 1, \"createdDate\": \"2026-12-01\","
                + " \"assignedUserID\": \"\", \"comments\": []}"));
        Activity worker = MainScreenTest.signIn(host, "worker");
        Navigator.openRequestDetailActivity(worker, "9300");
        host.settle();
        // The worker who asked sees neither close button but can still comment.
        assertFalse(shown("lnDone"));
        assertTrue(shown("lnCancel"));
        assertTrue(shown("lnComment"));
    }

    /**
     * Wraps the checked exception of the Host constructor, because the test method calling this
     * declares none.
     */
    private static Host newHost() {
        try {
            return new Host();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request done with no worker assigned asks for no rating: there is no one to rate. */
    @Test
    public void aRequestDoneWithNoWorkerAsksForNoRating() {
        // addProperty replaces the stored worker id before sign-in, so the request is closed with
        // no assigned worker.
        request("9201").addProperty("assignedUserID", "");
        Activity main = MainScreenTest.signIn(host, "client");
        Navigator.openRequestDetailActivity(main, "9201");
        host.settle();
        host.click("lnDone");
        host.click("btnNo");
        assertEquals(3, request("9201").get("serviceRequestStatus").getAsInt());
        assertTrue(host.server.find("notifications", "message", "Please rate: Personal care") == null);
    }
}
