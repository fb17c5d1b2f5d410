/*
 * Tapping the part's button asks the worker to confirm in a dialog whose message is
 * request_maker_content filled with clientName. On confirm, the hosting activity, which must be an
 * AbsSubActivity or the cast fails, starts RequestCallFragment.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.dialog.ConfirmScheduleClientFafDialog;

/**
 * On site, the worker asks the office to call the client back: he confirms it
 * (ConfirmScheduleClientFafDialog), and RequestCallFragment tells him it is asked.
 */
public class RequestMakerFragment extends OnSitePartFragment {

    @Override
    protected void initLayout(View view) {
        showPart(view, R.string.request_maker_content, R.string.request_maker_call);
    }

    @Override
    public void onClick(View v) {
        ConfirmScheduleClientFafDialog dialog = ConfirmScheduleClientFafDialog.newInstance(getString(R.string.request_maker_content, clientName));
        dialog.setListener(new ConfirmScheduleClientFafDialog.Listener() {
            @Override
            public void onClickConfirm() {
                // The dialog is dismissed first so it does not stay showing once the next fragment
                // starts.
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
}
