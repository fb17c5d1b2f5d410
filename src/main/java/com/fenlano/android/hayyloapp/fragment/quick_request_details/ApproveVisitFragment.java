package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DateUtils;

/**
 * A completed visit of a service, waiting for the client's approval: its day, time and the time
 * the worker spent. The visit is the index-th of the detail's scheduled visits.
 */
public class ApproveVisitFragment extends BaseFragment implements FenlanoView.HasActionBarNormal {
    private static final String KEY_RESPONSE = "key_response";
    private static final String KEY_INDEX = "key_index";

    public static ApproveVisitFragment newInstance(QuickRequestDetailResponse response, int index) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESPONSE, response);
        args.putInt(KEY_INDEX, index);
        ApproveVisitFragment fragment = new ApproveVisitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        QuickRequestDetailResponse response = (QuickRequestDetailResponse) getArguments().getSerializable(KEY_RESPONSE);
        QuickRequestDetailResponse.ScheduledVisitList visit = response.getScheduledVisitList().get(getArguments().getInt(KEY_INDEX));
        ((TextView) view.findViewById(R.id.txtVisit)).setText(getString(R.string.approve_visit_txt_visit,
                response.getServiceName(),
                DateUtils.getUtilsDateFormat(visit.getShiftDate(), "yyyy-MM-dd HH:mm:ss", "EEE d MMM"),
                DateUtils.getUtilsDateFormat(visit.getShiftTime(), "HH:mm:ss", "h:mma").toLowerCase(),
                visit.getTimeSpent()));
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.approve_visit_title);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_approve_visit;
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
