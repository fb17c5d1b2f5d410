/*
 * Tests the worker's Non-working days screen: the list of days off, adding a day through a dialog,
 * deleting one by tapping its row, and the weekly availability rows with their edit dialog.
 * Everything runs against user 101's availability record on Host's in-memory server. setUp signs
 * the worker in and opens the screen, keeping its activity in main for view lookups. record, day
 * and weekday read the server's JSON directly to check what a save stored. rowText,
 * availabilityRow and inDialog read what the screen shows, and pickTime works the time picker
 * opened from a dialog's time field.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The worker's non-working days (list, add, delete) and his weekly availability. */
@RunWith(RobolectricTestRunner.class)
public class NonWorkingDaysTest {
    private Host host;
    /**
     * The activity returned by the menu click; every view lookup in these tests goes through it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        MainScreenTest.signIn(host, "worker");
        main = host.click("menu_non_working_days");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject record() {
        // Looked up again on each call, so a test sees the server's latest state after a save or
        // delete.
        return host.server.find("availability", "userID", "101");
    }

    /**
     * Returns the nonWorkingList entry with that nonWorkingId, or null when none matches, which is
     * how the tests check that a delete reached the server.
     */
    private JsonObject day(String nonWorkingId) {
        for (JsonElement e : record().getAsJsonArray("nonWorkingList")) {
            if (e.getAsJsonObject().get("nonWorkingId").getAsString().equals(nonWorkingId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Finds an availabilityList entry by its avaiDayKey, such as "mon" or "sun", or returns null
     * when none matches.
     */
    private JsonObject weekday(String key) {
        for (JsonElement e : record().getAsJsonArray("availabilityList")) {
            if (e.getAsJsonObject().get("avaiDayKey").getAsString().equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rvNonWorkingDay);
    }

    /** The date and hours each row of the list shows. */
    private String rowText(int position) {
        // The row must already have a view holder, so it has to be on screen.
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txtDate)).getText() + " " + ((TextView) row.findViewById(R.id.txtTime)).getText();
    }

    private View availabilityRow(int day) {
        // The children of llAvailability in week order; the tests use 0 for Monday and 6 for
        // Sunday.
        return ((ViewGroup) main.findViewById(R.id.llAvailability)).getChildAt(day);
    }

    /** A view of a dialog still open under a picker or a message (tag as the app shows it). */
    private View inDialog(String tag, int id) {
        // The dialog is found through the platform fragment manager by its tag. The result is null
        // unless the dialog is still showing, so a null result proves the dialog closed.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()
                ? dialog.getDialog().findViewById(id) : null;
    }

    /** Picks a time in the time picker opened by the time field of a dialog. */
    private void pickTime(String tag, int field, int hour, int minute) {
        // The picker's hour is on a 24-hour scale: hour 9 and minute 30 show as "9:30 am" and are
        // stored as "09:30".
        inDialog(tag, field).performClick();
        host.settle();
        ((NumberPicker) host.find("time_hour")).setValue(hour);
        ((NumberPicker) host.find("time_minuter")).setValue(minute);
        // android:button1 confirms the picker, which writes the time back into the dialog's field.
        host.click("android:button1");
    }

    @Test
    public void workerSeesHisDaysAddsOneAndDeletesOne() {
        assertEquals(2, list().getAdapter().getItemCount());
        // The list shows each day with an ordinal suffix and 12-hour times.
        assertEquals(MainScreenTest.day("2030-12-24", "d'%s' MMM yyyy") + " 8:00 am - 6:00 pm", rowText(0));
        assertEquals(MainScreenTest.day("2030-12-31", "d'%s' MMM yyyy") + " 12:00 pm - 6:00 pm", rowText(1));

        // the dialog opens on tomorrow, 8:00 to 18:00
        host.click("btnAddNonWorkingDay");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected text is built with the app's own DateUtils and the same pattern, so it
        // matches the dialog's date field exactly.
        String shown = DateUtils.dateToStringSuffix(tomorrow.getTime(), "d'%s' MMM yyyy");
        assertTrue(host.texts().containsAll(Arrays.asList("Add a non-working day", shown, "8:00 am", "6:00 pm")));
        host.click("btnSave");
        JsonArray days = record().getAsJsonArray("nonWorkingList");
        assertEquals(3, days.size());
        // The new day is appended as the third server entry, with an ISO date and 24-hour times.
        JsonObject added = days.get(2).getAsJsonObject();
        assertEquals(LocalDate.now().plusDays(1).toString(), added.get("nonWorkingDate").getAsString());
        assertEquals("08:00", added.get("fromTime").getAsString());
        assertEquals("18:00", added.get("toTime").getAsString());
        // Saving closes the add dialog.
        assertNull(inDialog("NonWorkingDayDialog", R.id.btnSave));
        assertEquals(3, list().getAdapter().getItemCount());
        // On screen the new day is listed first, ahead of the two 2030 days.
        assertEquals(shown + " 8:00 am - 6:00 pm", rowText(0));

        // tapping a row deletes that day
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertNull(day("7001"));
        assertEquals(2, list().getAdapter().getItemCount());
        assertFalse(host.texts().contains(MainScreenTest.day("2030-12-24", "d'%s' MMM yyyy")));
        assertTrue(host.texts().contains(MainScreenTest.day("2030-12-31", "d'%s' MMM yyyy")));
    }

    @Test
    public void workerSetsHisHoursOnADayHeWasNotAvailable() {
        assertTrue(host.texts().containsAll(Arrays.asList("Weekly availability", "Monday", "8:00 am - 4:00 pm",
                "Saturday", "9:00 am - 1:00 pm", "Sunday", "Not available")));
        // Row 6 is Sunday, which has no hours in the data.
        availabilityRow(6).performClick();
        host.settle();
        // a day without hours opens on 8:00 to 16:00
        assertTrue(host.texts().containsAll(Arrays.asList("Edit availability", "Sunday", "8:00 am", "4:00 pm")));
        // Only the start changes; the end keeps the 16:00 default, as the stored record shows.
        pickTime("AvailabilityDialog", R.id.txtFrom, 9, 30);
        assertEquals("9:30 am", ((TextView) inDialog("AvailabilityDialog", R.id.txtFrom)).getText().toString());
        inDialog("AvailabilityDialog", R.id.btnSave).performClick();
        host.settle();
        assertEquals("09:30", weekday("sun").get("avaiFrom").getAsString());
        assertEquals("16:00", weekday("sun").get("avaiTo").getAsString());
        assertNull(inDialog("AvailabilityDialog", R.id.btnSave));
        assertEquals("9:30 am - 4:00 pm", ((TextView) availabilityRow(6).findViewById(R.id.txtTime)).getText().toString());
        // Monday's stored hours are not touched by editing Sunday.
        assertEquals("08:00", weekday("mon").get("avaiFrom").getAsString());
    }

    @Test
    public void availableHoursEndingBeforeTheyStartAreRefusedAndTheDialogStaysOpen() {
        availabilityRow(0).performClick();
        host.settle();
        // Monday runs 8:00 to 16:00, so an end of 7:00 falls before the start.
        pickTime("AvailabilityDialog", R.id.txtTo, 7, 0);
        inDialog("AvailabilityDialog", R.id.btnSave).performClick();
        host.settle();
        assertTrue(host.texts().contains("The end time must be after the start time."));
        // After the refusal the server and the row still hold 16:00, while the open dialog keeps
        // the picked 7:00 am.
        assertEquals("16:00", weekday("mon").get("avaiTo").getAsString());
        assertEquals("8:00 am - 4:00 pm", ((TextView) availabilityRow(0).findViewById(R.id.txtTime)).getText().toString());
        assertEquals("7:00 am", ((TextView) inDialog("AvailabilityDialog", R.id.txtTo)).getText().toString());
    }

    @Test
    public void aNonWorkingDayInThePastOrEndingBeforeItStartsIsRefusedAndTheDialogStaysOpen() {
        host.click("btnAddNonWorkingDay");
        host.click("txtDate");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((DatePickerDialog) host.dialog()).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        host.click("android:button1");
        // The date field keeps the chosen date in ISO form in its tag.
        assertEquals(yesterday.toString(), inDialog("NonWorkingDayDialog", R.id.txtDate).getTag());
        inDialog("NonWorkingDayDialog", R.id.btnSave).performClick();
        host.settle();
        assertTrue(host.texts().contains("A non-working day can't be in the past."));

        // Back closes the error message and leaves the add dialog open for another try.
        host.back();
        LocalDate later = LocalDate.now().plusDays(3);
        inDialog("NonWorkingDayDialog", R.id.txtDate).performClick();
        host.settle();
        ((DatePickerDialog) host.dialog()).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        host.click("android:button1");
        // An end of 8:00 equals the default start of 8:00, which is not after it, so the save is
        // refused.
        pickTime("NonWorkingDayDialog", R.id.txtTo, 8, 0);
        inDialog("NonWorkingDayDialog", R.id.btnSave).performClick();
        host.settle();
        assertTrue(host.texts().contains("The end time must be after the start time."));
        assertEquals(2, record().getAsJsonArray("nonWorkingList").size());
        assertEquals(2, list().getAdapter().getItemCount());
        // Neither the server nor the list has gained a day, and the dialog keeps the date chosen
        // three days ahead.
        assertEquals(later.toString(), inDialog("NonWorkingDayDialog", R.id.txtDate).getTag());
    }

    @Test
    public void aDayAlreadyGoneStaysListedWithTheServersMessage() {
        // Day 7001 is removed on the server only; the screen still lists it at row 0, so the
        // delete request finds nothing.
        record().getAsJsonArray("nonWorkingList").remove(day("7001"));
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.texts().contains("That non-working day was not found."));
        // After the server's error, the row stays in the list.
        assertEquals(2, list().getAdapter().getItemCount());
    }
}
