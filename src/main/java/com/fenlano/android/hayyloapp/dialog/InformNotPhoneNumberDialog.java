/*
 * Shows a fixed notice whose single Try again button just closes the dialog. It takes no arguments
 * and reports nothing back; its only other work is giving the dialog window a nearly opaque
 * background colour.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;

public class InformNotPhoneNumberDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private AppCompatButton btnTryAgain;

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_inform_not_number;
    }

    /**
     * The bundle is empty; it exists only so the fragment has arguments set.
     */
    public static InformNotPhoneNumberDialog newInstance() {
        Bundle bundle = new Bundle();
        InformNotPhoneNumberDialog myProfileFragment = new InformNotPhoneNumberDialog();
        myProfileFragment.setArguments(bundle);
        return myProfileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Alpha 245 out of 255 leaves the colour about 96% opaque, so a little of the screen
        // behind shows through.
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.font_color_159d8f));
        cd.setAlpha(245);
        // Set on the dialog's window before the superclass builds the content view, with
        // getDialog() used directly, so the dialog must already exist when onCreateView runs.
        getDialog().getWindow().setBackgroundDrawable(cd);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_try_again:
                // Try again only dismisses; nothing is retried here.
                dismiss();
                break;
        }
    }

    private void initView(View rootView) {
        btnTryAgain = (AppCompatButton) rootView.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(this);
    }

}
