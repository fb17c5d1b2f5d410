/*
 * Wraps a LoadingDialog in a framework DialogFragment, so the fragment manager shows it and can
 * recreate it. The message travels in the arguments bundle.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * The loading dialog as a fragment, shown on the framework fragment manager.
 */
public class LoadingDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";

    /**
     * The message goes into the arguments rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static LoadingDialogFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the platform's Holo dialog theme without an action bar.
        LoadingDialog dialog = new LoadingDialog(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
        dialog.setMessage(getArguments().getString(MESSAGE));
        return dialog;
    }
}
