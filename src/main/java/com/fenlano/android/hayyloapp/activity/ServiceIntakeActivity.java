/*
 * Picks which visit detail fragment to host from the launching intent's extras. A parcelled shift
 * opens either the worker-view-client fragment or the new-flow visit fragment, depending on a
 * boolean flag. Bare ids open the id-based visit fragment instead. A new intent replaces the old
 * one and the choice is made again.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.fragment.service_intake.VisitDetailFragment;
import com.fenlano.android.hayyloapp.fragment.service_intake.VisitDetailFragmentNewFlow;
import com.fenlano.android.hayyloapp.fragment.worker_view_client.WorkerViewClientDetailFragment;
import com.fenlano.android.hayyloapp.util.DataForm;

public class ServiceIntakeActivity extends AbsSubActivity {

    @Override
    public void onCommonDialogClick(String cancel, String confirm) {

    }
    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initLayout, because initLayout reads getIntent(); without it
        // the previous intent's extras would pick the fragment again.
        setIntent(intent);
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        DataForm dataForm = new DataForm(getIntent());
        // "key_value" is checked first, so an intent carrying both keys opens a parcelled-shift
        // fragment; when neither key is present, no fragment is started.
        if (dataForm.containsKey("key_value")) {

            // A missing flag defaults to false, so a parcelled shift without it opens the new-flow
            // fragment with the default subtitle styling.
            if (dataForm.getBoolean("key_worker_view_client", false)) {
                txtNoteActionBar.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.sub_title_schedule_worker_view_client));
                Typeface typeface = ResourcesCompat.getFont(getBaseContext(), R.font.poppins_bold);
                txtNoteActionBar.setTypeface(typeface);

                // Every branch passes the VisitDetailFragment class name as the tag, whichever
                // fragment class is actually shown.
                startFragment(
                        WorkerViewClientDetailFragment.newInstance(
                                (ScheduleListResponse.ShiftData) dataForm.getParcelable("key_value")),
                        VisitDetailFragment.class.getSimpleName(), false, false);
            } else {
                startFragment(
                        VisitDetailFragmentNewFlow.newInstance(
                                (ScheduleListResponse.ShiftData) dataForm.getParcelable("key_value")),
                        VisitDetailFragment.class.getSimpleName(), false, false);
            }
        } else if (dataForm.containsKey("key_shift_id")) {
            // Without schedule data, the visit is loaded by its ids.
            startFragment(VisitDetailFragment.newInstance(dataForm.getString("key_request_id"),
                    dataForm.getString("key_shift_id"), dataForm.getInt("key_schedule_type")),
                    VisitDetailFragment.class.getSimpleName(), false, false);
        }
    }
}
