/*
 * Builds a reusable AlertDialog from arguments: an optional icon, an optional title, a message and
 * up to three button labels. Clicks are reported to an OnClickListener as a button-type string
 * plus this fragment's tag. getInstance packs the values into a Bundle, and onCreateDialog reads
 * them back, adds a default close label, and wires the buttons and a back-key filter. isShow
 * becomes true when the dialog is built and false on dismissal. onCreateView disables cancelling
 * on outside touches, so neither outside taps nor back-key releases close the dialog.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;

public class CommonDialogFragment extends DialogFragment {
    public static final String TAG = "CommonDialogFragment";
    /**
     * These strings serve two roles: they are the bundle keys for the button labels, and they are
     * the buttonType values passed to onCommonDialogClick.
     */
    public static final String POSITIVE = "positive";
    public static final String NEGATIVE = "negative";
    public static final String NEUTRAL = "neutral";
    public static final String ERROR_TAG = "error_tag";
    public static final String SET_FOLLOW_UNFOLLOW_TAG = "set_follow_unfollow";
    public static final String LOGIN_TAG = "login_tag";
    /**
     * Private argument keys for the optional title, icon and message.
     */
    private static final String TITLE = "title";
    private static final String ICON_ID = "icon_id";
    private static final String MESSAGE = "message";
    private OnClickListener listener;
    /**
     * True from the moment onCreateDialog builds the dialog until onDismiss runs.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    /**
     * iconId and title are stored only when non-null, but message is always stored, even when
     * null. buttonTexts is read positionally: index 0 is the positive label, 1 the negative label
     * and 2 the neutral label.
     */
    public static CommonDialogFragment getInstance(Integer iconId, String title, String message, String[] buttonTexts) {
        Bundle bundle = new Bundle();
        if (iconId != null) {
            bundle.putInt(ICON_ID, iconId);
        }

        if (title != null) {
            bundle.putString(TITLE, title);
        }
        bundle.putString(MESSAGE, message);

        if (buttonTexts != null) {
            // The cases deliberately lack break statements, so a length of 3 stores all three
            // labels, 2 stores negative and positive, and 1 stores positive only. Empty entries
            // are skipped; for example, {"OK", "", "Later"} stores POSITIVE "OK" and NEUTRAL
            // "Later" but no NEGATIVE. An array of length 0, or longer than 3, falls to default
            // and stores no labels.
            switch (buttonTexts.length) {
                case 3:
                    if (!TextUtils.isEmpty(buttonTexts[2])) {
                        bundle.putString(NEUTRAL, buttonTexts[2]);
                    }
                case 2:
                    if (!TextUtils.isEmpty(buttonTexts[1])) {
                        bundle.putString(NEGATIVE, buttonTexts[1]);
                    }
                case 1:
                    if (!TextUtils.isEmpty(buttonTexts[0])) {
                        bundle.putString(POSITIVE, buttonTexts[0]);
                    }
                default:
                    break;
            }
        }

        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // When no positive label was given, the close string is written into the arguments Bundle
        // itself, so the dialog always has at least one button and the default survives a rebuild.
        if (!bundle.containsKey(POSITIVE)) {
            bundle.putString(POSITIVE, getActivity().getResources().getString(R.string.popup_button_close));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // An icon id is only present when getInstance received a non-null iconId.
        if (bundle.containsKey(ICON_ID)) {
            builder.setIcon(bundle.getInt(ICON_ID));
        }
        if (bundle.containsKey(TITLE)) {
            builder.setTitle(bundle.getString(TITLE));
        }

        builder.setMessage(bundle.getString(MESSAGE));

        // With no negative label, the positive label takes the AlertDialog's positive slot alone.
        // Otherwise the slots are swapped: the NEGATIVE label goes into the positive slot and the
        // POSITIVE label into the negative slot, but each still reports its own type. For example,
        // with labels {"Yes", "No"}, "No" appears in the positive position and tapping it reports
        // NEGATIVE.
        if (!bundle.containsKey(NEGATIVE)) {
            builder.setPositiveButton(bundle.getString(POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onCommonDialogClick(POSITIVE, getTag());
                    }
                }
            });
        } else {
            builder.setPositiveButton(bundle.getString(NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onCommonDialogClick(NEGATIVE, getTag());
                    }
                }
            });
            builder.setNegativeButton(bundle.getString(POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onCommonDialogClick(POSITIVE, getTag());
                    }
                }
            });
        }

        // Unlike the other two handlers, this one does not call dismiss() before reporting
        // NEUTRAL.
        if (bundle.containsKey(NEUTRAL)) {
            builder.setNeutralButton(bundle.getString(NEUTRAL), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCommonDialogClick(NEUTRAL, getTag());
                    }
                }
            });
        }
        // Consumes the key-up of the back key by returning true, which keeps the dialog's default
        // back handling from acting on release. Back key-down and every other key return false and
        // pass through.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Set before create() returns, so isShow() already reports true while the dialog is being
        // shown.
        isShow = true;
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support DialogFragment creates the dialog before calling onCreateView, so
        // getDialog() is non-null here.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after the superclass has handled the dismissal, which marks the fragment as no
        // longer showing.
        isShow = false;
    }

    public interface OnClickListener {
        /**
         * tag is the fragment tag given when the dialog was shown, and is null if it was shown
         * without one.
         */
        void onCommonDialogClick(String buttonType, String tag);
    }
}
