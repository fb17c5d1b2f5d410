/*
 * Shows the instruction text of one menu entry passed in at creation, and opens
 * CreateRequestLevel1Activity when Start is tapped. newInstance stores the MenuData parcelable
 * under "key_menu_id", and initLayout reads it back from the arguments through DataForm. The
 * fragment has to be built through newInstance for the instruction to appear.
 */
package com.fenlano.android.hayyloapp.fragment.need_something;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;

/**
 * A menu entry that changes the user's services: its instruction, and Start opens the levelled
 * request (CreateRequestLevel1Activity).
 */
public class ChangeServiceFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack,
        FenlanoView.DisableDrawerSwipe, View.OnClickListener {

    /**
     * Keeps the entry in the arguments bundle, which Android restores when it re-creates the
     * fragment. The key must match the one read in initLayout.
     */
    public static ChangeServiceFragment newInstance(NeedSomethingData.MenuData menuData) {
        Bundle args = new Bundle();
        args.putParcelable("key_menu_id", menuData);
        ChangeServiceFragment fragment = new ChangeServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        NeedSomethingData.MenuData data = new DataForm(getArguments()).getParcelable("key_menu_id");
        // Without menu data, the text view keeps its layout default, but Start still works because
        // it does not depend on the entry.
        if (data != null) {
            ((TextView) view.findViewById(R.id.txtContent)).setText(data.getMenuInstruction());
        }
        view.findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btnStart is the only view registered with this listener, so every click opens the
        // request screen without checking the id.
        Navigator.openCreateRequestLevel1Activity(getActivity());
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.leftmenu_need_something);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_change_service;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {
    }
}
