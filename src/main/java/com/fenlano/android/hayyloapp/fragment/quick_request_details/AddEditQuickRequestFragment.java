package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.DateUtils;

/**
 * A visit of a service to add ("add_visit") or change ("edd_visit"): the service, the worker and,
 * for a change, the visit's day, time and length. No appfront kind saves visits, so the screen
 * shows what would be sent; the user goes back to the detail.
 */
public class AddEditQuickRequestFragment extends BaseFragment implements FenlanoView.HasActionBarNormal {
    private static final String[] KEYS = {"key_kind", "key_shift_date", "key_shift_time", "key_time_spent", "key_request_title",
            "key_request_id", "key_shift_id", "key_first_name", "key_worker_user_id", "key_worker_status", "key_shift_date_edit"};

    public static AddEditQuickRequestFragment newInstance(String kind, String shiftDate, String shiftTime, String timeSpent,
                                                          String requestTitle, String requestId, String shiftId, String firstName,
                                                          String workerUserID, int workerStatus, String shiftDateEdit) {
        Bundle args = new Bundle();
        String[] values = {kind, shiftDate, shiftTime, timeSpent, requestTitle, requestId, shiftId, firstName, workerUserID,
                String.valueOf(workerStatus), shiftDateEdit};
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        AddEditQuickRequestFragment fragment = new AddEditQuickRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isEdit() {
        return "edd_visit".equals(new DataForm(getArguments()).getString("key_kind", null));
    }

    @Override
    protected void initLayout(View view) {
        DataForm form = new DataForm(getArguments());
        ((TextView) view.findViewById(R.id.txtRequest)).setText(form.getString("key_request_title", ""));
        TextView txtVisit = (TextView) view.findViewById(R.id.txtVisit);
        if (isEdit()) {
            txtVisit.setText(getString(R.string.add_edit_visit_txt_visit,
                    DateUtils.getUtilsDateFormat(form.getString("key_shift_date_edit", null), "yyyy-MM-dd", "EEE d MMM"),
                    form.getString("key_shift_time", ""), form.getString("key_time_spent", "")));
        } else {
            txtVisit.setText(getString(R.string.add_edit_visit_txt_add, form.getString("key_first_name", "")));
        }
    }

    @Override
    public String getTitleActionBar() {
        return getString(isEdit() ? R.string.add_edit_visit_title_edit : R.string.add_edit_visit_title_add);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_edit_quick_request;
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
