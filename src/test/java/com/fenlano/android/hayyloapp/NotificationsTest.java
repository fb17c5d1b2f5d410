/*
 * Robolectric tests drive the app through a Host, which signs in, clicks, taps and settles,
 * against a fake server whose JSON records the tests both read and change. Each test signs in as
 * one seeded user and opens the notifications list from the menu. It then taps rows by their
 * message text and checks the server's isRead flag, the unread count on screen, and either the
 * last activity started or the fragment now filling the main content. The helpers read the list
 * through its FlexibleAdapter, and tap pages further down before searching. setUp makes a new Host
 * for each test and tearDown stops it.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.adapter.items.NotificationHeaderItem;
import com.fenlano.android.hayyloapp.adapter.items.NotificationItem;
import com.fenlano.android.hayyloapp.fragment.AssignmentsFragment;
import com.fenlano.android.hayyloapp.fragment.NotificationsFragment;
import com.fenlano.android.hayyloapp.fragment.PostDetailFragment;
import com.fenlano.android.hayyloapp.fragment.ScheduleFragment;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import start.Host;

/** The notifications list, marking one read, and where each type of notification leads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Prefix joined to the short names given to assertStarted, so "QuickRequestDetailActivity"
     * must match the started component's full class name.
     */
    private static final String APP = "com.fenlano.android.hayyloapp.activity.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Changed before any sign-in, so each test that later signs in as worker is served the
        // altered user record.
        host.server.find("users", "userName", "worker").addProperty("isUserAddProfile", false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void signIn(String userName) {
        // A sign-in that lands anywhere but MainActivity fails here rather than at a later cast.
        assertTrue(MainScreenTest.signIn(host, userName) instanceof MainActivity);
    }

    /** Opens Notifications from the main screen's menu, as the user does. */
    private NotificationsFragment openNotifications() {
        // Return to the main screen first, because the previous tap may have left a detail
        // activity or a dialog on top, and menu_notification is clicked there.
        backToMain();
        host.click("menu_notification");
        Fragment f = shown();
        // Asserting before the cast turns a wrong fragment into an assertion failure instead of a
        // ClassCastException.
        assertTrue(f instanceof NotificationsFragment);
        return (NotificationsFragment) f;
    }

    /** Back from a screen or a dialog (a task's or a post's detail) a notification opened, if the app has built it. */
    private void backToMain() {
        // Both conditions matter: the post detail sits as a dialog over MainActivity, so being on
        // MainActivity alone is not enough to stop pressing back.
        while (!(host.current() instanceof MainActivity) || host.dialog() != null) {
            host.back();
        }
    }

    private Fragment shown() {
        FragmentActivity a = (FragmentActivity) host.current();
        // A fragment can sit in either container, so the outer one is checked first and
        // main_content is the fallback; the result is null if neither holds one.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main_content_outside_nestedscrollview);
        return f != null ? f : a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private RecyclerView list() {
        return (RecyclerView) host.find("recyclerview");
    }

    private FlexibleAdapter<?> adapter() {
        return (FlexibleAdapter<?>) list().getAdapter();
    }

    /** The messages of the list's rows, in order. */
    private List<String> messages() {
        List<String> out = new ArrayList<>();
        // Header rows are skipped, so an index into the returned list counts messages only, not
        // adapter positions.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            if (adapter().getItem(i) instanceof NotificationItem) {
                out.add(((NotificationItem) adapter().getItem(i)).getData().getMessage());
            }
        }
        return out;
    }

    /** Taps the row of that message, scrolled into view first (loading later pages if need be). */
    private Activity tap(String message) {
        // Scrolls to the last row to make the list load its next page, then stops when the message
        // appears, once 20 messages are loaded, or when a scroll adds nothing; the worker's list,
        // for example, grows from 10 to 11 on one scroll.
        while (!messages().contains(message) && messages().size() < 20) {
            int size = messages().size();
            list().scrollToPosition(adapter().getItemCount() - 1);
            host.settle();
            if (messages().size() == size) {
                break;
            }
        }
        // Adapter positions are searched here, not messages() indexes, because header items take
        // positions of their own.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            if (adapter().getItem(i) instanceof NotificationItem
                    && message.equals(((NotificationItem) adapter().getItem(i)).getData().getMessage())) {
                // Scrolling first binds the row, since findViewHolderForAdapterPosition gives null
                // for a position with no bound view.
                list().scrollToPosition(i);
                host.settle();
                list().findViewHolderForAdapterPosition(i).itemView.performClick();
                return host.settle();
            }
        }
        // Reached only when paging ended without the message appearing.
        throw new AssertionError("no row " + message);
    }

    private int isRead(int notificationID) {
        // Read from the server's record, looked up by the id as a string, so it shows what the app
        // sent rather than what it drew.
        return host.server.find("notifications", "notificationID", String.valueOf(notificationID)).get("isRead").getAsInt();
    }

    private int unreadOnScreen() {
        // The count the current activity holds, checked alongside the menu's "Notifications (n)"
        // text.
        return ((BaseFragmentActivity) host.current()).getNumberNotification();
    }

    /** The app's activity started last (built or not yet): its class name and extras. */
    private Intent lastStarted() {
        return host.started.get(host.started.size() - 1);
    }

    private void assertStarted(String activity, String key, String value) {
        // Checks one string extra as well as the class, so a right screen opened on the wrong
        // record fails.
        assertEquals(APP + activity, lastStarted().getComponent().getClassName());
        assertEquals(value, lastStarted().getStringExtra(key));
    }

    @Test
    public void clientOpensNotificationsFromTheMenuAndOneMarksReadAndOpensItsService() {
        signIn("client");
        openNotifications();
        // The seeded client has 7 notifications, 3 of them unread; reading notification 2001
        // should drop both the held count and the menu text to 2.
        assertEquals(7, messages().size());
        assertEquals("Anna Walker applied for your service", messages().get(0));
        assertTrue(host.texts().contains(MainScreenTest.day("2024-05-14", "EEEE d MMMM yyyy")));
        assertTrue(host.texts().contains("Anna Walker applied for your service"));
        assertEquals("Notifications (3)", ((TextView) host.find("menu_notification")).getText().toString());
        assertEquals(3, unreadOnScreen());

        tap("Anna Walker applied for your service");
        assertEquals(1, isRead(2001));
        assertStarted("QuickRequestDetailActivity", "key_request_id", "7003");
        backToMain();
        assertEquals(2, unreadOnScreen());
        assertEquals("Notifications (2)", ((TextView) host.find("menu_notification")).getText().toString());
    }

    /** Opened in a new main screen from another screen's menu, the subtitle shows the count once it arrives. */
    @Test
    public void aNewMainScreenOnTheNotificationsShowsTheUnreadCount() {
        signIn("client");
        host.click("menu_services");
        host.tap("Cleaning");
        host.click("menu_notification");
        assertTrue(host.current() instanceof MainActivity);
        // "3 unread" is the same count of the client's 3 unread notifications, arriving after the
        // new MainActivity is built.
        assertEquals("3 unread", ((TextView) host.find("txtSubTitle")).getText().toString());
    }

    @Test
    public void aReadRowLosesItsDotAndStaysReadOnReopening() {
        signIn("family");
        openNotifications();
        // The dot must go when the row is read, stay gone after the list is rebuilt, and leave the
        // family's one other unread row marked, which gives an unread count of 1.
        assertEquals(View.VISIBLE, dot("A worker was found for Carl's service"));
        tap("A worker was found for Carl's service");
        backToMain();
        assertEquals(View.INVISIBLE, dot("A worker was found for Carl's service"));
        assertEquals(1, isRead(3001));
        openNotifications();
        assertEquals(View.INVISIBLE, dot("A worker was found for Carl's service"));
        assertEquals(View.VISIBLE, dot("Carl's visit was rescheduled"));
        assertEquals(1, unreadOnScreen());
    }

    /** The visibility of the unread dot on the row of that message. */
    private int dot(String message) {
        RecyclerView rv = list();
        // Only attached child views are searched, so the row must be on screen; a row scrolled off
        // fails with "no row" even if it is in the adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView text = row.findViewById(R.id.txtMessage);
            if (text != null && message.equals(text.getText().toString())) {
                return row.findViewById(R.id.viewUnread).getVisibility();
            }
        }
        throw new AssertionError("no row " + message);
    }

    @Test
    public void pagesLoadAsTheListScrollsAndADaySpanningTwoPagesKeepsOneHeader() {
        signIn("worker");
        openNotifications();
        // The first page holds 10 messages; one scroll to the end loads an 11th.
        assertEquals(10, messages().size());
        list().scrollToPosition(adapter().getItemCount() - 1);
        host.settle();
        assertEquals(11, messages().size());
        assertEquals("Your request was confirmed", messages().get(10));
        int headers = 0;
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // Headers are compared by equals against a new header for the same formatted day, so
            // the count is 1 only if the second page joined 2024-05-10's rows under the existing
            // header.
            if (new NotificationHeaderItem(MainScreenTest.day("2024-05-10", "EEEE d MMMM yyyy")).equals(adapter().getItem(i))) {
                headers++;
            }
        }
        assertEquals(1, headers);
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyText() {
        // The iterator's remove lets records of userID 401 be deleted while walking the server's
        // array, before the sign-in reads them.
        for (Iterator<JsonElement> it = host.server.list("notifications").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("userID").getAsInt() == 401) {
                it.remove();
            }
        }
        signIn("recipient");
        openNotifications();
        assertEquals(View.VISIBLE, host.find("empty_text").getVisibility());
        assertEquals(0, unreadOnScreen());
    }

    @Test
    public void workerTypesOpenTheirScreens() {
        signIn("worker");
        openNotifications();
        tap("You have a new request from Carl Client"); // 1
        assertStarted("RequestDetailActivityWorker", "key_request_id", "9001");
        openNotifications();
        tap("Carl Client sent you a message"); // 4, not a client
        assertStarted("WorkerMessegesActivity", "key_request_id", "9001");

        // The number of started intents is kept so the read-only type can be shown to start
        // nothing while still being marked read.
        int started = host.started.size();
        openNotifications();
        tap("Welcome to Hayylo"); // 26: read only
        assertEquals(1, isRead(1006));
        assertEquals(started, host.started.size());
        assertTrue(shown() instanceof NotificationsFragment);
    }

    @Test
    public void workerTypesShowTheirFragments() {
        signIn("worker");
        openNotifications();
        tap("New message on your shift with Carl Client"); // 73: schedule and the shift's messages
        assertStarted("ShiftMessegesActivity", "key_shift_id", "S1001");
        backToMain();
        assertTrue(shown() instanceof ScheduleFragment);

        openNotifications();
        tap("Your shift with Carl Client has changed"); // 41
        assertTrue(shown() instanceof ScheduleFragment);

        openNotifications();
        tap("You have new assignments"); // 47
        assertTrue(shown() instanceof AssignmentsFragment);

        openNotifications();
        tap("Fiona Family posted on the feed"); // 65
        assertTrue(shown() instanceof FeedFragment);

        openNotifications();
        tap("A task was given to you: pick up Carl's prescription"); // 64
        // The task notification shows a fragment whose arguments carry the view kind and task 601.
        Bundle args = shown().getArguments();
        assertEquals("menu_task_detail", args.getString("arg_kind_of_view"));
        assertEquals(601, args.getInt("key_task_id"));

        openNotifications();
        tap("Carl Client liked your post"); // 30: the post over the list
        // The post opens as a dialog fragment found by its tag, over the list, which is why
        // shown() still gives NotificationsFragment.
        PostDetailFragment post = (PostDetailFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("post_detail_dialog_fragment");
        assertNotNull(post);
        assertEquals("801", post.getArguments().getString(PostDetailFragment.ARG_SOCIAL_POST_ID));
        assertTrue(shown() instanceof NotificationsFragment);

        openNotifications();
        tap("A shift was cancelled"); // 52 without a shift: stays
        assertTrue(shown() instanceof NotificationsFragment);
    }

    @Test
    public void clientTypesOpenTheirScreens() {
        signIn("client");
        openNotifications();
        tap("Anna Walker accepted your service"); // 43, with the worker
        assertStarted("QuickRequestDetailActivity", "key_worker_user_id", "101");
        openNotifications();
        tap("Please rate your service"); // 28 with isRating: the detail opens the rating
        assertStarted("service_request.RatingActivity", "arg_serice_request_id", "9201");
        // Type 28 with rating starts two activities: the request detail second to last, carrying
        // push notification id 28, and the rating last.
        Intent detail = host.started.get(host.started.size() - 2);
        assertEquals(APP + "service_request.RequestDetailActivity", detail.getComponent().getClassName());
        assertEquals(28, detail.getIntExtra("key_push_notification_id", 0));
        openNotifications();
        tap("Time for your hip exercises"); // 31
        assertStarted("reminders.ReminderDetailActivity", "arg_reminder_id", "9301");
        assertEquals("Time for your hip exercises", lastStarted().getStringExtra("arg_reminder_title"));
        openNotifications();
        tap("Anna Walker posted an update"); // 67: the feed on the post
        assertEquals(802, shown().getArguments().getInt("post_detail_newfeed_social_id"));
    }

    @Test
    public void familyTypesOpenTheirScreens() {
        signIn("family");
        openNotifications();
        tap("Carl's service request was updated"); // 28 without isRating
        assertStarted("service_request.RequestDetailActivity", "arg_serice_request_id", "9201");
        // Without isRating the same type starts only the detail, and the push notification extra
        // is absent.
        assertFalse(lastStarted().hasExtra("key_push_notification_id"));
        openNotifications();
        tap("A worker was found for Carl's service"); // 46, family
        assertStarted("QuickRequestDetailActivity", "key_request_id", "7001");
        openNotifications();
        tap("Carl's visit was rescheduled"); // 53: the schedule, then the visit by its ids
        assertStarted("ServiceIntakeActivity", "key_shift_id", "S1001");
    }
}
