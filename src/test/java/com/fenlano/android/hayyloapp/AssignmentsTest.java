/*
 * Robolectric tests that drive the assignments screen as the worker through Host. Host signs in,
 * clicks views, settles and records started intents. Its server holds JSON request records that
 * tests change before the screen reloads. Helpers find the AssignmentsFragment in main_content,
 * then each tab's TabsAssignmentFragment by its tab type, and read the request ids its
 * FlexibleAdapter holds, in display order. Each test builds a new Host in setUp and stops it in
 * tearDown.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.adapter.items.AssignmentItem;
import com.fenlano.android.hayyloapp.fragment.AssignmentsFragment;
import com.fenlano.android.hayyloapp.fragment.TabsAssignmentFragment;
import com.fenlano.android.hayyloapp.util.Constants;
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
import org.robolectric.shadows.ShadowActivity;
import start.Host;

/** The worker's requests in the assignments tabs, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest {
    /**
     * This is compared with the component of the intent a request click starts, so renaming that
     * activity breaks these checks.
     */
    private static final String DETAIL = "com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorker";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The worker signs in, skips the email step and opens Assignments from the menu. */
    private Activity openAssignments() {
        // This reuses MainScreenTest's sign-in, and the Activity returned by the menu click is
        // treated as the main screen hosting the fragment.
        MainScreenTest.signIn(host, "worker");
        return host.click("menu_assignments");
    }

    private static AssignmentsFragment assignments(Activity main) {
        return (AssignmentsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static RecyclerView list(Activity main, int tabType) {
        // The tabs are searched in the assignments fragment's child fragment manager, not the
        // activity's. A tab not yet created has no match, and the AssertionError then names its
        // type.
        for (Fragment f : assignments(main).getChildFragmentManager().getFragments()) {
            if (f instanceof TabsAssignmentFragment && ((TabsAssignmentFragment) f).getTabType() == tabType) {
                // getView is null until the tab's view has been created, so both tabs must already
                // be built when this runs.
                return f.getView().findViewById(R.id.rvRequests);
            }
        }
        throw new AssertionError("no tab " + tabType);
    }

    /** The ids of the requests a tab lists, in order. */
    private static List<String> requestIds(Activity main, int tabType) {
        // This reads the adapter rather than the visible rows, so items scrolled off screen count
        // too. Every item is cast to AssignmentItem, so any other item type would throw.
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list(main, tabType).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(((AssignmentItem) adapter.getItem(i)).getId());
        }
        return ids;
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.request_pagers);
    }

    @Test
    public void workerSeesHisRequestsInTheTabsAndOneOpensItsDetail() {
        Activity main = openAssignments();
        assertTrue(assignments(main) != null);
        assertEquals("Assignments", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Open requests", tabs.getTabAt(0).getText());
        assertEquals("My assignments", tabs.getTabAt(1).getText());
        // open requests he has not applied to; his applications and assignments, none cancelled or another's
        assertEquals(Arrays.asList("9001", "9003", "9012", "9013"), requestIds(main, TabsAssignmentFragment.OPEN_REQUESTS));
        assertEquals(Arrays.asList("9002", "9004", "9007", "9008", "9009", "9010"), requestIds(main, AssignmentsFragment.MY_ASSIGNMENT));
        assertTrue(host.texts().containsAll(Arrays.asList("Personal care", "Carl Client",
                MainScreenTest.day("2024-05-20", "EEE d MMM yyyy") + ", 9:00am - 11:00am", "12 Harbour Street, Sydney", "Gardening", "Dora Daniels")));
        // The Cleaning text must not be drawn by either tab, which matches the exclusions checked
        // above.
        assertFalse(host.texts().contains("Cleaning"));

        // findViewHolderForAdapterPosition is null for a row that is not laid out, so the first
        // open request must be on screen for this click.
        list(main, TabsAssignmentFragment.OPEN_REQUESTS).findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        // The newest entry in host.started must be the intent this click produced, so nothing else
        // may start an activity in between.
        Intent detail = host.started.get(host.started.size() - 1);
        assertEquals(DETAIL, detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("key_request_id"));
        assertEquals("view_request_detail", detail.getStringExtra("key_view_id"));
        // The detail has to be started for a result with KEY_REQUEST_CODE, because the next test
        // feeds that result back to the main screen.
        assertEquals(Constants.KEY_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backFromAnApplicationTheWorkerSeesItInHisAssignments() {
        Activity main = openAssignments();
        list(main, TabsAssignmentFragment.OPEN_REQUESTS).findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        // a result without the detail's view id changes nothing
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        host.settle();
        // A cancelled result without extras leaves the pager on its first tab.
        assertEquals(0, pager(main).getCurrentItem());

        // the detail applied to 9001 and answers as Navigator.openRequestDetailWorkerResult(activity) does
        host.server.find("requests", "requestID", "9001").getAsJsonArray("appliedUserIDs").add("101");
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("key_view_id", "view_request_detail"));
        host.settle();
        // The current item equals MY_ASSIGNMENT, so that constant is also the tab's index in the
        // pager. After the reload, 9001 leaves the open list and heads the assignments list.
        assertEquals(AssignmentsFragment.MY_ASSIGNMENT, pager(main).getCurrentItem());
        assertEquals(Arrays.asList("9001", "9002", "9004", "9007", "9008", "9009", "9010"), requestIds(main, AssignmentsFragment.MY_ASSIGNMENT));
        assertEquals(Arrays.asList("9003", "9012", "9013"), requestIds(main, TabsAssignmentFragment.OPEN_REQUESTS));
    }

    @Test
    public void pullToRefreshShowsTheServersChangesAndAnEmptyTabSaysSo() {
        Activity main = openAssignments();
        for (String assigned : new String[] {"9002", "9007", "9008", "9009", "9010"}) {
            // These server changes are made after the first load, so the tabs can show them only
            // if onRefresh fetches the requests again.
            host.server.find("requests", "requestID", assigned).addProperty("requestStatus", 5);
        }
        // remove(0) drops the first entry of 9004's appliedUserIDs, and 9004 is then expected back
        // in the open list.
        host.server.find("requests", "requestID", "9004").getAsJsonArray("appliedUserIDs").remove(0);
        ((BaseFragmentActivity) main).showRefreshing();
        assignments(main).onRefresh();
        host.settle();
        assertFalse(((BaseFragmentActivity) main).isShowingRefreshing());
        assertEquals(Arrays.asList("9001", "9003", "9004", "9012", "9013"), requestIds(main, TabsAssignmentFragment.OPEN_REQUESTS));
        // The emptied assignments tab hides its RecyclerView and shows its empty message, while
        // the open tab, which still has items, must not show its own.
        assertEquals(View.GONE, list(main, AssignmentsFragment.MY_ASSIGNMENT).getVisibility());
        assertTrue(host.texts().contains("You have no assignments."));
        assertFalse(host.texts().contains("There are no open requests."));
    }

    @Test
    public void mainScreenOpenedOnARequestOpensItsDetailOnce() {
        openAssignments();
        // This intent asks MainActivity to open assignments and then the detail of request 9002.
        Intent intent = new Intent(host.app, MainActivity.class)
                .putExtra(Navigator.KEY_MENU_TAG, "menu_assignments")
                .putExtra("key_view_id", "view_request_detail")
                .putExtra("key_request_id", "9002");
        // Counting before the launch lets the test check that exactly one activity, the detail, is
        // started.
        int started = host.started.size();
        host.launch(MainActivity.class, intent);
        assertEquals(started + 1, host.started.size());
        assertEquals(DETAIL, host.started.get(started).getComponent().getClassName());
        assertEquals("9002", host.started.get(started).getStringExtra("key_request_id"));
        Activity main = host.back(); // from the detail, on top of the main screen
        // Returning from the detail must not start a second one, and the checks below confirm the
        // main screen's intent no longer carries either extra.
        assertEquals(started + 1, host.started.size());
        assertFalse(main.getIntent().hasExtra("key_view_id"));
        assertFalse(main.getIntent().hasExtra("key_request_id"));
    }
}
