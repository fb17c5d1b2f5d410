/*
 * Asks the user to confirm a social post, showing the member count and team name passed in, plus a
 * message that depends on the logged-in user's type and the chosen team. newInstance stores the
 * count, team name and client name in the arguments, and initLayout hands the view to initView,
 * which reads them back. Tapping post reports BUTTON_POSITIVE to the DialogInterface listener and
 * then closes the dialog.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 * Dialog to confirm a social post
 */

public class ConfirmSocialPostDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private DialogInterface.OnClickListener listener;
    private ArimoRegularButton btnPost;
    private ArimoRegularTextView txtNumPeople, txtTeamName, txtConfirm;
    /**
     * Argument keys shared by newInstance and by the reads in initView and getConfirmMessage.
     */
    public static final String KEY_NUM_MEMBER = "key_num_member";
    public static final String KEY_TEAM_NAME = "key_team_name";
    public static final String KEY_CLIENT_NAME = "key_client_name";

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_confirm_social_post;
    }

    public static ConfirmSocialPostDialog newInstance(int numPeople, String teamName, String clientName) {

        Bundle args = new Bundle();
        args.putInt(KEY_NUM_MEMBER, numPeople);
        args.putString(KEY_TEAM_NAME, teamName);
        args.putString(KEY_CLIENT_NAME, clientName);
        ConfirmSocialPostDialog fragment = new ConfirmSocialPostDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initLayout(View view) {
        initView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPostIt: {
                // The button is disabled and the listener called only when a listener is set; the
                // dialog closes either way.
                if (listener != null) {
                    btnPost.setEnabled(false);
                    // Called before dismiss, while the dialog is still showing.
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                break;
            }
            case R.id.ivBack: {
                dismiss();
                break;
            }
        }
    }

    private void initView(View view) {
        btnPost = (ArimoRegularButton) view.findViewById(R.id.btnPostIt);
        btnPost.setOnClickListener(this);
        btnPost.setBorderWitTextColorAndTextColorSelected("#112549", "#112549","#283a5b", "#FFFFFF");
        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtNumPeople = (ArimoRegularTextView) view.findViewById(R.id.txt_num_people);
        // A missing count shows as 0, and a missing team name shows as empty text.
        txtNumPeople.setText(String.valueOf(getArguments().getInt(KEY_NUM_MEMBER, 0)));
        txtTeamName = (ArimoRegularTextView) view.findViewById(R.id.txt_team_name);
        txtTeamName.setText(getArguments().getString(KEY_TEAM_NAME, ""));
        txtConfirm = (ArimoRegularTextView) view.findViewById(R.id.txtConfirm);
        txtConfirm.setText(getConfirmMessage());
    }

    /**
     * Team names are compared exactly, case included, with "Family" and "Health Team". For types
     * 5, 8 and 6, any name other than "Family" picks the family-and-health-team text; for type 4,
     * any name other than "Health Team" picks the health-team-and-family text. Any other user type
     * yields an empty message.
     */
    private String getConfirmMessage() {
        String teamName = getArguments().getString(KEY_TEAM_NAME, "");
        int userType = LoginHelper.getInstance().userType();
        String confirmMessage = "";
        // user types 5 and 8 post as the client, 6 as a family member, 4 as a health team worker
        if (userType == 5 || userType == 8) {
            confirmMessage = teamName.equals("Family") ? getString(R.string.confirm_social_post_confirm_client_to_family) :
                    getString(R.string.confirm_social_post_confirm_client_to_family_and_health_team, LoginHelper.userCompanyName());
        } else if (userType == 6) {
            confirmMessage = teamName.equals("Family") ? getString(R.string.confirm_social_post_confirm_family_to_family, LoginHelper.clientFirstName()) :
                    getString(R.string.confirm_social_post_confirm_family_to_family_and_health_team, LoginHelper.userCompanyName(), LoginHelper.clientFirstName());
        } else if (userType == 4) {
            if (teamName.equals("Health Team")) {
                confirmMessage = getString(R.string.confirm_social_post_confirm_worker_to_health_team, LoginHelper.userCompanyName());
            } else {
                String name = getArguments().getString(KEY_CLIENT_NAME, "");
                // Only the first word of the client name is used; for user type 4, team "Family"
                // and client "Jane Doe", the message gets the company name and "Jane".
                name = name.split(" ")[0];
                confirmMessage = getString(R.string.confirm_social_post_confirm_worker_to_health_team_and_family, LoginHelper.userCompanyName(), name);
            }
        }
        return confirmMessage;
    }
}
