/*
 * A one-button dialog that introduces the service detail screen, naming the worker in its text,
 * and tells a Callback when it closes.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request_details;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

/**
 * Shown once, on a user's first look at a service: what the detail screen offers, naming the
 * worker. Its callback hears when it goes away.
 */
public class QuickRequestDetailIntroduceFragment extends DialogFragment {
    private static final String KEY_FIRST_NAME = "key_first_name";
    /**
     * Not kept in the arguments, so it is gone when the system rebuilds the fragment. onAttach
     * then falls back to the host when the host implements Callback.
     */
    private Callback callback;

    public static QuickRequestDetailIntroduceFragment newInstance(Callback callback, String firstName) {
        Bundle args = new Bundle();
        args.putString(KEY_FIRST_NAME, firstName);
        QuickRequestDetailIntroduceFragment fragment = new QuickRequestDetailIntroduceFragment();
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers the callback given to newInstance and falls back to the host only when none was
        // given.
        if (callback == null && context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quick_request_detail_introduce, container, false);
        String firstName = getArguments().getString(KEY_FIRST_NAME);
        ((TextView) view.findViewById(R.id.txtContent)).setText(getString(R.string.quick_request_detail_introduce_txt_content,
                firstName == null ? getString(R.string.quick_request_detail_introduce_txt_your_worker) : firstName));
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss leads to onDismiss, which passes the close on to the callback.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the button or from the back key. The callback can
        // be null when neither newInstance nor the host supplied one.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public interface Callback {
        void onDismiss();
    }
}
