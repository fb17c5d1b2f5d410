/*
 * Robolectric tests that sign in as the worker, client or family user and drive the feed's Tasks
 * tab, a task's detail, the new-task form and a shift's task list through Host. After each action
 * they check the shiftTasks records on Host's server. openTasks puts the screen on the Tasks tab
 * and dismisses the feed's introduction dialog when it appears. waitSeconds moves the main
 * looper's clock so timed popups close before the next step. Each test gets its own Host from
 * setUp and stops it in tearDown.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.fenlano.android.hayyloapp.activity.RequestDetailActivityWorkerNewFlow;
import com.fenlano.android.hayyloapp.activity.ShiftTasksActivity;
import com.fenlano.android.hayyloapp.adapter.items.ScheduleItem;
import com.google.gson.JsonObject;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The feed's tasks and a shift's tasks: take, complete, like, comment, create, delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedTasksTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in and opens the feed's tasks. */
    private void openTasks(String userName) {
        MainScreenTest.signIn(host, userName);
        host.click("menu_feed");
        // The introduction dialog may or may not appear, so it is dismissed only when one is up.
        if (host.dialog() != null) {
            host.tap("Show me the feed");
        }
        host.click("txtTabTasks");
    }

    /** Lets the screen's timers run: the success popups stay up three seconds. */
    private void waitSeconds(int seconds) {
        // idleFor advances the main looper's clock, so delayed posts such as a popup's dismissal
        // run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    /**
     * This reads the server's current record, so assertions see what the screen actually sent.
     */
    private JsonObject task(String taskID) {
        return host.server.find("shiftTasks", "taskID", taskID);
    }

    @Test
    public void workerTakesATaskCommentsOnItAndCreatesOne() {
        openTasks("worker");
        host.tap("Pick up Carl's prescription");
        assertTrue(host.texts().contains("Nobody has taken this task yet."));
        host.tap("I'll do it");
        assertTrue(host.texts().contains("The task is yours. Thank you!"));
        // Four seconds outlast the three-second popup, so the next tap reaches the list behind it.
        waitSeconds(4);
        assertEquals("2", task("601").get("taskStatus").getAsString());
        // 101 is the worker's user id, the same id the assignments tests add to appliedUserIDs.
        assertEquals("101", task("601").get("assignedUserID").getAsString());

        host.tap("Pick up Carl's prescription");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Taken by Anna Walker", "Complete")));
        host.click("lnComment");
        host.type("edtMessage", "I'll bring it on Sunday");
        host.click("ibMessage");
        assertEquals("I'll bring it on Sunday", task("601").getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(host.texts().contains("I'll bring it on Sunday"));
        host.click("ivBack");
        // Back on the detail, the comment count has gone up by the one comment just sent.
        assertTrue(host.texts().contains("Comment (1)"));
        host.click("ivBack");

        host.click("btnAddTask"); // all clients shown: he picks the task's client first
        host.tap("Carl Client");
        // With the client chosen, the second click opens the form itself.
        host.click("btnAddTask");
        host.type("edtContent", "Buy milk");
        host.click("txtDate");
        // host.type sets the date picker from an ISO date, here tomorrow.
        host.type("android:datePicker", LocalDate.now().plusDays(1).toString());
        host.click("android:button1");
        host.click("txtDate");
        host.click("android:button3"); // whenever, after all
        host.click("btnAddTask");
        JsonObject created = host.server.find("shiftTasks", "taskContent", "Buy milk");
        assertEquals("201", created.get("clientUserID").getAsString());
        assertEquals("1", created.get("taskStatus").getAsString());
        // The neutral button cleared the chosen date, so the task is created with an empty
        // taskDate rather than tomorrow's.
        assertEquals("", created.get("taskDate").getAsString());
        assertTrue(host.texts().contains("Buy milk"));
    }

    @Test
    public void aTaskPostedFromTheFeedTabClosesItsSentDialog() {
        MainScreenTest.signIn(host, "worker");
        host.click("menu_feed"); // the Tasks tab is not opened
        host.click("layoutSocialPost");
        host.click("txtCustomer");
        host.tap("Carl Client");
        host.type("edtShare", "Bring the bins in");
        host.click("taskField");
        host.click("ivBack");
        host.click("btnPostIt");
        host.click("btnPostIt");
        waitSeconds(4);
        // The message lists the visible texts, so a failure shows which dialog stayed up.
        assertNull(host.texts().toString(), host.dialog());
        assertEquals("201", host.server.find("shiftTasks", "taskContent", "Bring the bins in").get("clientUserID").getAsString());
        host.click("txtTabTasks");
        assertTrue(host.texts().contains("Bring the bins in"));
    }

    @Test
    public void onlyWhoTookATaskCompletesItAndACompletedTaskLeavesTheList() {
        openTasks("client");
        host.tap("Water the tomatoes"); // Fiona took it
        assertTrue(host.texts().contains("Taken by Fiona Family"));
        // The client did not take this task, so the button she sees must be disabled.
        assertFalse(host.find("btnPostIt").isEnabled());
        host.click("ivBack");

        // Clearing the stored login lets openTasks sign in again as the family user on the same
        // Host.
        host.app.getSharedPreferences("login_user", 0).edit().clear().commit();
        openTasks("family");
        host.tap("Water the tomatoes");
        host.tap("Complete");
        assertEquals("3", task("602").get("taskStatus").getAsString());
        waitSeconds(4);
        assertFalse(host.texts().contains("Water the tomatoes"));
    }

    @Test
    public void aTaskSomeoneElseTookMeanwhileIsNotTakenAgain() {
        openTasks("family");
        host.tap("Pick up Carl's prescription");
        // The record changes after the detail has opened, so the screen's copy is stale when the
        // tap comes.
        task("601").addProperty("taskStatus", "2");
        task("601").addProperty("assignedUserID", 201);
        host.tap("I'll do it");
        assertTrue(host.texts().contains("Someone has already taken this task."));
        // The other user's assignment survives the tap.
        assertEquals("201", task("601").get("assignedUserID").getAsString());
    }

    @Test
    public void theLikeTogglesAndWhoPostedATaskDeletesIt() {
        openTasks("family");
        host.tap("Pick up Carl's prescription");
        host.click("lnLike");
        assertEquals("[301]", task("601").getAsJsonArray("likes").toString());
        host.click("lnLike");
        assertEquals("[]", task("601").getAsJsonArray("likes").toString());
        host.click("ivBack");

        // host.click is expected to throw while the delete action is covered, and the swipe below
        // uncovers it.
        assertThrows(IllegalStateException.class, () -> host.click("txtDelete")); // under its row
        host.swipe("Pick up Carl's prescription");
        host.click("txtDelete");
        host.click("android:button1");
        assertNull(task("601"));
        assertFalse(host.texts().contains("Pick up Carl's prescription"));
    }

    @Test
    public void workerTakesAShiftsTaskFromTheVisitDetail() {
        Activity main = MainScreenTest.signIn(host, "worker");
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        FlexibleAdapter adapter = (FlexibleAdapter) rv.getAdapter();
        // Schedule rows are searched for S1001 and scrolled to first, because
        // findViewHolderForAdapterPosition is null for rows that are not laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ScheduleItem && "S1001".equals(((ScheduleItem) adapter.getItem(i)).getId())) {
                rv.scrollToPosition(i);
                host.settle();
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        assertTrue(host.settle() instanceof RequestDetailActivityWorkerNewFlow);
        assertTrue(host.click("ivVisitDetails") instanceof ShiftTasksActivity);
        assertTrue(host.texts().contains("Check Carl has taken his tablets"));
        assertFalse("complete", host.texts().contains("Make the bed"));
        host.tap("Help Carl with his morning shower");
        host.tap("I'll do it");
        waitSeconds(4);
        assertEquals("2", task("T501").get("taskStatus").getAsString());
    }
}
