/*
 * Each refreshMenu call rebuilds every row from menuEntries(), which reads the user's rights from
 * LoginHelper and UiUtils anew each time, so the rows follow a change of rights without any cache.
 * Only selectedTitle and numberNotification persist between rebuilds, each stored by its setter
 * just before the rebuild. Every row is a TextView tagged with its entry's tag, and onClick maps
 * that tag back to its title resource through a fresh menuEntries() list.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's menu: one entry per screen the signed-in user's type may open, the selected one
 * marked, and the count of unread notifications on its entry. A tap goes to the activity as
 * onMenuItemClick(tag, title resource).
 */
public class TabletMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Each tag is also looked up as an "id" resource name in refreshMenu; when no id of that name
     * exists, getIdentifier returns 0 and the row gets id 0.
     */
    public static final String MENU_SCHEDULE = "menu_schedule";
    public static final String MENU_ASSIGNMENTS = "menu_assignments";
    public static final String MENU_SERVICES = "menu_services";
    public static final String MENU_NEED_SOMETHING = "menu_need_something";
    public static final String MENU_FEED = "menu_feed";
    public static final String MENU_ACTIVITIES_OFFERS = "menu_activities_offers";
    public static final String MENU_REMINDER = "menu_reminder";
    /** The reminder clients. */
    public static final String MENU_CLIENTS = "menu_clients";
    public static final String MENU_NOTIFICATION = "menu_notification";
    public static final String MENU_NON_WORKING_DAYS = "menu_non_working_days";
    public static final String MENU_PAYMENT = "menu_payment";
    public static final String MENU_SETTING = "menu_setting";

    /**
     * Null until onCreateView, and refreshMenu returns early while it is null, so a setter called
     * before the view exists only stores its value.
     */
    private LinearLayout lnMenu;
    /**
     * Matched against each entry's resolved title text, not its tag, so callers pass the string
     * itself, such as getString(R.string.leftmenu_feed).
     */
    private String selectedTitle;
    private int numberNotification;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String tag, int menu);
    }

    /** The entries of the signed-in user's menu, as {tag, title resource} pairs. */
    public static List<Object[]> menuEntries() {
        // The list order is the on-screen order. For example, a user passing isClientOrFaf, with
        // isRequest and isPayment true and a type other than 4, gets ten entries: Schedule,
        // Services, Need something, Feed, Activities and offers, Reminder, Clients, Notification,
        // Payment, Setting.
        List<Object[]> entries = new ArrayList<>();
        entries.add(new Object[]{MENU_SCHEDULE, R.string.leftmenu_schedule});
        // Users passing isClientOrFaf get Need something, plus Services only when isRequest holds;
        // all others get Assignments only when hasAppAssignmentsMenu holds.
        if (UiUtils.isClientOrFaf()) {
            if (LoginHelper.getInstance().isRequest()) {
                entries.add(new Object[]{MENU_SERVICES, R.string.leftmenu_services});
            }
            entries.add(new Object[]{MENU_NEED_SOMETHING, R.string.leftmenu_need_something});
        } else if (LoginHelper.getInstance().hasAppAssignmentsMenu()) {
            entries.add(new Object[]{MENU_ASSIGNMENTS, R.string.leftmenu_assignments});
        }
        entries.add(new Object[]{MENU_FEED, R.string.leftmenu_feed});
        if (UiUtils.isClientOrFaf()) {
            entries.add(new Object[]{MENU_ACTIVITIES_OFFERS, R.string.leftmenu_activities_and_offers});
            entries.add(new Object[]{MENU_REMINDER, R.string.leftmenu_reminder});
            entries.add(new Object[]{MENU_CLIENTS, R.string.leftmenu_clients});
        }
        entries.add(new Object[]{MENU_NOTIFICATION, R.string.leftmenu_notification});
        // Type 4 is also the value FeedFragment.isWorker() tests.
        if (LoginHelper.getInstance().userType() == 4) {
            entries.add(new Object[]{MENU_NON_WORKING_DAYS, R.string.leftmenu_non_working_days});
        }
        if (UiUtils.isClientOrFaf() && LoginHelper.isPayment()) {
            entries.add(new Object[]{MENU_PAYMENT, R.string.leftmenu_payment});
        }
        entries.add(new Object[]{MENU_SETTING, R.string.leftmenu_setting});
        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tablet_menu, container, false);
        lnMenu = (LinearLayout) root.findViewById(R.id.lnMenu);
        refreshMenu();
        return root;
    }

    /** Builds the entries again, for a change of the user's rights or of the unread count. */
    public void refreshMenu() {
        if (lnMenu == null) {
            return;
        }
        // Every call inflates all rows again, so the old ones are removed first to keep them from
        // doubling.
        lnMenu.removeAllViews();
        Context context = lnMenu.getContext();
        for (Object[] entry : menuEntries()) {
            String tag = (String) entry[0];
            int title = (Integer) entry[1];
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tablet_menu, lnMenu, false);
            item.setId(getResources().getIdentifier(tag, "id", context.getPackageName()));
            item.setTag(tag);
            String text = getString(title);
            // With numberNotification at 3, the row text is leftmenu_notification_count formatted
            // with the plain title and 3; a count of zero or below leaves the plain title.
            if (MENU_NOTIFICATION.equals(tag) && numberNotification > 0) {
                text = getString(R.string.leftmenu_notification_count, text, numberNotification);
            }
            item.setText(text);
            // Compares the plain title, so the notification row is still marked selected when the
            // count is appended to its text.
            item.setSelected(getString(title).equals(selectedTitle));
            item.setOnClickListener(this);
            lnMenu.addView(item);
        }
    }

    public void setMenuItemSelected(String title) {
        selectedTitle = title;
        refreshMenu();
    }

    public void setNumberNotification(int numberNotification) {
        this.numberNotification = numberNotification;
        refreshMenu();
    }

    @Override
    public void onClick(View v) {
        // The tag is matched against a fresh menuEntries(); the tags are distinct, so at most one
        // entry matches, and a host that is not an OnMenuItemClickListener receives nothing.
        String tag = (String) v.getTag();
        for (Object[] entry : menuEntries()) {
            if (entry[0].equals(tag) && getActivity() instanceof OnMenuItemClickListener) {
                ((OnMenuItemClickListener) getActivity()).onMenuItemClick(tag, (Integer) entry[1]);
            }
        }
    }
}
