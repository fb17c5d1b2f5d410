/*
 * Drives the sign-in screen and the main activity under Robolectric. It checks each user type's
 * side menu, navigation from a menu entry, re-opening on a menu key, and how the toolbar reacts to
 * a fragment's interfaces. The static helpers signIn, day, menu and shown are also called by the
 * other test classes in this package, each with its own Host. signIn has to run first because it
 * launches the app; menu and shown read from the activity it returns.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The main screen with its menu for each user type, re-opened on a menu key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in through the sign-in screen; the worker skips the email step. */
    static Activity signIn(Host host, String userName) {
        host.launch();
        host.type("edtUserName", userName);
        host.type("edtPassword", "hayylo123");
        Activity a = host.click("btnLogin");
        return a instanceof UserAddProfileActivity ? host.click("btnSkip") : a;
    }

    /** A day of the data file as the stand-in shows it: the file's own day, 2026-12-17, is the run's today. */
    static LocalDate day(String dataDate) {
        // Moves the data date by its distance from 2026-12-17 and adds that to today. For
        // "2026-12-18", DAYS.between gives 1, so the result is tomorrow; for "2026-12-16" it is
        // yesterday. Date checks therefore hold on whatever day the tests run.
        return LocalDate.now().plusDays(ChronoUnit.DAYS.between(LocalDate.parse("2026-12-17"), LocalDate.parse(dataDate)));
    }

    /** That day in a pattern of java.time's, in English; a quoted "%s" in it takes the day's suffix ("d'%s' MMM"). */
    static String day(String dataDate, String pattern) {
        LocalDate day = day(dataDate);
        int d = day.getDayOfMonth();
        // d / 10 == 1 is tested first, so 11, 12 and 13 take "th". Otherwise the last digit
        // decides: 1 gives "st", 22 gives "nd", 23 gives "rd", 30 gives "th".
        String suffix = d / 10 == 1 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
        // The pattern is formatted first, leaving a literal %s where the quoted part stood;
        // String.format then puts the suffix in its place. For example, "d'%s' MMM" on the 2nd of
        // December gives "2%s Dec" and then "2nd Dec".
        return String.format(day.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)), suffix);
    }

    /**
     * Reads each child of lnMenu as a TextView and drops a trailing count in brackets, so
     * "Notifications (3)" compares as "Notifications".
     */
    static List<String> menu(Activity main) {
        ViewGroup entries = main.findViewById(R.id.lnMenu);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            out.add(((TextView) entries.getChildAt(i)).getText().toString().replaceAll(" \\(\\d+\\)$", ""));
        }
        return out;
    }

    /**
     * Looks first in the container outside the nested scroll view and falls back to main_content,
     * because a screen may be placed in either one.
     */
    static Fragment shown(Activity main) {
        FragmentActivity a = (FragmentActivity) main;
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main_content_outside_nestedscrollview);
        return f != null ? f : a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void workerMenu() {
        Activity main = signIn(host, "worker");
        assertTrue(main instanceof MainActivity);
        // The worker's menu has no service, request or payment entries.
        assertEquals(Arrays.asList("Schedule", "Assignments", "Feed", "Notifications", "Non-working days",
                "Settings"), menu(main));
    }

    @Test
    public void clientMenu() {
        // The client's menu, in display order, including Payment.
        assertEquals(Arrays.asList("Schedule", "My services", "I need something", "Feed", "Activities and offers",
                "Reminders", "Clients", "Notifications", "Payment", "Settings"), menu(signIn(host, "client")));
    }

    @Test
    public void familyMenuHasNoPayment() {
        // The same as the client's menu, without Payment.
        assertEquals(Arrays.asList("Schedule", "My services", "I need something", "Feed", "Activities and offers",
                "Reminders", "Clients", "Notifications", "Settings"), menu(signIn(host, "family")));
    }

    @Test
    public void aMenuEntryOpensItsScreenWithItsTitle() {
        Activity main = signIn(host, "client");
        host.click("menu_feed");
        assertTrue(shown(main) instanceof FeedFragment);
        // The title bar takes the title of the screen the entry opened.
        assertEquals("Feed", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void reopenedOnAMenuKey() {
        signIn(host, "client");
        // After the Navigator call, the test builds its own intent carrying KEY_MENU_TAG and
        // launches MainActivity with it, so the check covers how MainActivity reads that key.
        Navigator.openMainActivityAgain(host.app, "menu_feed");
        Intent intent = new Intent(host.app, MainActivity.class).putExtra(Navigator.KEY_MENU_TAG, "menu_feed");
        Activity main = host.launch(MainActivity.class, intent);
        assertTrue(shown(main) instanceof FeedFragment);
        // The dashboard icon is visible on a main screen opened this way.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivMenuDashboard).getVisibility());
    }

    /** A screen that asks the host for a subtitle, back, a more menu and a FAB. */
    public static class ToolbarFragment extends BaseFragment implements FenlanoView.HasTitle, FenlanoView.HasSubTitle,
            FenlanoView.HasBack, FenlanoView.HasMoreMenu, FenlanoView.HasFAB {
        /**
         * Records each toolbar callback in order, so the test can check both the calls and the FAB
         * status passed back.
         */
        final List<String> clicks = new ArrayList<>();

        @Override protected void initLayout(View layoutView) { }
        /**
         * Reuses the feed layout; initLayout does nothing, so the screen only exercises the
         * toolbar interfaces.
         */
        @Override protected int setLayoutResourceId() { return R.layout.fragment_feed; }
        @Override public void onCommonDialogClick(String tag, String button) { }
        @Override protected BaseFragment getCurrentFragment() { return this; }
        @Override protected int setImageHeaderResourceId() { return 0; }
        /**
         * "Edit" and "Thursday" are the title and subtitle the test expects as the first two texts
         * on screen.
         */
        @Override public String getTextTitle() { return "Edit"; }
        @Override public String getSubTitle() { return "Thursday"; }
        @Override public boolean isShowMoreMenu() { return true; }
        @Override public void onClickMoreMenu() { clicks.add("more"); }
        /**
         * The host passes this status back through onClickFAB, which is why the test expects "fab
         * 7".
         */
        @Override public int getCurrentStatusFAB() { return 7; }
        @Override public void onClickFAB(int status) { clicks.add("fab " + status); }
    }

    @Test
    public void theToolbarFollowsTheFragmentsInterfacesAndBackReturns() {
        MainActivity main = (MainActivity) signIn(host, "client");
        ToolbarFragment f = new ToolbarFragment();
        // The fragment is added as a child of the main screen; settle then lets the toolbar update
        // before its texts are read.
        main.addChildFragment(f);
        host.settle();
        assertEquals(Arrays.asList("Edit", "Thursday"), host.texts().subList(0, 2));
        // Each click goes to the fragment's callback: the more menu first, then the FAB.
        host.click("ivMoreMenu");
        host.click("fab");
        assertEquals(Arrays.asList("more", "fab 7"), f.clicks);
        host.click("ivMenuDashboard"); // a back button for a HasBack screen
        // Back returns to the Schedule screen, and the more menu and subtitle that the test
        // fragment asked for are hidden again.
        assertEquals("Schedule", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ivMoreMenu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtSubTitle).getVisibility());
    }
}
