/*
 * Hosts the assignments screen: a ViewPager of child pages built by
 * AssignmentFragmentPagerAdapter, kept in step with a FenlanoTabLayout in both directions. Before
 * building the pager, initLayout checks the launching activity intent for a request-detail
 * redirect and, if one is present, forwards it to Navigator. The adapter is given this fragment as
 * its listener and the activity's shared swipe-refresh layout. Pull-to-refresh and a result from
 * the request-detail screen both redraw the pages through notifyDataSetChanged. They differ in the
 * adapter's progress flag, and the result also switches to the second page.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.AssignmentFragmentPagerAdapter;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.FenlanoTabLayout;
import com.fenlano.android.hayyloapp.view.SimpleTabSelectedListener;

public class AssignmentsFragment extends BaseFragment
    implements FenlanoView.HasMenu, FenlanoView.HasTitle, FenlanoView.HasActionBarNormal,
    FenlanoView.HasRefresh, TabsAssignmentFragment.Listener {

  public static final int MY_ASSIGNMENT = 1;

  private FenlanoTabLayout tabLayout;

  /**
   * Created in initLayout, so onRefresh and onActivityResult depend on the view having been built
   * before they run.
   */
  private AssignmentFragmentPagerAdapter assigmentFragmentPagerAdapter;

  private ViewPager vpRequests;

  @Override protected BaseFragment getCurrentFragment() {
    return this;
  }

  @Override protected int setImageHeaderResourceId() {
    return R.drawable.bg_white;
  }

  @Override public String getTextTitle() {
    // mActivity is set in onAttach only for BaseFragmentActivity hosts, so this title lookup needs
    // such a host.
    return mActivity.getResources().getString(R.string.title_assignments);
  }

  @Override public String getTitleActionBar() {
    return this.getString(R.string.title_assignments);
  }

  @Override public void endRefreshing() {
    super.endRefreshing();

  }

  @Override protected int setLayoutResourceId() {
    return R.layout.fragment_assigments;
  }

  @Override public void onCommonDialogClick(String tag, String button) {
  }

  @Override protected void initLayout(View view) {
    // Reads the extras of the intent that started the hosting activity, not any arguments of this
    // fragment.
    DataForm form = new DataForm(getActivity().getIntent());
    // All three checks must pass: the view id must equal "view_request_detail" and a request id
    // must be present, and containsKey is tested before each getString.
    if (form.containsKey("key_view_id")
        && form.getString("key_view_id").equals("view_request_detail")
        && form.containsKey("key_request_id")) {
      Navigator.openRequestDetailWorkerResult(getActivity(),
          form.getString("key_request_id"));
      // Clears both extras after the redirect is issued, so the check above no longer matches them
      // through this form.
      form.removeExtra("key_view_id");
      form.removeExtra("key_request_id");
    }
    vpRequests = (ViewPager) view.findViewById(R.id.request_pagers);
    tabLayout = (FenlanoTabLayout) view.findViewById(R.id.tabs);

    // Page swipes move the tab indicator; the tab listener added below handles the opposite
    // direction.
    vpRequests.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    assigmentFragmentPagerAdapter = new AssignmentFragmentPagerAdapter(getChildFragmentManager());
    assigmentFragmentPagerAdapter.setListener(this);
    assigmentFragmentPagerAdapter.setGeneralSwipeRefreshLayout(getRefreshing());
    vpRequests.setAdapter(assigmentFragmentPagerAdapter);
    // The tab count is read before setupWithViewPager runs, so it is whatever count the tab layout
    // holds at this point, and that many off-screen pages are kept alive.
    vpRequests.setOffscreenPageLimit(tabLayout.getTabCount());
    tabLayout.setupWithViewPager(vpRequests);
    // Colour is applied after setupWithViewPager, once the tabs built from the adapter exist.
    tabLayout.applyTabLayoutColor();
    tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        vpRequests.setCurrentItem(position);
      }
    });
  }

  @Override public void onRefresh() {
    // A user-driven refresh redraws every page with the adapter's progress indicator turned off.
    assigmentFragmentPagerAdapter.setShowProgress(false);
    assigmentFragmentPagerAdapter.notifyDataSetChanged();
  }

  private synchronized void getCache(int tabSelected) {

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for Constants.KEY_REQUEST_CODE that carry an intent are handled; other request
    // codes and null data are ignored.
    if (requestCode == Constants.KEY_REQUEST_CODE && data != null) {
      DataForm form = new DataForm(data);
      if (form.containsKey("key_view_id") && form.getString("key_view_id")
          .equals("view_request_detail")) {
        // Switches to page index 1, the second tab, and redraws the pages with the progress
        // indicator on.
        vpRequests.setCurrentItem(1);
        assigmentFragmentPagerAdapter.setShowProgress(true);
        assigmentFragmentPagerAdapter.notifyDataSetChanged();
      }
    }
  }
}
