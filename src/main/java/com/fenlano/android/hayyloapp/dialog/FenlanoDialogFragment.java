/*
 * Displays a one- or two-line message with an icon and an optional action button that both depend
 * on a state code, plus an optional currency entry row. A factory fills a static bundle and hands
 * that same bundle to the fragment as its arguments. onCreate picks a style from the centred flag,
 * initLayout reads the state and texts and sets up the icon and button, and onResume sizes the
 * window. A click on the dialog body or on the button dismisses it, but only the button calls
 * onConfirm first. Every dismissal ends in the listener's onDismiss, so a confirm produces
 * onConfirm followed by onDismiss.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.CurrencyTextWatcher;

public class FenlanoDialogFragment extends BaseDialogFragment implements
        View.OnClickListener {
    public final static int STATE_CONFIRM = 0;
    public final static int STATE_SUCCESS = 1;
    public final static int STATE_CANCEL = 2;
    public final static int STATE_DONE = 3;
    public static final String TAG = "ProfileDialogFragment";

    private final static String STATE = "state";
    private final static String MESSSAGE_1 = "message1TextView";
    private final static String MESSSAGE_2 = "message2TextView";
    private final static String CONFIRMBUTTON = "confirmButton";
    private final static String IS_CENTER = "isCenter";

    private RelativeLayout layoutDialog;
    private LinearLayout currencyLinearLayout;
    private ImageView iconImageView;
    private TextView message1TextView, message2TextView, button;
    private String message1Content, message2Content, confirmButon;
    private OnClickListener listener;
    /**
     * Static, so all instances share it: each newInstance call replaces it, and getArgsBundle
     * returns the bundle from the latest factory or setArgsBundle call, not necessarily this
     * instance's arguments.
     */
    private static Bundle argsBundle;
    private EditText currencyEditText;

    public Bundle getArgsBundle() {
        return argsBundle;
    }

    /**
     * Replaces only the shared static bundle; the fragment's own arguments stay as newInstance set
     * them.
     */
    public void setArgsBundle(Bundle mArgsBundle) {
        argsBundle = mArgsBundle;
    }

    /**
     * Same as the five-argument factory with isCenter false. The currency row is always off here.
     * Because the fragment's arguments are the very bundle held in argsBundle, a caller can add
     * "currencyVisibility" and "hourlyRate" through getArgsBundle() before layout, as long as no
     * other factory call has replaced it meanwhile.
     */
    public static FenlanoDialogFragment newInstance(int state, String message1, String message2, String confirmButon) {
        argsBundle = new Bundle();
        argsBundle.putString(MESSSAGE_1, message1);
        argsBundle.putString(MESSSAGE_2, message2);
        argsBundle.putString(CONFIRMBUTTON, confirmButon);
        argsBundle.putInt(STATE, state);
        argsBundle.putBoolean("currencyVisibility", false);
        argsBundle.putBoolean(IS_CENTER, false);
        FenlanoDialogFragment dialogFragment = new FenlanoDialogFragment();
        dialogFragment.setArguments(argsBundle);
        return dialogFragment;
    }

    public static FenlanoDialogFragment newInstance(int state, String message1, String message2, String confirmButon, boolean isCenter) {
        argsBundle = new Bundle();
        argsBundle.putString(MESSSAGE_1, message1);
        argsBundle.putString(MESSSAGE_2, message2);
        argsBundle.putString(CONFIRMBUTTON, confirmButon);
        argsBundle.putInt(STATE, state);
        argsBundle.putBoolean("currencyVisibility", false);
        argsBundle.putBoolean(IS_CENTER, isCenter);
        FenlanoDialogFragment dialogFragment = new FenlanoDialogFragment();
        dialogFragment.setArguments(argsBundle);
        return dialogFragment;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_fragment_fenlano;
    }

    @Override
    protected boolean setDialogNoTitle() {
        return true;
    }

    @Override
    public DialogAnimation setTransition() {
        return DialogAnimation.NONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centred dialogs use the FenlanoDialogFragment style and all others CustomDialogTheme;
        // both factories always write IS_CENTER.
        if (getArguments().getBoolean(IS_CENTER)) {
            setStyle(STYLE_NO_FRAME, R.style.FenlanoDialogFragment);
        } else {
            setStyle(STYLE_NO_FRAME, R.style.CustomDialogTheme);
        }
    }

    @Override
    public void initLayout(View rootView) {
        Bundle args = getArguments();
        int state = args.getInt(STATE);
        message1Content = args.getString(MESSSAGE_1);
        message2Content = args.getString(MESSSAGE_2);
        confirmButon = args.getString(CONFIRMBUTTON);

        layoutDialog = (RelativeLayout)rootView.findViewById(R.id.linearlayout);
        message1TextView = (TextView) rootView.findViewById(R.id.dialog_msg_1);
        message2TextView = (TextView) rootView.findViewById(R.id.dialog_msg_2);
        iconImageView = (ImageView) rootView.findViewById(R.id.dialog_image);
        button = (TextView) rootView.findViewById(R.id.dialog_button);

        currencyLinearLayout = (LinearLayout) rootView.findViewById(R.id.currency_linearlayout);
        // The row appears only if the flag was set true after construction, because both factories
        // write false.
        boolean isCurrency = args.getBoolean("currencyVisibility");
        if (isCurrency) {
            currencyLinearLayout.setVisibility(View.VISIBLE);
            currencyEditText = (EditText) rootView.findViewById(R.id.currency_edittext);
            // Requests the 12-key numeric keyboard. The text starts as "$" plus the hourly rate,
            // for example "$25", and CurrencyTextWatcher handles later edits.
            currencyEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
            currencyEditText.setText("$" + args.getString("hourlyRate"));
            currencyEditText.addTextChangedListener(new CurrencyTextWatcher(currencyEditText));
        } else {
            currencyLinearLayout.setVisibility(View.GONE);
        }
        // The whole dialog layout is clickable, so a tap anywhere on it reaches onClick and
        // dismisses.
        layoutDialog.setOnClickListener(this);
        button.setOnClickListener(this);

        message1TextView.setText(message1Content);
        // An empty or null second message hides its view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(message2Content)) {
            message2TextView.setVisibility(View.VISIBLE);
            message2TextView.setText(message2Content);
        } else {
            message2TextView.setVisibility(View.GONE);
        }
        initIconImage(state);
        initButton(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialog();
    }

    public void setOnClickListener(OnClickListener mListener) {
        listener = mListener;
    }

    public OnClickListener getOnClickListener() {
        return listener;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void initDialog() {
        // Wraps content in both directions and centres vertically, with FILL_HORIZONTAL letting
        // the window stretch to the full width.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
        }
    }

    /**
     * Icon by state: CONFIRM and DONE use the dark green check, SUCCESS the green check and CANCEL
     * the red cancel image; any other value hides the icon.
     */
    private void initIconImage(final int state) {
        iconImageView.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_CONFIRM:
            case STATE_DONE:
                iconImageView.setImageResource(R.drawable.check_popup_dark_green);
                break;
            case STATE_SUCCESS:
                iconImageView.setImageResource(R.drawable.check_popup_green);
                break;
            case STATE_CANCEL:
                iconImageView.setImageResource(R.drawable.cancel_popup_red);
                break;
            default:
                iconImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Button by state: CONFIRM and CANCEL show it with the caller's label or, when that is empty,
     * a default string, while SUCCESS, DONE and any other value hide it. For example, STATE_CANCEL
     * with "" shows the shift-cancel default text.
     */
    private void initButton(final int state) {
        button.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_CONFIRM:
                if (!TextUtils.isEmpty(confirmButon)) {
                    button.setText(confirmButon);
                } else {
                    button.setText(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_confirm_btn));
                }
                break;
            case STATE_SUCCESS:
                button.setVisibility(View.GONE);
                break;
            case STATE_CANCEL:
                if (!TextUtils.isEmpty(confirmButon)) {
                    button.setText(confirmButon);
                } else {
                    button.setText(getActivity().getResources().getString(R.string.dialog_fragment_fenlano_shift_cancel_btn));
                }
                break;
            default:
                button.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the action button calls onConfirm; both clicks fall through to dismiss, which then
        // leads to onDismiss on the listener.
        switch (v.getId()) {
            case R.id.dialog_button:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        dismiss();
    }

    /**
     * Strips dollar signs and commas, so "$1,250.50" becomes "1250.50". Only meaningful when the
     * currency row was enabled, because currencyEditText is assigned only in that branch.
     */
    public String getCurrencyValue() {
        return currencyEditText.getText().toString().replaceAll("[$,]", "");
    }

    /**
     * onConfirm fires only for the action button; onDismiss fires on every dismissal, after
     * onConfirm when both happen.
     */
    public interface OnClickListener {
        void onConfirm();

        void onDismiss();
    }
}
