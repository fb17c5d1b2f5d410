/*
 * Tests the worker's two message threads, a shift's and a request's, opened by tapping their
 * notifications against Host's in-memory server. setUp signs the worker in before each test.
 * openNotification finds the notification row by its message text and taps it. shown scrolls
 * through every row so each view holder exists before its text is read. records filters the
 * server's lists so a test can check what a send stored. The last test adds twelve extra messages
 * to force a second, older page.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.ShiftMessegesActivity;
import com.fenlano.android.hayyloapp.activity.WorkerMessegesActivity;
import com.fenlano.android.hayyloapp.adapter.items.NotificationItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import start.Host;

/** A shift's messages and a request's messages: read the thread, send, older pages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        assertTrue(MainScreenTest.signIn(host, "worker") instanceof MainActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the notification of that message from the menu's Notifications, as the user does. */
    private void openNotification(String message) {
        host.click("menu_notification");
        RecyclerView list = (RecyclerView) host.find("recyclerview");
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        // Walks the adapter rather than the views, because rows off screen have no view holder; a
        // row matches on its notification's message text.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof NotificationItem
                    && message.equals(((NotificationItem) adapter.getItem(i)).getData().getMessage())) {
                // Scrolling and settling make the holder at position i exist before it is clicked.
                list.scrollToPosition(i);
                host.settle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                host.settle();
                return;
            }
        }
        // Reached only when no notification row carries that message.
        throw new AssertionError("no row " + message);
    }

    private RecyclerView list() {
        return (RecyclerView) host.find("recyclerView");
    }

    /** The text (view textId) of row i, which must be on screen. */
    private String row(int i, String textId) {
        // Resolves the view ID from its name at run time, so callers pass names such as
        // "txtMessage" instead of R constants.
        int id = host.app.getResources().getIdentifier(textId, "id", host.app.getPackageName());
        return ((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /** The texts of all message rows, top to bottom (scrolls through them: no older page may be left). */
    private List<String> shown(String textId) {
        List<String> out = new ArrayList<>();
        // The item count is read again on each pass, and each row is scrolled to and settled
        // before its text is read.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            list().scrollToPosition(i);
            host.settle();
            out.add(row(i, textId));
        }
        return out;
    }

    private List<JsonObject> records(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : host.server.list(list)) {
            // Keeps, in the list's order, the records whose field read as a string equals value,
            // so last returns the most recently appended one.
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject last(List<JsonObject> records) {
        // Takes the final element; an empty list makes get throw.
        return records.get(records.size() - 1);
    }

    @Test
    public void workerReadsAndAnswersAShiftsMessagesFromTheNotification() {
        openNotification("New message on your shift with Carl Client"); // type 73
        assertTrue(host.current() instanceof ShiftMessegesActivity);
        // The action bar shows the service, the shift's day and its hours. The day comes from
        // MainScreenTest.day, so the data's 2026-12-17 appears as today.
        assertEquals("Personal care - " + MainScreenTest.day("2026-12-17", "EEE d MMM yyyy") + ", 9:00am - 11:00am", ((TextView) host.find("txtNoteActionBar")).getText().toString());
        assertEquals(List.of("Hi Carl, I'll be there at 9 tomorrow.", "Thanks Anna, the side door will be open.",
                "Could you bring the shopping list?"), shown("txtMessage"));
        // the newest was reported read: the schedule's unread mark is gone
        assertTrue(host.server.find("shiftMessages", "messageID", "5003").toString().contains("\"101\""));
        // Opening the thread also resets the shift's unread count on the server.
        assertEquals(0, host.server.find("shifts", "shiftID", "S1001").get("messageUnread").getAsInt());

        host.type("edtMessage", "Yes, I'll bring it.");
        host.click("ivSend");
        // A send appends to shiftMessages, so the last record for S1001 is the one just sent.
        JsonObject sent = last(records("shiftMessages", "shiftID", "S1001"));
        assertEquals("Yes, I'll bring it.", sent.get("message").getAsString());
        // The message is stored under the signed-in worker's user ID.
        assertEquals("101", sent.get("userID").getAsString());
        List<String> texts = shown("txtMessage");
        assertEquals(4, texts.size());
        assertEquals("Yes, I'll bring it.", texts.get(3));
        // After sending, the input field is emptied and the thread shows the new message as its
        // fourth row.
        assertEquals("", ((TextView) host.find("edtMessage")).getText().toString());
    }

    @Test
    public void workerReadsAndAnswersARequestsMessagesFromTheNotification() {
        openNotification("Carl Client sent you a message"); // type 4
        assertTrue(host.current() instanceof WorkerMessegesActivity);
        // In a request's thread the message text sits in the txtName view of each row.
        assertEquals(List.of("Are you free for my morning care?"), shown("txtName"));

        host.type("edtMessage", "Yes, from 9.");
        host.click("ivSend");
        JsonObject sent = last(records("requestMessages", "requestID", "9001"));
        assertEquals("Yes, from 9.", sent.get("message").getAsString());
        assertEquals("101", sent.get("userID").getAsString());
        // The reply is addressed to user 201, the client Carl in the server's data.
        assertEquals("201", sent.get("toUserID").getAsString());
        assertEquals(List.of("Are you free for my morning care?", "Yes, from 9."), shown("txtName"));
    }

    @Test
    public void scrollingToTheTopLoadsTheOlderPageAndAnEmptyMessageIsNotSent() {
        // Twelve notes from user 201 are added with times 08:11 to 08:22 today. With the three
        // messages already in the data, the thread holds fifteen.
        for (int i = 1; i <= 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("messageID", String.valueOf(5100 + i));
            m.addProperty("shiftID", "S1001");
            m.addProperty("userID", "201");
            m.addProperty("message", "Note " + i);
            m.addProperty("postDate", java.time.LocalDate.now() + " 08:" + (10 + i));
            m.add("readUserIDs", new com.google.gson.JsonArray());
            host.server.list("shiftMessages").add(m);
        }
        openNotification("New message on your shift with Carl Client");
        // The first page holds only the ten newest messages, Note 3 to Note 12, so position 9 is
        // Note 12.
        assertEquals(10, list().getAdapter().getItemCount());
        assertEquals("Note 12", row(9, "txtMessage"));

        // Scrolling to the top loads the older page, adding the remaining five: the three data
        // messages and Notes 1 and 2, for fifteen rows in all.
        list().scrollToPosition(0);
        host.settle();
        List<String> texts = shown("txtMessage");
        assertEquals(15, texts.size());
        assertEquals(List.of("Hi Carl, I'll be there at 9 tomorrow.", "Thanks Anna, the side door will be open.",
                "Could you bring the shopping list?", "Note 1", "Note 2", "Note 3"), texts.subList(0, 6));

        int before = host.server.list("shiftMessages").size();
        // The field is empty here, so the send shows a toast and the server's message count stays
        // the same.
        host.click("ivSend");
        assertEquals("Please input message", ShadowToast.getTextOfLatestToast());
        assertEquals(before, host.server.list("shiftMessages").size());
    }
}
