/*
 * Abstract base for the app's fragments when hosted by a BaseFragmentActivity. onAttach caches the
 * host activity and its action bar, and onCreateView inflates the subclass layout once, keeping
 * the root view across view recreation so initLayout runs only on first inflation. On each resume
 * it asks the activity to redraw the header with the subclass's header image, shows the shared
 * save button only for AddTimeFragment, and hides the dashboard feed menu outside FeedFragment.
 * The progress bar, swipe-refresh and confirm-dialog helpers route through the host activity and
 * do nothing when no such host is attached.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;

public abstract class BaseFragment extends Fragment
    implements CommonDialogFragment.OnClickListener {

  /**
   * Null when the host is not a BaseFragmentActivity, in which case setActionBarTextandLogo does
   * nothing.
   */
  protected ActionBar mActionBar;

  /**
   * Stays null for any other host type; each helper below checks it before use.
   */
  protected BaseFragmentActivity mActivity;

  /**
   * Set for any host, unlike mActivity.
   */
  protected Context mContext;

  /**
   * Last positive icon id passed to setActionBarTextandLogo; a 0 id leaves it unchanged.
   */
  protected int mHeaderIcon;

  protected Handler mHandler = new Handler();

  /**
   * Last state applied by showProgressBar on the activity progress-bar path; the AbsSubActivity
   * path leaves it unchanged.
   */
  protected boolean isProgressBarShow;

  /**
   * Last non-empty title passed to setActionBarTextandLogo.
   */
  protected String mTitleActionBar;

  /**
   * Kept after onDestroyView, so a fragment returning from the back stack reuses this view and its
   * state.
   */
  protected View mRootView;

  /**
   * True from onDestroyView until the next onCreateView; while set, showProgressBar and
   * enableSwipeRefreshLayout do nothing.
   */
  private boolean isDestroyView;

  // ------------------------------------------------ +++ Override Methods +++

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets the fragment receive options-menu callbacks from its host.
    setHasOptionsMenu(true);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof BaseFragmentActivity) {
      mActivity = (BaseFragmentActivity) context;

      mActionBar = mActivity.getSupportActionBar();
    }
    mContext = context;
  }

  /**
   * Applies both values to the action bar, but caches only meaningful ones: a call with ("", 0)
   * clears the bar's title and icon yet leaves mTitleActionBar and mHeaderIcon as they were.
   */
  public void setActionBarTextandLogo(String actionBarText, int iconResId) {
    if (mActionBar != null) {
      mActionBar.setIcon(iconResId);
      mActionBar.setTitle(actionBarText);
      if (!TextUtils.isEmpty(actionBarText)) {
        mTitleActionBar = actionBarText;
      }
      if (iconResId > 0) {
        mHeaderIcon = iconResId;
      }
      mActionBar.setDisplayShowHomeEnabled(true);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Inflates and runs initLayout only on the first call; later calls return the same view, so
    // setup code in initLayout is not repeated.
    if (mRootView == null) {
      int layoutResourceId = setLayoutResourceId();
      mRootView = inflater.inflate(layoutResourceId, container, false);
      initLayout(mRootView);
    }
    isDestroyView = false;
    return mRootView;
  }

  public int getDrawableActionBar() {
    return setImageHeaderResourceId();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
    // Order on every resume: header first, then save button, then the feed menu check below.
    refreshHeader();
    refreshSaveButton();
    // The dashboard feed menu is hidden on every screen except FeedFragment (and the fragments inside it).
    if (!(this instanceof FeedFragment) && !(getParentFragment() instanceof FeedFragment) && mActivity != null
        && mActivity.getMenuDashboardFeed() != null) {
      mActivity.setVisibleMemuDashboardFeed(View.GONE);
    }
  }

  private void refreshSaveButton() {
    if (mActivity != null) {
      View saveButton = mActivity.findViewById(R.id.saveButton);
      // The shared save button is visible only when this fragment is an AddTimeFragment and hidden
      // for every other subclass.
      saveButton.setVisibility(
          ((this instanceof AddTimeFragment)) ? View.VISIBLE : View.GONE);
    }
  }

    @Override public void onDestroyView() {
    // Must run before isDestroyView is set, because showProgressBar returns early once the flag is
    // true.
    showProgressBar(false);
    super.onDestroyView();
    isDestroyView = true;
  }

  public boolean onBackPressed() {
    return false;
  }

  public boolean isBackStack() {
    // True only with a parent whose child back stack holds more than one entry: 2 entries gives
    // true, 1 gives false, and no parent gives false.
    return getParentFragment() != null
        && getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 1;
  }

  /**
   * Show dialog with phrase to check if caller want to do imporant item: delete, cancel...
   */
  public DialogFragment comfirmDialog(Integer requestId, String title, String subTitle,
      String negativeTitle, String title_confirm, String tag, String tag_run) {

    // The three strings go to the dialog in this order: negative title, confirm title, then tag.
    // This fragment becomes the click listener, so clicks arrive in onCommonDialogClick.
    DialogFragment dialog =
        CommonDialogFragment.getInstance(requestId, title, subTitle,
            new String[] { negativeTitle, title_confirm, tag });
    ((CommonDialogFragment) dialog).setOnClickListener(this);
    dialog.show(getChildFragmentManager(), tag_run);
    return dialog;
  }

  /**
   * quick dialog
   */
  public DialogFragment comfirmDialog(Integer requestId, String title, String subTitle,
      String negativeTitle, String title_confirm, String tag) {
    // Uses "CommonDialogFragment" as the fragment-manager tag.
    return comfirmDialog(requestId, title, subTitle, negativeTitle, title_confirm,
        tag, "CommonDialogFragment");
  }

  public void showProgressBar(boolean show) {
    if(isDestroyView)
      return;
    // AbsSubActivity hosts handle the bar themselves. Otherwise a show request is dropped while
    // the activity shows its swipe refresh; in that case the early return also leaves
    // isProgressBarShow unchanged.
    if (getActivity() instanceof AbsSubActivity) {
      ((AbsSubActivity) getActivity()).showProgressBar(show);
    } else if (mActivity != null && mActivity.progressBar != null) {
      if (show) {
        if (!mActivity.isShowingRefreshing()) {
          mActivity.progressBar.setVisibility(View.VISIBLE);
        } else {
          return;
        }
      } else {
        mActivity.progressBar.setVisibility(View.GONE);
      }
      isProgressBarShow = show;
    }
  }

  protected boolean checkProgressBar() {
    // Reads the bar's actual visibility rather than isProgressBarShow, so changes made elsewhere
    // in the activity are seen.
    return (mActivity != null && mActivity.progressBar != null
        && mActivity.progressBar.getVisibility() == View.VISIBLE);
  }

  // ------------------------------------------------ +++ Abstract Methods +++

  protected abstract void initLayout(View layoutView);

  /**
   * Layout inflated once by onCreateView.
   */
  protected abstract int setLayoutResourceId();

  @Override public abstract void onCommonDialogClick(String tag, String button);

  /**
   * Passed to the activity with the header image whenever refreshHeader runs.
   */
  protected abstract BaseFragment getCurrentFragment();

  // ---------------------------------------------------- +++ Flow Action Bar
  // +++

  public void refreshHeader() {
    if (mActivity != null) {
      // Called from onResume, so each resumed fragment reapplies its own header.
      mActivity.refreshHeader(setImageHeaderResourceId(), getCurrentFragment());
    }
  }

  public void endRefreshing() {
    if (mActivity != null) {
      mActivity.endRefreshing();
    }
  }

  public GeneralSwipeRefreshLayout getRefreshing() {
    if (mActivity != null) {
      // Null without a BaseFragmentActivity host; callers such as AssignmentsFragment pass this
      // value on without checking it.
      return mActivity.getGeneralSwipeRefreshLayout();
    }
    return null;
  }

  public void showRefreshing() {
    if (mActivity != null) {
      mActivity.showRefreshing();
    }
  }

  public boolean isRefreshing() {
    if(mActivity==null)
      return false;

    // False when no host is attached.
    return mActivity.isShowingRefreshing();
  }

  public void enableSwipeRefreshLayout(boolean enabled  ) {
    // Skipped while the view is destroyed, so a fragment off screen cannot toggle the shared swipe
    // layout.
    if (mActivity != null && !isDestroyView) {
      mActivity.enableSwipeRefreshLayout(enabled);
    }
  }

  /**
   * Header image resource sent to the activity in refreshHeader and returned by
   * getDrawableActionBar.
   */
  protected abstract int setImageHeaderResourceId();

  // ---------------------------------------------------- +++ Back Button+++
  public void setBackButtonPress() {
  }

  /**
   * Animation resource ids for fragment transactions. NONE leaves all four ids at 0, and the slide
   * type passes them in the order enter, exit, popEnter, popExit.
   */
  public enum TransactionAnimationType {
    NONE, SLIDE_IN_RIGHT_OUT_LEFT(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
        R.anim.slide_out_right);
    private
    @AnimRes @AnimatorRes int enter;
    private
    @AnimRes @AnimatorRes int exit;
    private
    @AnimRes @AnimatorRes int popEnter;
    private
    @AnimRes @AnimatorRes int popExit;

    TransactionAnimationType() {
    }

    TransactionAnimationType(@AnimRes @AnimatorRes int enter, @AnimRes @AnimatorRes int exit,
        @AnimRes @AnimatorRes int popEnter, @AnimRes @AnimatorRes int popExit) {
      this.enter = enter;
      this.exit = exit;
      this.popEnter = popEnter;
      this.popExit = popExit;
    }

    public int getEnter() {
      return enter;
    }

    public int getExit() {
      return exit;
    }

    public int getPopEnter() {
      return popEnter;
    }

    public int getPopExit() {
      return popExit;
    }
  }

  public TransactionAnimationType getTransactionAnimationType() {
    // Default is no animation; subclasses override to choose one.
    return TransactionAnimationType.NONE;
  }
}
