package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;

/**
 * A part of the on-site menu (fragment_on_site_part): a text about the client being visited and one
 * button, whose click the part handles.
 */
public abstract class OnSitePartFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack, View.OnClickListener {
    protected String clientName = "";

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_site_part;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    /** Shows the content (a string taking the client's name) and the button; returns the client visited, or null. */
    protected ClientLocationData showPart(View view, int contentRes, int buttonRes) {
        ClientLocationData client = AutoCheckingHelper.getInstance(getContext()).getClientVisiting();
        if (client != null) {
            clientName = client.clientName;
        }
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(contentRes, clientName));
        TextView button = (TextView) view.findViewById(R.id.btnDone);
        button.setText(buttonRes);
        button.setOnClickListener(this);
        return client;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
