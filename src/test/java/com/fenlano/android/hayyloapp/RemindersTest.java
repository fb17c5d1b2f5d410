/*
 * Robolectric tests of reminders and reminder clients, driven as a user drives them. The tests
 * open a list from the menu, tap its rows, fill forms and press buttons, then check both the
 * screens and the Host's server data. A list row is read as the visible texts of a laid-out
 * RecyclerView child joined with " | ", so a reminder row reads like "Hip exercises | To do".
 * Pickers are turned through NumberPicker's private setter so that their listeners run, and media
 * taps are checked through the intents the app starts. The client tests cover deleting after a
 * confirmation, searching, who may add, the toolbar button that adds, and the add form itself.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.ImageDetailActivity;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.VideoDetailActivty;
import com.fenlano.android.hayyloapp.activity.reminders.AddClientActivity;
import com.fenlano.android.hayyloapp.activity.reminders.NewActivityActivity;
import com.fenlano.android.hayyloapp.activity.reminders.NewAppointmentActivity;
import com.fenlano.android.hayyloapp.activity.reminders.ReminderDetailActivity;
import com.fenlano.android.hayyloapp.activity.reminders.ReminderSelectActivity;
import com.fenlano.android.hayyloapp.activity.reminders.SelectTypeActivity;
import com.fenlano.android.hayyloapp.fragment.ClientsFragment;
import com.fenlano.android.hayyloapp.fragment.RemindersFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The reminders, a reminder's detail and media (photos full screen), marking it or chosen items complete, new appointments and activities with their pickers; reminder clients, adding one. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Created in setUp for every test and stopped in tearDown.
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

    /** Signs in and opens Reminders from the menu, as the user does. */
    private Activity openReminders(String userName) {
        // Signing in and then tapping the menu entry must leave the main activity showing the
        // reminders fragment.
        Activity main = MainScreenTest.signIn(host, userName);
        host.click("menu_reminder");
        assertTrue(MainScreenTest.shown(main) instanceof RemindersFragment);
        return main;
    }

    /** The texts of the list's rows, one string a row. */
    private static List<String> rows(Activity a) {
        // Only children the RecyclerView has laid out are counted, so rows scrolled out of view
        // are not in the result.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's texts are joined in view-tree order; for example, a name followed by a
            // status gives "Evening tablets | Complete".
            out.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /**
     * Walks the view tree depth first, collecting the text of each TextView it reaches, so hidden
     * labels drop out of the row strings.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A TextView that is not VISIBLE adds nothing; a TextView is never a ViewGroup, so it is
        // not searched further either way.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of the list that shows text. */
    private View row(String text) {
        // Searches the list on the activity now on top; the first row whose visible texts include
        // exactly this text wins, and if none does, the error lists every row on screen.
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(host.current()));
    }

    private Activity tap(View v) {
        // Clicks the view directly, then lets the host settle and returns the activity left on
        // top.
        v.performClick();
        return host.settle();
    }

    private JsonObject detail(String reminderID, String detailID) {
        // Finds the reminder by id in the server data, then walks its details array for the item
        // with the given detailID; an unknown item fails the test with that id.
        for (JsonElement e : host.server.find("reminders", "reminderID", reminderID).getAsJsonArray("details")) {
            if (e.getAsJsonObject().get("detailID").getAsString().equals(detailID)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(detailID);
    }

    private Intent lastStarted() {
        // The newest intent the app started, for screens the tests check by intent rather than by
        // what is on screen.
        return host.started.get(host.started.size() - 1);
    }

    @Test
    public void clientSeesHerRemindersFromTheMenu() {
        Activity main = openReminders("client");
        assertEquals(Arrays.asList("Hip exercises | To do", "Doctor's appointment | To do", "Evening tablets | Complete"),
                rows(main));
        // The counter under the list matches the three rows.
        assertEquals("3 reminder(s)", ((TextView) main.findViewById(R.id.btCountReminder)).getText().toString());
    }

    @Test
    public void theRecipientSeesHerOwnRemindersOnly() {
        // The recipient gets the same list screen with one reminder of her own and none of the
        // client's three.
        assertEquals(Arrays.asList("Morning exercises | To do"), rows(openReminders("recipient")));
    }

    @Test
    public void aReminderWithOneItemIsMarkedCompleteAtOnce() {
        openReminders("client");
        Activity detail = tap(row("Doctor's appointment"));
        assertTrue(detail instanceof ReminderDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Doctor's appointment", "Date Time", MainScreenTest.day("2024-05-20") + " 10:30",
                "Bring the list of your medicines.")));
        // This reminder has no media, so its pager frame is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.flViewPager).getVisibility());
        Activity main = host.click("btnMarkAsComplete");
        // Completing the single item is expected to set its detailStatus to 3 and return to the
        // list with the row marked Complete.
        assertEquals(3, detail("9303", "93031").get("detailStatus").getAsInt());
        assertTrue(main instanceof MainActivity);
        assertTrue(MainScreenTest.shown(main) instanceof RemindersFragment);
        assertTrue(rows(main).contains("Doctor's appointment | Complete"));
    }

    @Test
    public void chosenItemsAreMarkedComplete() {
        openReminders("client");
        Activity detail = tap(row("Hip exercises"));
        assertTrue(host.texts().containsAll(Arrays.asList("Next Reminder", "Tomorrow 08:00")));
        ViewPager pager = detail.findViewById(R.id.viewpager_default);
        // Two media pages for this reminder.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // The first page is a photo, so its play overlay is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.flPlay).getVisibility());
        tap(page); // the photos, full screen
        assertEquals("com.fenlano.android.hayyloapp.activity.ImageDetailActivity", lastStarted().getComponent().getClassName());
        // The full-screen viewer receives both photos in arg_image_list, not just the one tapped.
        assertEquals(2, ((List<?>) lastStarted().getSerializableExtra("arg_image_list")).size());
        host.back();
        // With more than one item, Mark as complete opens a list of the items to choose from
        // instead of completing them all.
        assertTrue(host.click("btnMarkAsComplete") instanceof ReminderSelectActivity);
        assertEquals(Arrays.asList("Knee lifts", "Side leg raises"), rows(host.current()));
        tap(row("Side leg raises"));
        Activity main = host.click("btnMarkAsComplete");
        // Only the chosen item goes to 3 while the other keeps 1, so the reminder's row still
        // reads To do.
        assertEquals(3, detail("9301", "93012").get("detailStatus").getAsInt());
        assertEquals(1, detail("9301", "93011").get("detailStatus").getAsInt());
        assertTrue(rows(main).contains("Hip exercises | To do"));
        tap(row("Hip exercises"));
        host.click("btnMarkAsComplete"); // one item left: completed at once
        // Counting the matching rows, rather than using contains, means a second copy of the
        // completed reminder's row would fail the check.
        assertEquals(1, rows(host.current()).stream().filter(r -> r.equals("Hip exercises | Complete")).count());
    }

    @Test
    public void aVideoPagePlaysItsVideo() throws Exception {
        openReminders("recipient");
        Activity detail = tap(row("Morning exercises"));
        View page = ((ViewPager) detail.findViewById(R.id.viewpager_default)).getChildAt(0);
        // The recipient's reminder has a video on its first page, so the play overlay shows and
        // tapping the page opens the video screen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.flPlay).getVisibility());
        assertTrue(tap(page) instanceof VideoDetailActivty);
        String video = lastStarted().getStringExtra(VideoDetailActivty.ARG_VIDEO_OBJ);
        assertTrue(video.endsWith("/files/reminder-morning-exercises.mp4"));
        // The test fetches the URL it was given and expects HTTP 200, so the file must really be
        // served at that address while the host runs.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(video).openConnection()).getResponseCode());
    }

    /** Turns a picker's wheel (a NumberPicker in the dialog on screen) to a value, telling its listener as a finger's turn does. */
    private void pick(String pickerId, int value) throws Exception {
        // NumberPicker.setValue does not call the value-change listener, so the private
        // setValueInternal is called with true as its notify flag; the value is the picker's own
        // value, such as 1 for :30 on the minute wheel.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        // setAccessible(true) is needed because the method is private.
        turn.invoke(host.find(pickerId), value, true);
    }

    private Activity openNewReminder(String type) {
        openReminders("client");
        // The floating button opens the type choice, and the view id of a type then opens that
        // type's form.
        assertTrue(host.click("fab") instanceof SelectTypeActivity);
        return host.click(type);
    }

    @Test
    public void clientAddsAnAppointmentWithItsDayTimeAndPlace() throws Exception {
        Activity form = openNewReminder("ivNextAppointment");
        assertTrue(form instanceof NewAppointmentActivity);
        host.type("edtName", "Dentist");
        host.click("edtDate");
        // button1 is the dialog's positive button; the date is confirmed as the picker opens.
        host.click("android:button1"); // the day the picker opens on: today
        // Hour 14 with minute value 1 is shown as "2:30 PM" and tagged as 14:30 with the day.
        pick("time_hour", 14);
        pick("time_minuter", 1); // :30
        host.click("android:button1");
        Date today = new Date();
        TextView date = form.findViewById(R.id.edtDate);
        // The label's day is built with the same DateUtils call on today's date, so the expected
        // text holds on any day the test runs.
        assertEquals(DateUtils.dateToStringSuffix(today, "EEE d'%s' MMM yyyy") + " 2:30 PM", date.getText().toString());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today);
        // The tag keeps the date as yyyy-MM-dd and the 24-hour time joined by "!"; the saved
        // record below holds the same parts joined by a space.
        assertEquals(day + "!14:30", date.getTag());
        host.type("edtPlace", "High Street Surgery");
        Activity main = host.click("btnSave");
        assertTrue(rows(main).contains("Dentist | To do"));
        JsonObject saved = host.server.find("reminders", "reminderName", "Dentist");
        assertEquals(day + " 14:30", saved.get("reminderDateTime").getAsString());
        assertEquals("High Street Surgery", saved.get("reminderInstruction").getAsString());
        // The saved record's clientID is expected to be 201, the same number the add-client test
        // expects as this client's userID.
        assertEquals(201, saved.get("clientID").getAsInt());
    }

    @Test
    public void clientAddsAnActivityOnChosenDaysAtATimeOfDay() throws Exception {
        Activity form = openNewReminder("ivActivity");
        assertTrue(form instanceof NewActivityActivity);
        host.type("edtName", "Walk in the garden");
        host.click("edtDays");
        // Days are ticked in the day list by their labels, and Done closes the list.
        host.tap("Mon");
        host.tap("Wed");
        host.click("btnDone");
        host.click("edtTime");
        // Value 2 on the time-of-day wheel is Evening, which the field shows as "6:00 PM".
        pick("timePicker", 2); // Evening
        host.click("android:button1");
        assertEquals(Arrays.asList("Walk in the garden", "Mon, Wed", "6:00 PM"), Arrays.asList(
                text(form, R.id.edtName), text(form, R.id.edtDays), text(form, R.id.edtTime)));
        // Days are tagged by number joined with "#": Mon is 1 and Wed is 3, which gives "1#3".
        assertEquals("1#3", ((TextView) form.findViewById(R.id.edtDays)).getTag());
        Activity main = host.click("btnSave");
        assertTrue(rows(main).contains("Walk in the garden | To do"));
        tap(row("Walk in the garden"));
        // The detail shows the next reminder as the chosen days followed by the time.
        assertTrue(host.texts().containsAll(Arrays.asList("Next Reminder", "Mon, Wed 6:00 PM")));
    }

    private static String text(Activity a, int id) {
        // The current text of the TextView with this id on the given activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The day picker starts from the field's days, and each tick rewrites the field's text and tag at once. */
    @Test
    public void theDayPickerWritesTheTickedDaysIntoTheField() {
        Activity form = openNewReminder("ivActivity");
        TextView days = form.findViewById(R.id.edtDays);
        host.click("edtDays");
        // The days are ticked out of order, Thu then Tue, yet the field lists them in week order,
        // "Tue, Thu", with the tag "2#4".
        host.tap("Thu");
        host.tap("Tue");
        assertEquals("Tue, Thu", days.getText().toString());
        assertEquals("2#4", days.getTag());
        host.back();
        host.click("edtDays");
        List<String> ticked = new ArrayList<>();
        // After reopening, the picker's rows are read as CheckedTextViews, and the ticked ones
        // must be exactly the two days already in the field.
        ViewGroup list = (ViewGroup) host.find("recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView day = (CheckedTextView) list.getChildAt(i);
            if (day.isChecked()) {
                ticked.add(day.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Tue", "Thu"), ticked);
        host.tap("Tue");
        host.tap("Thu");
        // Unticking every day empties the text and removes the tag entirely, rather than leaving
        // an empty string.
        assertEquals("", days.getText().toString());
        assertEquals(null, days.getTag());
    }

    /** A form is not sent until its pickers have filled it in; left as it opens, the time-of-day picker writes the midday it shows. */
    @Test
    public void aFormIsNotSentWithoutWhatItsPickersFillIn() {
        // Counted first so the end of the test can show that neither refused form added a
        // reminder.
        int reminders = host.server.list("reminders").size();
        Activity form = openNewReminder("ivActivity");
        host.type("edtName", "Stretches");
        host.click("btnSave");
        // Saving with only a name puts an error on the days field.
        assertEquals("Please choose the days and the time of day.", String.valueOf(((TextView) form.findViewById(R.id.edtDays)).getError()));
        host.click("edtTime");
        NumberPicker wheel = (NumberPicker) host.find("timePicker");
        // The wheel opens on Midday, its displayed value at the current index, and confirming it
        // unturned writes "12:00 PM".
        assertEquals("Midday", wheel.getDisplayedValues()[wheel.getValue()]);
        host.click("android:button1");
        assertEquals("12:00 PM", text(form, R.id.edtTime));
        // Back leaves the activity form for the type choice, where the appointment form is opened
        // next.
        host.back();
        form = host.click("ivNextAppointment");
        host.type("edtName", "Optician");
        host.click("btnSave");
        // An appointment without a date is refused the same way, with the error on the date field.
        assertEquals("Please choose the date and time.", String.valueOf(((TextView) form.findViewById(R.id.edtDate)).getError()));
        assertEquals(reminders, host.server.list("reminders").size());
    }

    @Test
    public void aReminderPhotoOpensFullScreenAtTheOneTapped() {
        openReminders("client");
        Activity detail = tap(row("Hip exercises"));
        ViewPager pager = detail.findViewById(R.id.viewpager_default);
        // Jumping to the second page without animation, then settling, puts that page in the pager
        // before it is tapped.
        pager.setCurrentItem(1, false);
        host.settle();
        Activity images = tap(pager.getChildAt(1));
        assertTrue(images instanceof ImageDetailActivity);
        // The full-screen viewer opens at the photo tapped, counting from 1, so the second of two
        // reads "2 of 2".
        assertEquals("2 of 2", text(images, R.id.txtPosition));
        ((ViewPager) images.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Moving the viewer's pager updates the position label at once.
        assertEquals("1 of 2", text(images, R.id.txtPosition));
    }

    @Test
    public void anotherUsersReminderIsRefused() {
        Activity main = MainScreenTest.signIn(host, "recipient");
        // The recipient opens reminder 9301, which belongs to the client, through Navigator
        // directly rather than from her list.
        Navigator.openHipExercisesActivity(main, "9301", "Time for your hip exercises");
        host.settle();
        assertTrue(host.texts().contains("Reminder not found."));
        // The refusal leaves the reminder's item at status 1.
        assertEquals(1, detail("9301", "93011").get("detailStatus").getAsInt());
    }

    /** Opens the reminder clients on the main screen, as the main screen does for their tag. */
    private Activity openClients(String userName) {
        Activity main = MainScreenTest.signIn(host, userName);
        // Opens the main activity again with the clients tag instead of tapping a menu entry;
        // settling returns the new main activity.
        Navigator.openMainActivityAgain(main, "menu_clients");
        main = host.settle();
        assertTrue(MainScreenTest.shown(main) instanceof ClientsFragment);
        return main;
    }

    @Test
    public void workerDeletesAReminderClientAfterConfirming() {
        Activity main = openClients("worker");
        assertEquals(Arrays.asList("Carl Client", "Rita Recipient"), rows(main));
        // A worker gets no add button on this list.
        assertEquals(View.GONE, main.findViewById(R.id.ivAddClient).getVisibility());
        tap(row("Rita Recipient").findViewById(R.id.ivDelete));
        // No on the confirmation keeps both rows; Yes then removes the row and the server record
        // for client 401.
        host.click("btnNo");
        assertEquals(2, rows(main).size());
        tap(row("Rita Recipient").findViewById(R.id.ivDelete));
        host.click("btnYes");
        assertEquals(Arrays.asList("Carl Client"), rows(main));
        assertEquals(null, host.server.find("reminderClients", "clientID", "401"));
        assertEquals(2, host.server.list("reminderClients").size()); // the worker's and the family's Carl
    }

    @Test
    public void theSearchFiltersByNameAndFamilyMayAdd() {
        Activity main = openClients("family");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivAddClient).getVisibility());
        // A record for this family user, userID 301, is added straight to the server data;
        // onRefresh makes the list load it.
        host.server.list("reminderClients").add(new JsonParser()
                .parse("{\"userID\": 301, \"clientID\": 401, \"clientName\": \"Rita Recipient\"}"));
        ((ClientsFragment) MainScreenTest.shown(main)).onRefresh();
        host.settle();
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("rita", false);
        // The lower-case query still matches the row, so the filter ignores case.
        host.settle();
        assertEquals(Arrays.asList("Rita Recipient"), rows(main));
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("", false); // the add button shows again with every client listed
        host.settle();
        host.click("ivAddClient");
        assertEquals("com.fenlano.android.hayyloapp.activity.reminders.AddClientActivity", lastStarted().getComponent().getClassName());
    }

    /** On the clients screen the toolbar's menu button adds a client; on the next screen it is the menu again. */
    @Test
    public void theMenuButtonAddsAClientOnTheClientsScreenOnly() {
        openClients("family");
        // Counting started intents shows that the first tap starts one screen and the second
        // starts none.
        int asked = host.started.size();
        host.click("ivMenuDashboard");
        assertEquals(asked + 1, host.started.size());
        assertEquals("com.fenlano.android.hayyloapp.activity.reminders.AddClientActivity", lastStarted().getComponent().getClassName());
        host.back();
        // After back, switching to reminders changes what the same toolbar button does.
        host.click("menu_reminder");
        host.click("ivMenuDashboard");
        assertEquals(asked + 1, host.started.size()); // the menu, not another add-client screen
    }

    @Test
    public void clientAddsAReminderClientFromTheMenu() {
        MainScreenTest.signIn(host, "client");
        Activity main = host.click("menu_clients");
        assertTrue(MainScreenTest.shown(main) instanceof ClientsFragment);
        assertTrue(host.click("ivAddClient") instanceof AddClientActivity);
        // Saving with an empty name puts the error on the name field and keeps the form open.
        host.click("btnSave");
        assertEquals("Please enter the client's name.", String.valueOf(((TextView) host.find("edtClientName")).getError()));
        host.type("edtClientName", "Grace Green");
        // Saving a name returns to the clients list, which now holds only the new client, stored
        // with userID 201.
        main = host.click("btnSave");
        assertTrue(MainScreenTest.shown(main) instanceof ClientsFragment);
        assertEquals(Arrays.asList("Grace Green"), rows(main));
        assertEquals(201, host.server.find("reminderClients", "clientName", "Grace Green").get("userID").getAsInt());
    }
}
