package com.fenlano.android.hayyloapp.fragment;

import android.view.View;

import com.fenlano.android.hayyloapp.R;

import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;

/**
 * On site: the messages about this visit (timesheet and mileage are logged with the visit's time).
 */
public class TimesheetMileageFragment extends OnSitePartFragment {

    @Override
    protected void initLayout(View view) {
        showPart(view, R.string.visit_message_content, R.string.on_site_done);
    }

    @Override
    public void onClick(View v) {
        SiteClientDetailHelper.getInstance().setHasTimeSheetMileage(true);
        getActivity().finish();
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.label_visit_specific_message);
    }
}
