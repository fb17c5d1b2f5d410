/*
 * Base activity for sub screens that show one fragment at a time in a container and rebuild a
 * custom toolbar whenever a fragment resumes. initLayout looks up the toolbar and overlay views
 * and registers a fragment lifecycle callback. startFragment swaps fragments through support
 * fragment transactions. Each time a BaseFragment resumes, the callback runs settingActionBar,
 * which reads the marker interfaces the fragment implements to set the title, subtitle, icons and
 * logo, and to decide whether back presses are blocked. settingActionBar uses the views that
 * initActionBar finds, so initLayout is expected to run before any fragment resumes.
 */
package com.fenlano.android.hayyloapp.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.InfoDialogFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 *  Activity for worker,
 *  sub activity open from main activity
 */
public abstract class AbsSubActivity extends BaseActivity implements TabletMenuFragment.OnMenuItemClickListener {

    /**
     * Log entries from this class are tagged with BaseActivity's simple name, not this class's
     * name.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected Toolbar toolbar;
    /**
     * Recomputed by settingActionBar on every BaseFragment resume; while true, onBackPressed
     * returns without doing anything.
     */
    protected boolean noBackPress;
    private TextView txtTitleActionBar;
    public ArimoRegularTextView txtNoteActionBar;
    private ImageView ivMoreMenu;
    private ImageView ivUserCompanyLogo;
    private LinearLayout layoutActionBar;

    private ImageView ivBack;
    private ImageView ivInformation;
    private LinearLayout layoutProgressBar;
    private Guideline guideline;
    /**
     * Reassigned by every startFragment call to the activity's support fragment manager.
     */
    private FragmentManager fm;

