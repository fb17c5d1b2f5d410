/*
 * Checks a client's documents list and its PDF viewer as the worker sees them. setUp signs the
 * worker in so there is a current activity to start from. open() runs a Navigator call from it,
 * takes the intent Robolectric recorded as started, and launches that activity through Host,
 * because a started intent is only recorded and not run. rows() and tapRow() then read and tap
 * recycler_view rows by adapter position.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.ShiftTaskDocumentsActivity;
import com.fenlano.android.hayyloapp.util.Navigator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import start.Host;

/**
 * A client's documents (the shift's tasks screen waits for the task detail fragment). Their openers (the client
 * profile) are built elsewhere, so the screens are opened as Navigator opens them, after signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftDocumentsTest {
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

    /** Opens the activity that the Navigator call starts. */
    private void open(Runnable navigatorCall) {
        navigatorCall.run();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // open() expects the Navigator call to start exactly one activity.
        Intent intent = Shadows.shadowOf(host.current()).getNextStartedActivity();
        host.launch(intentClass(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> intentClass(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component; a name that does not
            // resolve fails the test as an assertion rather than an error.
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of view textId in every row of the list. */
    private List<String> rows(String textId) {
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        // The view id is resolved from its name at run time, as Host's own helpers take ids as
        // strings; an unknown name gives 0.
        int id = host.app.getResources().getIdentifier(textId, "id", host.app.getPackageName());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and laid out before it is read, since a RecyclerView binds
            // only rows near the screen and findViewHolderForAdapterPosition returns null for the
            // rest.
            list.scrollToPosition(i);
            host.settle();
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    private void tapRow(int i) {
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Settling after the click lets the tap's screen change and its loading finish before the
        // test reads texts.
        host.settle();
    }

    @Test
    public void documentOpensInPdfViewer() {
        open(() -> Navigator.openShiftTaskDocument(host.current(), "201", "Carl Client"));
        assertTrue(host.current() instanceof ShiftTaskDocumentsActivity);
        assertTrue(host.texts().contains("Carl's documents"));
        // Two documents in this order: row 0 opens as a two-page PDF, row 1 is the one the next
        // test expects to fail.
        assertEquals(Arrays.asList("Care plan", "Medication chart"), rows("txtTitle"));
        tapRow(0);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Care plan") && texts.contains("PDF: 2 pages"));
        assertEquals(View.GONE, host.find("progressBar").getVisibility());
    }

    @Test
    public void documentThatIsNotAPdfReportsTheError() {
        open(() -> Navigator.openShiftTaskDocument(host.current(), "201", "Carl Client"));
        tapRow(1);
        assertTrue(host.texts().toString(), host.texts().contains("Load file fail not a PDF file"));
    }

    @Test
    public void documentsOfAClientWithoutSharedShiftsAreRefused() {
        open(() -> Navigator.openShiftTaskDocument(host.current(), "401", "Cara Recipient"));
        // Client 401 shares no shifts with this worker, so the list is expected to hold no rows.
        assertEquals(0, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());
    }
}
