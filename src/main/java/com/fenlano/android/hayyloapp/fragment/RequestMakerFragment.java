package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.dialog.ConfirmScheduleClientFafDialog;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;

/**
 * On site, the worker asks the office to call the client back: he confirms it
 * (ConfirmScheduleClientFafDialog), and RequestCallFragment tells him it is asked.
 */
public class RequestMakerFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack, View.OnClickListener {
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
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(R.string.request_maker_content, clientName));
        TextView button = (TextView) view.findViewById(R.id.btnDone);
        button.setText(R.string.request_maker_call);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ConfirmScheduleClientFafDialog dialog = ConfirmScheduleClientFafDialog.newInstance(getString(R.string.request_maker_content, clientName));
        dialog.setListener(new ConfirmScheduleClientFafDialog.Listener() {
            @Override
            public void onClickConfirm() {
                dialog.dismiss();
                ((AbsSubActivity) getActivity()).startFragment(new RequestCallFragment(), null);
            }
        });
        dialog.show(getActivity().getFragmentManager(), "ConfirmScheduleClientFafDialog");
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.label_make_request);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
