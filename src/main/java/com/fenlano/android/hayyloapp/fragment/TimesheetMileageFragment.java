package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;

import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;

/**
 * On site: the messages about this visit (timesheet and mileage are logged with the visit's time).
 */
public class TimesheetMileageFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack, View.OnClickListener {
    private String clientName = "";

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_site_part;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        ClientLocationData client = AutoCheckingHelper.getInstance(getContext()).getClientVisiting();
        if (client != null) {
            clientName = client.clientName;
        }
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(R.string.visit_message_content, clientName));
        TextView button = (TextView) view.findViewById(R.id.btnDone);
        button.setText(R.string.on_site_done);
        button.setOnClickListener(this);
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

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
