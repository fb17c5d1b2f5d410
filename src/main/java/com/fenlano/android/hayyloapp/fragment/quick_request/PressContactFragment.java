/*
 * Contact prompt screen with two choices. Change goes back as if the system Back key were pressed,
 * and Contact pushes the login package's ContactFragment onto the host activity. Its body text is
 * read from a string resource and rendered as HTML.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.text.Html;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.login.ContactFragment;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class PressContactFragment extends BaseFragment implements View.OnClickListener {
    private ArimoRegularButton btnChange;
    private ArimoRegularButton btnContact;
    private ArimoRegularTextView txtContent;

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_press_contact;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChange:
                // Delegating to onBackPressed gives the same result as the system Back key,
                // including whatever the host activity does for it.
                getActivity().onBackPressed();
                break;
            case R.id.btnContact:
                ((AbsSubActivity) getActivity()).startFragment(new ContactFragment(), null);
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        btnChange = (ArimoRegularButton) view.findViewById(R.id.btnChange);
        btnChange.setOnClickListener(this);

        btnContact = (ArimoRegularButton) view.findViewById(R.id.btnContact);
        btnContact.setOnClickListener(this);

        txtContent = (ArimoRegularTextView) view.findViewById(R.id.txtContent);
        // Html.fromHtml turns the markup in the string resource into styled text, so its tags are
        // rendered rather than shown.
        txtContent.setText(Html.fromHtml(getString(R.string.press_contact_txt_content_2)));
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String action) {

    }
}