    /**
     * Registered non-recursively in initLayout, so only fragments held directly by this activity's
     * manager trigger it, not child fragments. Because it fires on resume, returning to an earlier
     * fragment through the back stack reapplies that fragment's toolbar setup.
     */
    private android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks
            = new android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            if (f instanceof BaseFragment){
                settingActionBar((BaseFragment) f);
            }
        }
    };

    /**
     *  base start fragment
     * @param fragment for start fragment
     * @param fragmentTag tag of the fragment, the class name is used when empty
     */
    public void startFragment(@NonNull BaseFragment fragment , String fragmentTag){
        // Defaults to adding the transaction to the back stack and playing the slide animations.
        startFragment(fragment,fragmentTag,true,true);
    }

    /**
     * base method for start fragment to fragment container
     * @param fragment for start fragment
     * @param fragmentTag tag of the fragment, the class name is used when empty
     * @param addBackStack add to back stake
     * @param animateWrapper having animation transaction
     */
    public void startFragment(@NonNull BaseFragment fragment ,
                              String fragmentTag, boolean addBackStack,
                              boolean animateWrapper){
        // Any exception is printed and swallowed, so a failed start leaves the current fragment in
        // place and the caller gets no signal.
        try {
            if(TextUtils.isEmpty(fragmentTag)){
                //Use name fragment for tag if client send null
                fragmentTag = fragment.getClass().getSimpleName();
            }

            fm = getSupportFragmentManager();
            Fragment fragmentInstance = fm.findFragmentById(getFrameResourceId());

            //check two fragment are same
            if(fragmentInstance != null && fragmentInstance.getTag().equals(fragmentTag)){
                LogEx.i(TAG,"same fragment "+fragment);
                return;
            }

            //reuse fragment already in the back stack
            if(fm.popBackStackImmediate(fragmentTag, 0) || fm.findFragmentByTag(fragmentTag) != null){
                LogEx.i(TAG, fragmentTag + " popped");
                return;
            }

            FragmentTransaction fragmentTransaction =
                    fm.beginTransaction();

            // Custom animations apply only to operations added after them in a transaction, so
            // they are set before replace.
            if (animateWrapper) {
                setAnimationTransactionFragment(fragmentTransaction);
            }

            // Replace removes whatever the container holds. The back stack entry is named with the
            // same tag, which lets the pop lookup above find it later.
            android.support.v4.app.FragmentTransaction ft = fragmentTransaction.replace(getFrameResourceId(), fragment,fragmentTag);
            if (addBackStack){
                ft.addToBackStack(fragmentTag);
            }
            // The commit runs asynchronously, so the toolbar update happens later, when the new
            // fragment resumes.
            fragmentTransaction.commit();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void setAnimationTransactionFragment(FragmentTransaction fragmentTransaction){
        // Enter, exit, pop enter and pop exit in that order: moving forward slides the new
        // fragment in from the right, and going back reverses the motion.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }


    protected void initActionBar(){
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        guideline = (Guideline) findViewById(R.id.guideline);

        // The toolbar child views are looked up only when the toolbar exists; otherwise the title,
        // subtitle, back, more menu and info fields stay null.
        if (toolbar != null) {

            txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
            txtNoteActionBar = (ArimoRegularTextView) findViewById(R.id.txtNoteActionBar);
            ivBack = (ImageView) findViewById(R.id.ivBack);
            ivMoreMenu = (ImageView) findViewById(R.id.ivMoreMenu);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ivInformation = (ImageView) findViewById(R.id.ivInfoBtn);

            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null){
                // Turns off the action bar's own title so that only txtTitleActionBar shows text.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

        }

    }

    /**
     * Always makes the icon visible; settingActionBar may then change the visibility according to
     * isShowMoreMenu.
     */
    public void setMoreMenu(@DrawableRes int drawable, View.OnClickListener onClickListener){
        if(ivMoreMenu != null) {
            ivMoreMenu.setImageResource(drawable);
            ivMoreMenu.setOnClickListener(onClickListener);

            ivMoreMenu.setVisibility(View.VISIBLE);

        }
    }

    public void setTitleActionBar(String title){
        if(txtTitleActionBar != null){
            // empty text when title is empty
            txtTitleActionBar.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    /**
     * An empty or null note hides the subtitle with GONE, and setStatusDrawableActionBar checks
     * for that state.
     */
    public void setSubTitleActionBar(String txtNote){
        if(txtNoteActionBar != null && !TextUtils.isEmpty(txtNote)) {
            txtNoteActionBar.setVisibility(View.VISIBLE);
            txtNoteActionBar.setText(txtNote);
        }else{
            txtNoteActionBar.setVisibility(TextView.GONE);
        }
    }

    /**
     *  Show info button and set click listener opening the info dialog
     * @param txt String value in Information button, otherwise button not shown
     */
    public void setInfoActionBar(final String txt){
        // Only ever shows the button. An empty or null text leaves its visibility and listener as
        // earlier calls set them.
        if(txt != null && !TextUtils.isEmpty(txt)){
            ivInformation.setVisibility(View.VISIBLE);
            // The listener captures txt from this call, so a later call replaces both the listener
            // and the text shown in the dialog.
            ivInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDialogFragment informationDialogFragment = InfoDialogFragment.newInstance();
                    informationDialogFragment.setCancelable(true);
                    informationDialogFragment.setInfoString(txt);
                    // The dialog is shown through getFragmentManager() under the tag
                    // "INFO_DIALOG", not through the support manager that holds the content
                    // fragments.
                    informationDialogFragment.show(getFragmentManager(), "INFO_DIALOG");
                }
            });
        }
    }

    public void setStatusDrawableActionBar(int drawable) {
        // The status icon is applied only while the subtitle is visible, so setSubTitleActionBar
        // has to run first, as it does in settingActionBar.
        if(txtNoteActionBar.getVisibility() == View.GONE){
            LogEx.w(TAG,"Sub title not visibility");
            return;
        }

        // A positive value is treated as a drawable resource and placed to the left of the
        // subtitle; 0 or a negative value removes any icon.
        if(drawable > 0){
            Drawable img = ContextCompat.getDrawable(this, drawable);
            txtNoteActionBar.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);

        }else{
            txtNoteActionBar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    @Deprecated
    protected void setAlignTitleActionBar(int pos){
        if(txtTitleActionBar != null) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) txtTitleActionBar.getLayoutParams();
            // pos is a Gravity value that replaces the title's gravity within the toolbar.
            layoutParams.gravity = pos;

            txtTitleActionBar.setLayoutParams(layoutParams);
        }
    }

    protected void showActionBar(boolean isShow){
        // Does nothing when no support action bar was set, for example when the layout has no
        // toolbar.
        if(getSupportActionBar() != null) {
            if (isShow) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    public int setLayoutResourceId() {
        // The view ids looked up in initActionBar and initLayout, and the fragment container id,
        // are expected in this layout.
        return R.layout.activity_sub_layout;
    }

    @Override
    public void initLayout() {
        // Call initActionBar to initialize it
        initActionBar();
        showActionBar(true);
        //register listener for auto setting action bar
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);

        layoutProgressBar = (LinearLayout) findViewById(R.id.progressBar);
        // A clickable overlay consumes touches while it is visible, so the views beneath cannot be
        // tapped during loading.
        layoutProgressBar.setClickable(true);
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        layoutActionBar = (LinearLayout) findViewById(R.id.layout_actionbar);

        // Without the tablet menu, the guideline is moved to 0 so the area before it takes no
        // width.
        if (showTabletMenu()) { // Check tablet
            UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);
        } else {
            hideMenuTablet();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister fragment lifecycle
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
    }

    public void showProgressBar(boolean isProgressBarMain) {
        if(layoutProgressBar == null){
            LogEx.e(TAG, "Layout progress bar not available");
            return;
        }

        // true shows the overlay and false removes it with GONE.
        if (isProgressBarMain) {
            layoutProgressBar.setVisibility(View.VISIBLE);
        } else {
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     *  Get current fragment from container
     * @return if valid return fragment other null
     */
    public BaseFragment findCurrentFragment(){
        try {

            // Returns null when the container is empty. If it holds a fragment that is not a
            // BaseFragment, the cast throws, the catch prints it, and null is returned.
            return  (BaseFragment)
                    getSupportFragmentManager().findFragmentById(getFrameResourceId());

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onMenuItemClick(String tag, int menu) {
        // Tablet menu clicks are forwarded to Navigator with the menu tag and id.
        Navigator.openMainActivityWithMenu(this,tag,menu);
    }

    private void settingActionBar(final BaseFragment fragment){
        // Fragments that implement neither action bar interface get the whole action bar hidden
        // (else branch below). Only the Special branch updates the subtitle, the status icon and
        // the info button.
        if(fragment instanceof FenlanoView.HasActionBarNormal || fragment instanceof  FenlanoView.HasActionBarSpecial){
            String title;
            if(fragment instanceof FenlanoView.HasActionBarNormal){
                FenlanoView.HasActionBarNormal actionBarFragment = (FenlanoView.HasActionBarNormal) fragment;
                title = actionBarFragment.getTitleActionBar();

            }else{
                FenlanoView.HasActionBarSpecial actionBarFragment = (FenlanoView.HasActionBarSpecial) fragment;

                title = actionBarFragment.getTitleActionBar();

                // The subtitle is set before the status drawable because the drawable is skipped
                // while the subtitle is GONE.
                setSubTitleActionBar(actionBarFragment.getNodeActionBar());
                setStatusDrawableActionBar(actionBarFragment.getDrawableCircle());
                String note = actionBarFragment.getStringForInfoButton();

                // The info button is set up only when the fragment asks for it, and nothing here
                // hides it again.
                if(actionBarFragment.isShowButtonBtn()){
                    setInfoActionBar(note);
                }
            }

            if(fragment instanceof  FenlanoView.HasTextColorActionBar){
                FenlanoView.HasTextColorActionBar textColorActionBar = (FenlanoView.HasTextColorActionBar) fragment;
                int color = textColorActionBar.getColorTextActionBar();
                // getColorTextActionBar returns a color resource id, which ContextCompat resolves
                // to a color; other fragments fall back to black.
                txtTitleActionBar.setTextColor(ContextCompat.getColor(this,color));
            }else{
                txtTitleActionBar.setTextColor(ContextCompat.getColor(this,R.color.font_color_black));
            }


            //
            //  Custom back icon
            //
            if(fragment instanceof FenlanoView.CustomIconBack){
                final FenlanoView.CustomIconBack customIconBack = (FenlanoView.CustomIconBack) fragment;
                int drawableBack = customIconBack.getImageIconBack();
                int color = customIconBack.getColorIconBack();

                // A back drawable of 0 keeps the old image and makes the icon INVISIBLE, so it
                // still takes up its space, unlike GONE.
                if(drawableBack != 0){
                    ivBack.setImageResource(drawableBack);
                    ivBack.setColorFilter( ContextCompat.getColor(this,color));
                }

                ivBack.setVisibility( (drawableBack == 0 ) ? View.INVISIBLE : View.VISIBLE );
            }else {
                ivBack.setImageResource(R.drawable.icon_back_worker);
                // Clearing the filter drops any tint left by an earlier fragment that used a
                // custom back icon.
                ivBack.setColorFilter(null);
                ivBack.setVisibility(View.VISIBLE);
            }

            /*
            * Company logo only shown with tablet menu
            * */
            if ( showTabletMenu() && ivUserCompanyLogo != null) {
                ivUserCompanyLogo.setVisibility(
                        (fragment instanceof FenlanoView.NoUserCompanyLogo) ?
                                View.GONE : View.VISIBLE);
            }

            if (!showTabletMenu() && ivUserCompanyLogo != null) {
                ivUserCompanyLogo.setVisibility(View.GONE);
            }

            // Only HelpTechnicalActivity centers the title layout, with wrap_content size and zero
            // margins, and this is reapplied on every resume.
            if (this instanceof HelpTechnicalActivity) {
                if (layoutActionBar != null) {
                    Toolbar.LayoutParams layoutParams =
                            new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutActionBar.setLayoutParams(layoutParams);
                }
            }

            showActionBar(true);
            setTitleActionBar(title);

            int actionBarDrawable = fragment.getDrawableActionBar();

            // A positive resource id replaces the toolbar background; 0 leaves the previous
            // background in place.
            if(actionBarDrawable > 0){
                toolbar.setBackgroundResource(actionBarDrawable);
            }

            //  CustomMoreMenu worker menu
            if(fragment instanceof FenlanoView.HasCustomMoreMenu){
                // setMoreMenu makes the icon visible, and the check just below then overrides that
                // visibility.
                setMoreMenu(((FenlanoView.HasCustomMoreMenu) fragment).getResMoreMenuIcon(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FenlanoView.HasCustomMoreMenu) fragment).onClickMoreMenu();
                    }
                });


                // This cast requires a HasCustomMoreMenu fragment to also be a HasMoreMenu. If
                // isShowMoreMenu is false, the icon becomes INVISIBLE but keeps its listener.
                if(((FenlanoView.HasMoreMenu) fragment).isShowMoreMenu()) {
                    ivMoreMenu.setVisibility(View.VISIBLE);
                }else{
                    ivMoreMenu.setVisibility(View.INVISIBLE);
                }

            }else {
                ivMoreMenu.setVisibility(View.INVISIBLE);
            }

        }else{
            showActionBar(false);
        }
        //Fragments marked NoBackPress block the back button
        if(fragment instanceof FenlanoView.NoBackPress){
            noBackPress = true;
        }else{
            noBackPress = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Order of checks: the block flag first, then the fragment's own onBackPressed. Only a
        // true return from the fragment consumes the event; otherwise, or with no current
        // fragment, the default back behavior runs.
        if(noBackPress){
            return;
        }

        BaseFragment fragment = findCurrentFragment();

        if(fragment == null || (! fragment.onBackPressed())){
            super.onBackPressed();
        }
    }

    public ImageView getIvMoreMenu() {
        return ivMoreMenu;
    }

    public void hideMenuTablet() {
        // Does nothing if the layout has no guideline.
        if (guideline != null)
            guideline.setGuidelineBegin(0);
    }

    public int getFrameResourceId(){
        // Both startFragment and findCurrentFragment use this id, so overriding it moves both to
        // another container.
        return R.id.fragmentContainer;
    }
}
