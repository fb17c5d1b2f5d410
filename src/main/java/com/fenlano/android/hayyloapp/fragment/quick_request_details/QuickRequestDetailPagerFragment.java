/*
 * Hosts a service's detail and messages tabs and acts as the MessagesCallback for both. initLayout
 * wires the pager to QuickRequestDetailPagerAdapter and links the tab bar. It starts with swiping
 * off and the tabs hidden, and enableSwipeViewpager turns both on. The message count arrives
 * through updateMessagesBadge and is kept for countMessagesBadge. Returning to the first tab asks
 * the detail page to redraw its header.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.dialog.AddInstructionDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.MessagesFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.FenlanoTabLayout;

/**
 * A service's detail (QuickRequestDetailFragment) and its messages (MessagesFragment) as two tabs;
 * the messages tab counts the request's messages. Swiping to the messages is allowed only for an
 * active request with a worker. The more menu adds an instruction for the worker.
 */
public class QuickRequestDetailPagerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal,
        FenlanoView.HasCustomMoreMenu, MessagesFragment.MessagesCallback {

    private FenlanoTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read by the touch listener on every touch. While it is false the pager swallows touches.
     */
    private boolean swipeEnabled;
    /**
     * The last count reported, kept so countMessagesBadge can return it.
     */
    private int messagesBadge;

    public static QuickRequestDetailPagerFragment newInstance(String requestId, String workerUserId) {
        Bundle args = new Bundle();
        args.putString("key_request_id", requestId);
        args.putString("key_worker_user_id", workerUserId);
        QuickRequestDetailPagerFragment fragment = new QuickRequestDetailPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        viewPager = (ViewPager) view.findViewById(R.id.vpQuickRequestDetail);
        tabLayout = (FenlanoTabLayout) view.findViewById(R.id.tabs);
        viewPager.setAdapter(new QuickRequestDetailPagerAdapter(getChildFragmentManager(),
                new String[]{getString(R.string.quick_request_detail_tab_detail), getString(R.string.quick_request_detail_tab_messages)},
                form.getString("key_request_id", null), form.getString("key_worker_user_id", ""), this));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.applyTabLayoutColor();
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch before the pager handles it, which blocks
                // swiping while swipeEnabled is false.
                return !swipeEnabled;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
                // this finds the detail page without holding a reference to it.
                Fragment detail = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
                // The lookup returns null before the detail page is built. The refresh runs only
                // on the first tab and only for a page that implements the listener.
                if (position == 0 && detail instanceof QuickRequestDetailPagerAdapter.RefreshHeaderListener) {
                    ((QuickRequestDetailPagerAdapter.RefreshHeaderListener) detail).onRefreshQuickRequestDetailListener();
                }
            }
        });
        // Runs after the listeners are set, so the screen starts on the detail tab with the tab
        // bar hidden.
        enableSwipeViewpager(false);
    }

    /** Swiping and the messages tab, for an active request with a worker only. */
    public void enableSwipeViewpager(boolean enable) {
        swipeEnabled = enable;
        tabLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            // Jumps back to the detail without animation, so a hidden messages tab is never left
            // on screen.
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void updateMessagesBadge(int badge) {
        messagesBadge = badge;
        // Tab 1 is the messages tab. getTabAt returns null when there is no such tab, so the title
        // changes only when the tab exists. A badge of 3 shows the counted title, and 0 shows the
        // plain one.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setText(badge > 0 ? getString(R.string.quick_request_detail_tab_messages_count, badge)
                    : getString(R.string.quick_request_detail_tab_messages));
        }
    }

    @Override
    public int countMessagesBadge() {
        return messagesBadge;
    }

    @Override
    public int getResMoreMenuIcon() {
        return R.drawable.icon_more_dark;
    }

    @Override
    public boolean isShowMoreMenu() {
        return false;
    }

    /** Adds an instruction for the worker shown in the detail's header. */
    @Override
    public void onClickMoreMenu() {
        // Searches the whole view tree under mRootView, pager pages included, for the worker's
        // name. If the view is not there, the dialog gets an empty name.
        TextView workerName = (TextView) mRootView.findViewById(R.id.tvWorkerName);
        AddInstructionDialog.newInstance(workerName == null ? "" : workerName.getText().toString(),
                getString(R.string.add_instruction_txt_title), new DataForm(getArguments()).getString("key_request_id", null))
                .show(getChildFragmentManager(), AddInstructionDialog.class.getSimpleName());
    }

    @Override
    public String getTitleActionBar() {
        return null;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_quick_request_detail_pager;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
