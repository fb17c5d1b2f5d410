/*
 * Shows a free-text request form for a menu item and submits the typed text through
 * SubMenuNeedSomethingActivity.callCreateActionApi. newInstance stores only the menu item in the
 * arguments. initView reads the item, shows its instruction and opens the keyboard on the text
 * field after a short delay. The keyboard is hidden again on submit and when the view is
 * destroyed.
 */
package com.fenlano.android.hayyloapp.fragment.need_something;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.SubMenuNeedSomethingActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.UiUtils;

public class SubMenuFormFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack,
        FenlanoView.DisableDrawerSwipe, View.OnClickListener {
    private TextView txtContent;
    private EditText edtContent;
    private TextView btnSubmit;
    private DataForm dataForm;
    /**
     * Read from the "key_menu_id" argument in initView; onClick uses it only when that argument
     * exists.
     */
    private NeedSomethingData.MenuData data;
    public static SubMenuFormFragment newInstance(String language, NeedSomethingData.MenuData menuData) {
        Bundle args = new Bundle();
        args.putParcelable("key_menu_id", menuData);

        SubMenuFormFragment fragment = new SubMenuFormFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_need_something);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Submission is guarded by the same argument check that filled data, so
                // data.getMenuID() is reached only after data was read.
                if (dataForm.containsKey("key_menu_id")){
                    // The keyboard is hidden before the call so it does not stay over whatever the
                    // activity shows next; empty text is still sent as "".
                    UiUtils.hideSoftKeyboard(getActivity());
                    ((SubMenuNeedSomethingActivity)getActivity()).callCreateActionApi(data.getMenuID(), edtContent.getText().toString());
                }
                break;
        }
    }

    private void initView(final View view) {
        txtContent = (TextView) view.findViewById(R.id.txtContent);
        edtContent = (EditText) view.findViewById(R.id.edtContent);
        btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        dataForm = new DataForm(getArguments());
        if(dataForm.containsKey("key_menu_id")){
            data = (NeedSomethingData.MenuData) dataForm.getParcelable("key_menu_id");
            txtContent.setText(data.getMenuInstruction());
        }
        if (getActivity() != null) {
            // Resize mode shrinks the window above the keyboard so the text field and submit
            // button stay reachable.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The 200 ms delay gives the fragment's view time to attach before focus is requested and
        // the keyboard is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                edtContent.requestFocus();
                UiUtils.showSoftKeyboard(getActivity(), edtContent);
            }
        }, 200);
    }
    @Override
    public void onDestroyView() {
        // Hides the keyboard opened in initView before the view goes away, so it does not remain
        // over the next screen.
        UiUtils.hideSoftKeyboard(getActivity());
        super.onDestroyView();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_submenu_form;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {

    }
}
