/*
 * Tests the My services list for the client, family and recipient users against Host's in-memory
 * server. It covers row order, opening a row, paging, load failures and pull to refresh.
 * openMyServices signs the user in and opens the menu entry. ids reads request IDs only from
 * MyServicesItem rows, so other rows in the adapter are not counted. addService appends a request
 * for client 201 straight to the server's quickRequests list, so it only shows once the list loads
 * or refreshes after the call.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import appfront.AppFrontServer;
import appfront.Handler;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.QuickRequestDetailActivity;
import com.fenlano.android.hayyloapp.adapter.items.MyServicesItem;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmCareRecipientDetailsFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.MyServicesFragment;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import start.Host;

/** A client's or family member's services, and a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void openMyServices(String userName) {
        assertTrue(MainScreenTest.signIn(host, userName) instanceof MainActivity);
        host.click("menu_services");
        assertTrue(MainScreenTest.shown(host.current()) instanceof MyServicesFragment);
    }

    private RecyclerView list() {
        return (RecyclerView) host.find("rvMyServices");
    }

    private FlexibleAdapter<?> adapter() {
        return (FlexibleAdapter<?>) list().getAdapter();
    }

    /** The request IDs of the list's rows, in order. */
    private List<Integer> ids() {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // Rows of other item types are skipped, so ids() can differ from the adapter's item
            // count.
            if (adapter().getItem(i) instanceof MyServicesItem) {
                out.add(((MyServicesItem) adapter().getItem(i)).getId());
            }
        }
        return out;
    }

    /** A service of client Carl's on the server. */
    private void addService(int requestID, String serviceName) {
        JsonObject r = new JsonObject();
        r.addProperty("requestID", String.valueOf(requestID));
        r.addProperty("clientUserID", "201");
        r.addProperty("serviceName", serviceName);
        r.addProperty("frequency", 1);
        r.addProperty("startDate", "2024-06-03");
        // An empty worker and status 1 make the row show "Looking for a worker" with no "With"
        // line, as the paging test expects.
        r.addProperty("workerUserID", "");
        r.addProperty("workerFirstName", "");
        r.addProperty("requestStatus", 1);
        r.addProperty("isOngoing", false);
        host.server.list("quickRequests").add(r);
    }

    @Test
    public void clientSeesHerServicesAndATapOpensOne() {
        openMyServices("client");
        assertEquals("My services", ((TextView) host.find("txtTitle")).getText().toString());
        // Rows come newest first, in descending request ID.
        assertEquals(Arrays.asList(7004, 7003, 7002, 7001, 7000), ids());
        assertTrue(host.texts().containsAll(Arrays.asList("Shopping", "From " + MainScreenTest.day("2024-05-22"), "With Anna", "Cancelled",
                "Personal care", "From " + MainScreenTest.day("2024-05-20"), "Confirmed")));

        // With the order 7004, 7003, 7002, 7001, 7000, position 3 is request 7001, which the
        // started intent must carry.
        list().findViewHolderForAdapterPosition(3).itemView.performClick();
        host.settle();
        // host.started collects started intents; the last one is the intent from this tap.
        Intent started = host.started.get(host.started.size() - 1);
        assertEquals("com.fenlano.android.hayyloapp.activity.QuickRequestDetailActivity", started.getComponent().getClassName());
        assertEquals("7001", started.getStringExtra("key_request_id"));
    }

    @Test
    public void familySeesTheServicesOfHerCareRecipient() {
        openMyServices("family");
        assertEquals(Arrays.asList(7004, 7003, 7002, 7001, 7000), ids());
    }

    @Test
    public void aUserWithoutServicesSeesAnEmptyListAndCanStartANewRequest() {
        openMyServices("recipient");
        assertEquals(0, adapter().getItemCount());
        // Even with no rows, the new-request button is visible and leads to the care recipient's
        // details.
        assertEquals(View.VISIBLE, host.find("btnNewRequest").getVisibility());
        host.click("btnNewRequest");
        assertTrue(MainScreenTest.shown(host.current()) instanceof ConfirmCareRecipientDetailsFragment);
    }

    @Test
    public void laterPagesFollowTheLastRequestOfTheOneBeforeAndAServiceWithoutWorkerShowsItsStatus() {
        for (int id = 7101; id <= 7112; id++) {
            addService(id, "Cleaning " + id);
        }
        openMyServices("client"); // the list is laid out whole, so the second page loads as its first is shown
        // The twelve added requests come first, 7112 down to 7101, followed by the data's five, 17
        // rows across two pages.
        assertEquals(Arrays.asList(7112, 7111, 7110, 7109, 7108, 7107, 7106, 7105, 7104, 7103, 7102, 7101, 7004, 7003, 7002, 7001, 7000), ids());
        assertTrue(host.texts().containsAll(Arrays.asList("Cleaning 7112", "Looking for a worker")));
        // None of the added requests has a worker, and the client's own rows show no bare "With "
        // text either.
        assertFalse(host.texts().contains("With "));
    }

    /** A later page the server refuses ends its loading row; a list with no answer at all hides its progress. */
    @Test
    @SuppressWarnings("unchecked")
    public void aListThatFailsToLoadLeavesNoProgressShowing() throws Exception {
        for (int id = 7101; id <= 7106; id++) {
            addService(id, "Cleaning " + id); // eleven services: two pages
        }
        // Reads AppFrontServer's private handlers map by reflection to keep the registered
        // quick_request_list handler, so the replacement can pass first-page calls on to it.
        Field handlers = AppFrontServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        Handler firstPage = ((Map<String, Handler>) handlers.get(host.server)).get("quick_request_list");
        host.server.on("quick_request_list", call -> {
            // Only a later page is requested with a requestID parameter, so the first page is
            // answered normally and the second fails.
            if (call.param("requestID") != null) {
                throw call.error("The next page could not be loaded.");
            }
            return firstPage.handle(call);
        });
        openMyServices("client");
        assertTrue(host.texts().contains("The next page could not be loaded."));
        // android:button1 is the error dialog's positive button; afterwards the ten first-page
        // rows remain and no extra row is left in the adapter.
        host.click("android:button1");
        assertEquals(10, ids().size());
        assertEquals(10, adapter().getItemCount());

        MainActivity main = (MainActivity) host.current();
        assertTrue(host.tap("Personal care") instanceof QuickRequestDetailActivity);
        // Once the server is stopped, the reload that happens on returning gets no answer at all.
        host.server.stop();
        assertTrue(host.back() == main); // the list reloads as it shows again
        // Even with no answer, the main activity's progress bar ends hidden.
        assertEquals(View.GONE, main.progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheServersChanges() {
        openMyServices("client");
        // The new request is added after the list has loaded, so only the refresh can show it.
        addService(7005, "Gardening");
        MainActivity main = (MainActivity) host.current();
        // The refreshing indicator is switched on by hand and onRefresh is called directly on the
        // shown fragment; settle lets the reload finish before the checks.
        main.showRefreshing();
        ((MyServicesFragment) MainScreenTest.shown(main)).onRefresh();
        host.settle();
        assertFalse(main.isShowingRefreshing());
        assertEquals(Arrays.asList(7005, 7004, 7003, 7002, 7001, 7000), ids());
    }
}
