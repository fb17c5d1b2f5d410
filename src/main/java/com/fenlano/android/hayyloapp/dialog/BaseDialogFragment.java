/*
 * Base for support-library dialog fragments: subclasses supply the layout id, a title-bar choice,
 * a window animation and a hook that binds views. onCreateDialog applies the animation and makes
 * the dialog close on an outside touch. onCreateView removes the title when the subclass asks for
 * it, inflates the layout and passes it to initLayout before returning it.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenlano.android.hayyloapp.R;

public abstract class BaseDialogFragment extends DialogFragment {
    public enum DialogAnimation {NONE, PUSH_UP, SLIDE_LEFT, SLIDE_RIGHT}
    private static final String TAG = "BaseDialogFragment";
    private DialogAnimation mDialogTransition = DialogAnimation.NONE;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // setTransitionAnimation asks the subclass through setTransition on each call. Only
        // PUSH_UP maps to a style; every other value gives 0, which means no custom animation
        // resource.
        mDialog.getWindow().getAttributes().windowAnimations = setTransitionAnimation();
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNoTitle(setDialogNoTitle());
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        View mView = inflater.inflate(setLayoutResourceId(), null);
        initLayout(mView);
        return mView;
    }

    public abstract void initLayout(View rootView);

    public abstract DialogAnimation setTransition();

    public void getTransition() {
        mDialogTransition = setTransition();
    }

    private int setTransitionAnimation() {
        getTransition();
        switch (mDialogTransition) {
            case PUSH_UP:
                return R.style.PushUpDialogAnimation;
        }
        return 0;
    }

    protected abstract boolean setDialogNoTitle();

    private void setNoTitle(boolean isNoTitle) {
        if (isNoTitle) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    public abstract int setLayoutResourceId();
}
