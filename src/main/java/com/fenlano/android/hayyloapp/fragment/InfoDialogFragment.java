/*
 * Shows an information text in a plain AlertDialog with a single OK button.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.fenlano.android.hayyloapp.R;

/**
 * The action bar's information text, shown when its info button is tapped.
 */
public class InfoDialogFragment extends DialogFragment {
    private static final String KEY_INFO = "info";

    public static InfoDialogFragment newInstance() {
        InfoDialogFragment fragment = new InfoDialogFragment();
        // An empty bundle is set here so that setInfoString can write into it right after
        // creation, before the dialog is shown.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setInfoString(String info) {
        // Kept in the arguments, so the text survives recreation of the fragment. This needs the
        // bundle that newInstance sets.
        getArguments().putString(KEY_INFO, info);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_INFO))
                .setPositiveButton(R.string.common_dialog_button_ok, null)
                .create();
    }
}
