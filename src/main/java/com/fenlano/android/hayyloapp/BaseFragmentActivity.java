/*
 * Builds the main screen's frame from activity_main and lets the fragment in front drive it.
 * refreshHeader records that fragment as currentFragment, then sets the title, subtitle, FAB,
 * more-menu icon, menu button, drawer lock and pull-to-refresh from the FenlanoView interfaces the
 * fragment implements. startFragment clears the back stack and shows a new root fragment, while
 * addChildFragment stacks one over it. Both go through show, which picks the container. Back
 * presses and activity results go to currentFragment first. The unread notification count is kept
 * here and passed on to the tablet menu when the layout has one.
 */
package com.fenlano.android.hayyloapp;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.NotificationsRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Notifications;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;

/**
 * The main screen's frame: a toolbar run by the current fragment's FenlanoView interfaces, a
 * progress bar, a pull-to-refresh around two fragment containers (one in a scroll view, one
 * outside it) and the menu in a drawer.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements TabletMenuFragment.OnMenuItemClickListener {

    public interface AutoCheckinListener {
        void onSuccessCheckin();
    }

    /**
     * Looked up in initLayout; public so that fragments can show or hide it directly.
     */
    public View progressBar;
    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected ImageView ivMenuDashboard;
    protected ImageView ivMenuDashboardFeed;
    protected ImageView ivMoreMenu;
    protected FloatingActionButton fab;
    protected GeneralSwipeRefreshLayout swipeRefreshLayout;
    protected NestedScrollView nestedScrollView;
    /**
     * Set by refreshHeader. It is null until a fragment reports, and while it is null every
     * interface check falls to its default.
     */
    protected BaseFragment currentFragment;
    /**
     * Last count given to updateNotificationLeftMenu; it is 0 until then.
     */
    protected int numberNotification;
    protected int postToPosition;
    /** The menu button: back on a HasBack screen, else the menu. */
    private final View.OnClickListener menuDashboardClick = v -> {
        // The choice is made at click time from currentFragment, so one listener serves both the
        // back icon and the menu icon.
        if (currentFragment instanceof FenlanoView.HasBack) {
            onBackPressed();
        } else {
            // Gravity.START opens the drawer at the layout's start edge, which is the left edge in
            // left-to-right languages.
            drawerLayout.openDrawer(Gravity.START);
        }
    };

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void initLayout() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn in the layout's own txtTitle view, so the action bar's built-in title
        // is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ivMenuDashboard = (ImageView) findViewById(R.id.ivMenuDashboard);
        // refreshHeader puts this listener back after the clients screen has replaced it.
        ivMenuDashboard.setOnClickListener(menuDashboardClick);
        ivMenuDashboardFeed = (ImageView) findViewById(R.id.ivMenuDashboardFeed);
        ivMoreMenu = (ImageView) findViewById(R.id.ivMoreMenu);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        progressBar = findViewById(R.id.progressBar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        swipeRefreshLayout = (GeneralSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fragment without HasRefresh has its spinner stopped at once so it does not
                // keep turning; refreshHeader also disables the gesture for such fragments.
                if (currentFragment instanceof FenlanoView.HasRefresh) {
                    ((FenlanoView.HasRefresh) currentFragment).onRefresh();
                } else {
                    endRefreshing();
                }
            }
        });
    }

    /** Replaces the screen's fragment. */
    public void startFragment(BaseFragment fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and it does so synchronously
        // before the new transaction. The new fragment therefore becomes the root, with no child
        // of the former screen left behind it.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        show(fragment, false);
        // The drawer is closed because a menu pick is the usual way into this method.
        drawerLayout.closeDrawers();
    }

    /** Shows a fragment over the current one; back returns to it. */
    public void addChildFragment(BaseFragment fragment) {
        show(fragment, true);
    }

    /**
     * A fragment goes in the container outside the scroll view when it asks for it, else in the
     * scroll view; the fragment in the other container leaves in the same transaction.
     */
    private void show(BaseFragment fragment, boolean addToBackStack) {
        boolean outside = fragment instanceof FenlanoView.ChangeResourceFrameLayoutContainer;
        // For example, a fragment returning some id X is placed in X, and whatever sits in
        // main_content is removed in the same transaction.
        int container = outside ? ((FenlanoView.ChangeResourceFrameLayoutContainer) fragment).getNewResourceId() : R.id.main_content;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment other = fm.findFragmentById(outside ? R.id.main_content : R.id.main_content_outside_nestedscrollview);
        if (other != null) {
            ft.remove(other);
        }
        ft.replace(container, fragment);
        if (addToBackStack) {
            // Entries are named by the class's simple name; startFragment pops them all by passing
            // null, so it does not use the names.
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commit is asynchronous, so the fragment is not yet attached when this returns.
        // Committing after the activity has saved its state throws IllegalStateException.
        ft.commit();
    }

    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    /** Called by each fragment as it resumes: the toolbar follows the fragment. */
    public void refreshHeader(int headerImageRes, BaseFragment current) {
        // When this is null and no fragment is attached, null becomes the current fragment and
        // every check below takes its default.
        if (current == null && currentFragment != null && currentFragment.isAdded()) {
            return; // a page inside a fragment on screen (FeedTaskFragment) leaves the toolbar to its parent
        }
        setCurrentFragment(current);
        boolean outside = current instanceof FenlanoView.ChangeResourceFrameLayoutContainer;
        // Only one container is visible, and it is the one show chose for this fragment type.
        nestedScrollView.setVisibility(outside ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_content_outside_nestedscrollview).setVisibility(outside ? View.VISIBLE : View.GONE);
        // These updates all read currentFragment, so setCurrentFragment must run before them.
        updateTitle();
        updateSubTitle();
        updateFAB();
        updateMoreMenu();
        boolean noActionBar = current instanceof FenlanoView.NoActionBar;
        if (current instanceof FenlanoView.HasClientsFragment) {
            // the clients screen's add button, whose click the screen sets
            ivMenuDashboard.setImageResource(R.drawable.reminder_add_client);
        } else {
            ivMenuDashboard.setImageResource(current instanceof FenlanoView.HasBack ? R.drawable.icon_back : R.drawable.icon_menu);
            ivMenuDashboard.setOnClickListener(menuDashboardClick);
        }
        // The button is hidden only for a NoActionBar fragment whose hasMenu returns false; a null
        // or any other fragment shows it.
        ivMenuDashboard.setVisibility(!noActionBar || ((FenlanoView.NoActionBar) current).hasMenu() ? View.VISIBLE : View.GONE);
        // The lock stops only the user's edge swipe. The menu button's openDrawer still opens the
        // drawer.
        drawerLayout.setDrawerLockMode(current instanceof FenlanoView.DisableDrawerSwipe
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        enableSwipeRefreshLayout(current instanceof FenlanoView.HasRefresh);
        TabletMenuFragment menu = getTabletMenu();
        if (menu != null) {
            // The title that updateTitle just wrote is what the tablet menu is given to pick its
            // selected entry.
            menu.setMenuItemSelected(((TextView) findViewById(R.id.txtTitle)).getText().toString());
        }
    }

    public void updateTitle() {
        // The interfaces are checked in order, HasTitle first, and the first match wins. With no
        // match, null is set, which empties the text.
        String title = null;
        if (currentFragment instanceof FenlanoView.HasTitle) {
            title = ((FenlanoView.HasTitle) currentFragment).getTextTitle();
        } else if (currentFragment instanceof FenlanoView.HasActionBarNormal) {
            title = ((FenlanoView.HasActionBarNormal) currentFragment).getTitleActionBar();
        } else if (currentFragment instanceof FenlanoView.HasActionBarSpecial) {
            title = ((FenlanoView.HasActionBarSpecial) currentFragment).getTitleActionBar();
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(title);
    }

    public void updateSubTitle() {
        String subTitle = null;
        if (currentFragment instanceof FenlanoView.HasSubTitle) {
            subTitle = ((FenlanoView.HasSubTitle) currentFragment).getSubTitle();
        } else if (currentFragment instanceof FenlanoView.HasActionBarSpecial) {
            subTitle = ((FenlanoView.HasActionBarSpecial) currentFragment).getNodeActionBar();
        }
        TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtSubTitle.setText(subTitle);
        // Hidden with GONE when the subtitle is null or empty, so the view frees its space.
        txtSubTitle.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateFAB() {
        if (currentFragment instanceof FenlanoView.HasFAB) {
            final FenlanoView.HasFAB hasFAB = (FenlanoView.HasFAB) currentFragment;
            fab.show();
            // The listener is replaced on every refresh, and the FAB status is read when the
            // button is clicked, not when the listener is set.
            fab.setOnClickListener(v -> hasFAB.onClickFAB(hasFAB.getCurrentStatusFAB()));
        } else if (currentFragment instanceof FenlanoView.HasRemindersFragment) {
            fab.show();
            // Reminder screens get a visible FAB without implementing HasFAB; it opens the screen
            // that Navigator.openSelectTypeActivity starts.
            fab.setOnClickListener(v -> Navigator.openSelectTypeActivity(this));
        } else {
            fab.hide();
        }
    }

    public void updateMoreMenu() {
        // Implementing HasMoreMenu is not enough on its own; isShowMoreMenu must also return true
        // at this moment.
        if (currentFragment instanceof FenlanoView.HasMoreMenu && ((FenlanoView.HasMoreMenu) currentFragment).isShowMoreMenu()) {
            final FenlanoView.HasMoreMenu hasMoreMenu = (FenlanoView.HasMoreMenu) currentFragment;
            ivMoreMenu.setVisibility(View.VISIBLE);
            ivMoreMenu.setOnClickListener(v -> hasMoreMenu.onClickMoreMenu());
        } else {
            ivMoreMenu.setVisibility(View.GONE);
        }
    }

    public void noInternet() {
        HandleErrorResponseHelper.getInstance().showDialogWithMessage(this, getString(R.string.common_dialog_is_not_online_msg));
    }

    public TabletMenuFragment getTabletMenu() {
        // Returns null when the layout holds no tabletMenu fragment; every caller in this class
        // checks for that.
        return (TabletMenuFragment) getSupportFragmentManager().findFragmentById(R.id.tabletMenu);
    }

    public void updateNotificationLeftMenu(int number) {
        // The count is stored before updateSubTitle runs, so a subtitle built from
        // getNumberNotification sees the new value.
        numberNotification = number;
        if (getTabletMenu() != null) {
            getTabletMenu().setNumberNotification(number);
        }
        updateSubTitle();
    }

    /** Reads the first page of notifications again for the unread count on the menu. */
    public void getAPINotification() {
        NotificationsRequest request = new NotificationsRequest();
        request.setUserID(LoginHelper.userId() + "");
        // The worker id is added only when it is positive and the user type is not 12.
        if (LoginHelper.workerId() > 0 && LoginHelper.userType() != 12) {
            request.setWorkerID(LoginHelper.workerId() + "");
        }
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.NOTIFICATION),
                ResponseContainer.class, null, request, response -> {
            // On a server error, or through the empty error listener, the count is left as it was.
            if (!response.hasError()) {
                updateNotificationLeftMenu(response.getResponse(Notifications.class).getCountUnreadNotification());
            }
        }, error -> {
        });
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_NOTIFICATION_COUNT");
    }

    public int getNumberNotification() {
        return numberNotification;
    }

    /** The menu follows the user's rights as the server last gave them. */
    public void updateActiveRequests() {
        if (getTabletMenu() != null) {
            getTabletMenu().refreshMenu();
        }
    }

    public ImageView getMenuDashboard() {
        return ivMenuDashboard;
    }

    public View getMenuDashboardFeed() {
        return ivMenuDashboardFeed;
    }

    public void setVisibleMemuDashboardFeed(int visibility) {
        ivMenuDashboardFeed.setVisibility(visibility);
    }

    public View getNestedScrollView() {
        return nestedScrollView;
    }

    public ViewGroup getViewGroup() {
        // android.R.id.content is the frame that holds the activity's whole layout.
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public int getPostToPosition() {
        return postToPosition;
    }

    public GeneralSwipeRefreshLayout getGeneralSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public void endRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isShowingRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    public void enableSwipeRefreshLayout(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /** Results of screens opened for the shown fragment (Navigator's ...Result openers) go to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests that fragments start carry a non-zero upper 16 bits in their request code, and
        // the support library delivers those itself; for example 0x10001 >> 16 is 1, so it is
        // skipped here. Codes the activity started, including the drop-in's 9111, are passed on
        // here after BaseActivity has handled them.
        if ((requestCode >> 16) == 0 && currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, then the fragment. The activity pops its back
        // stack or finishes only when no fragment is set or the fragment's onBackPressed returns
        // false.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
