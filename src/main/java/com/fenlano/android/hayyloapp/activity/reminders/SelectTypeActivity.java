/*
 * Offers two reminder kinds, next appointment and activity, and opens the matching creation screen
 * with this activity's own intent. Each click first removes the edit and reminder-id extras
 * through a DataForm, and then branches on the view that was tapped.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;

public class SelectTypeActivity extends BaseActivity implements View.OnClickListener, TabletMenuFragment.OnMenuItemClickListener {
    protected LinearLayout lnBack;
    protected ImageView ivUserCompanyLogo, ivNextAppointment, ivActivity;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_select_type;
    }

    @Override
    public void onClick(View v) {
        // The two keys are removed before any branch runs, even for Back, so the intent passed on
        // below no longer carries them.
        DataForm dataForm = new DataForm(getActivity());
        dataForm.removeExtra("arg_reminder_edit");
        dataForm.removeExtra("arg_reminder_id");
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.ivNextAppointment) {
            // getIntent() is passed along, so the extras this screen received, minus the two
            // removed keys, reach the next screen.
            Navigator.openNewAppointmentActivity(this, getIntent());
        } else if (v.getId() == R.id.ivActivity) {
            Navigator.openNewActivity(this, getIntent());
        }
    }

    private void initView() {
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        lnBack = (LinearLayout) findViewById(R.id.lnBack);
        // Back and both type images share this activity's single onClick.
        lnBack.setOnClickListener(this);
        ivNextAppointment = (ImageView) findViewById(R.id.ivNextAppointment);
        ivNextAppointment.setOnClickListener(this);
        ivActivity = (ImageView) findViewById(R.id.ivActivity);
        ivActivity.setOnClickListener(this);
        UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }

    @Override
    public void onMenuItemClick(String menuName, int menuSelect) {
        // Tablet menu choices open the main activity on the selected menu.
        Navigator.openMainActivityWithMenu(this, menuName, menuSelect);
    }

    @NonNull
    private Activity getActivity() {
        return this;
    }
}
