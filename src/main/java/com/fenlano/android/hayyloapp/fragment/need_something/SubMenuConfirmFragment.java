/*
 * Builds the confirmation screen for a "need something" menu item from its fragment arguments and
 * sends the request through the host activity. newInstance packs an action key, the menu item and
 * an optional string into the argument bundle, and initView reads them back to choose between two
 * layouts. For "submenu_quick_request" only the item's instruction is shown. For "submenu_confirm"
 * a company-specific message is shown, and the optional string appears as a note. The confirm
 * button passes the item's ID and that same optional string to
 * SubMenuNeedSomethingActivity.callCreateActionApi.
 */
package com.fenlano.android.hayyloapp.fragment.need_something;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.SubMenuNeedSomethingActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubMenuConfirmFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack,
        FenlanoView.DisableDrawerSwipe {
    /**
     * Marker for the action parameter of newInstance; it has no members and is kept only in
     * source, so it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SubMenuAction {
    }
    private ImageView ivSubMenuForm;
    private TextView txtContent;
    private TextView txtContent1;
    private AppCompatButton btnConfirm;
    /**
     * Set in initView only when both the "key_menu_id" and "key_submenu" arguments exist; while it
     * is null, the confirm button does nothing.
     */
    private NeedSomethingData.MenuData data;
    private DataForm dataForm;
    private LoginHelper instance;
    protected View rootView;
    protected ArimoRegularTextView txtNote;
    private String key;

    /**
     * The values go into the argument bundle so they survive fragment recreation; menuIcon may be
     * null, as SubMenuFragment passes for quick requests.
     */
    public static SubMenuConfirmFragment newInstance(@SubMenuAction String subMenuAction, NeedSomethingData.MenuData menuData,String menuIcon) {
        Bundle args = new Bundle();
        args.putString("key_submenu", subMenuAction);
        args.putParcelable("key_menu_id", menuData);
        args.putString("key_menu_icon",menuIcon);

        SubMenuConfirmFragment fragment = new SubMenuConfirmFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_need_something);
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    private void initView(final View view) {
        ivSubMenuForm = (ImageView) view.findViewById(R.id.ivSubMenuForm);
        txtContent = (TextView) view.findViewById(R.id.txtContent);
        txtContent1 = (TextView) view.findViewById(R.id.txtContent1);
        btnConfirm = (AppCompatButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the "key_menu_icon" argument, which is null when absent, as the second
                // value; the cast requires the host to be SubMenuNeedSomethingActivity.
                if (data != null) { ((SubMenuNeedSomethingActivity)getActivity()).callCreateActionApi(data.getMenuID(),dataForm.getString("key_menu_icon",null)); }
            }
        });
        txtNote = (ArimoRegularTextView) view.findViewById(R.id.txtNote);
        // Created after the listener is attached but before any click can reach it, so the
        // listener always finds it set.
        dataForm = new DataForm(getArguments());
        // Both keys are needed to pick a layout; without them the views keep their layout
        // defaults.
        if(dataForm.containsKey("key_menu_id")&&dataForm.containsKey("key_submenu")){
            data = (NeedSomethingData.MenuData) dataForm.getParcelable("key_menu_id");
            key = dataForm.getString("key_submenu");
            // An action string matching neither case leaves the views untouched apart from the
            // stored data.
            switch (key){
                case "submenu_quick_request":
                    // A quick request hides the secondary text and the note and shows only the
                    // item's instruction.
                    txtContent1.setVisibility(View.GONE);
                    txtNote.setVisibility(View.GONE);
                    txtContent.setText(data.getMenuInstruction());
                    break;
                case "submenu_confirm":
                    txtContent1.setVisibility(View.VISIBLE);
                    txtNote.setVisibility(View.VISIBLE);
                    // If "key_menu_icon" is missing, the note stays visible with its layout text;
                    // a null or empty value hides it.
                    if(dataForm.containsKey("key_menu_icon")){
                        String noteStr = dataForm.getString("key_menu_icon");
                        if (noteStr!=null&&noteStr.length()>0){
                            txtNote.setVisibility(View.VISIBLE);
                            txtNote.setText(noteStr);
                        }else {
                            txtNote.setVisibility(View.GONE);
                        }
                    }
                    instance = LoginHelper.getInstance();
                    // The content is a string resource formatted with the company name taken from
                    // LoginHelper.
                    txtContent.setText(String.format(getString(R.string.sub_menu_txt_content),LoginHelper.userCompanyName()));
                    break;
            }
        }

    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_submenu_confirm;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {

    }
}
