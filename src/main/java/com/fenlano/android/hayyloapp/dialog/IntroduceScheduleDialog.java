/*
 * Shows a non-cancellable schedule popup in one of two variants, chosen by a boolean passed
 * through newInstance arguments. initView reads that flag into isEmptySchedule, sets the matching
 * icon, texts and button label, and wires the button. On click the schedule introduction setting
 * is stored as false. The listener is notified only in the empty-schedule variant, before the
 * dialog dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class IntroduceScheduleDialog extends DialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnContactTheTeam;
    private View rootView;
    private ImageView introScheduleLogo;
    private ArimoRegularTextView introScheduleContent1, introScheduleContent2;

    private DialogInterface.OnClickListener listener;
    /**
     * Copied from the arguments in initView. Both the layout variant and whether onClick notifies
     * the listener depend on it.
     */
    private boolean isEmptySchedule;
    private static final String EMPTY_SCHEDULE_KEY = "empty_schedule_key";

    /**
     * The flag travels in the arguments Bundle rather than a field, so it survives the fragment
     * being recreated.
     */
    public static IntroduceScheduleDialog newInstance(boolean isEmptySchedule) {
        Bundle arguments = new Bundle(1);
        arguments.putBoolean(EMPTY_SCHEDULE_KEY, isEmptySchedule);
        IntroduceScheduleDialog instance = new IntroduceScheduleDialog();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_introduce_schedule, container, false);
        initView(rootView);
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnContactTheTeam) {
            LoginHelper.saveIntroductionkSchedule(getActivity(), false);
            // Only the empty-schedule variant, whose button is labelled for contacting the team,
            // reports BUTTON_NEGATIVE. The plain variant just closes.
            if (listener != null && isEmptySchedule) {
                listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    private void initView(View view) {
        // Missing arguments or a missing key both give false, so the plain introduction variant is
        // shown.
        isEmptySchedule = getArguments() != null && getArguments().getBoolean(EMPTY_SCHEDULE_KEY, false);
        introScheduleLogo = view.findViewById(R.id.introScheduleLogo);
        btnContactTheTeam = view.findViewById(R.id.btnContactTheTeam);
        introScheduleContent1 = view.findViewById(R.id.introScheduleContent1);
        introScheduleContent2 = view.findViewById(R.id.introScheduleContent2);
        btnContactTheTeam.setOnClickListener(this);

        // The empty variant uses the phone icon and contact texts; the other uses the calendar
        // icon, introduction texts and an OK label.
        if (isEmptySchedule) {
            introScheduleLogo.setImageResource(R.drawable.phone_icon);
            introScheduleContent1.setText(R.string.dialog_blank_schedule_txt_content_1);
            introScheduleContent2.setText(R.string.dialog_blank_schedule_txt_content_2);
            btnContactTheTeam.setText(R.string.dialog_blank_schedule_btn_contact_the_team);
        } else {
            introScheduleLogo.setImageResource(R.drawable.calendar_circle);
            introScheduleContent1.setText(R.string.introduce_schedule_content_1);
            introScheduleContent2.setText(R.string.introduce_schedule_content_2);
            btnContactTheTeam.setText(R.string.common_dialog_button_ok);
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
