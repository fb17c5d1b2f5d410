/*
 * Generic frameless dialog whose layout, done-button id, back-arrow visibility and action-bar
 * title all come from the arguments set by newInstance. onCreate reads those arguments, and
 * onCreateView inflates the chosen layout. initView then wires whichever of the done button, back
 * arrow, title and optional dynamic text view that layout contains. Tapping the done button
 * disables it and notifies the CallBackPermission; the back arrow only dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

public class PermissionContentDialog extends DialogFragment implements View.OnClickListener {
    private View btnDone;
    private TextView txtTitleActionBar;
    private CallBackPermission mCallback;
    private int mLayoutID;
    private int mButtonId;
    private String mTopTitle;
    private View ivBack;
    private boolean mShowBack;
    Pair<Integer,String> mDataDynamic;
    /**
     * Must be used to create the dialog, because onCreate reads all four values from the
     * arguments.
     */
    public static PermissionContentDialog newInstance(int layoutID, int buttonId, boolean showBack, String topTitle) {
        Bundle bundle=new Bundle();
        bundle.putInt("layoutID", layoutID);
        bundle.putInt("buttonID", buttonId);
        bundle.putBoolean("showBack", showBack);
        bundle.putString("topTitle", topTitle);
        PermissionContentDialog dialog=new PermissionContentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Optional pair of a TextView id and the text to put in it. It is applied in initView, so it
     * must be set before the view is created.
     */
    public void setDynamicContent(Pair<Integer,String> dataRes){
        mDataDynamic=dataRes;
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before content is attached, hence before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(mLayoutID, container, false);
        initView(root);
        return root;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        mLayoutID=getArguments().getInt("layoutID");
        mButtonId=getArguments().getInt("buttonID");
        mShowBack=getArguments().getBoolean("showBack",false);
        mTopTitle=getArguments().getString("topTitle");

    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == mButtonId) {
            // Disabling the button stops a second tap from calling the callback again; the dialog
            // stays open, so dismissal is left to the caller.
            btnDone.setClickable(false);
            if (mCallback != null) {
                mCallback.onClickDone();
            }
        } else if (id == R.id.ivBack) {
            dismiss();
        }
    }

    private void initView(View rootView) {
        btnDone=rootView.findViewById(mButtonId);
        // Each of these view lookups is null-checked because the caller chooses the layout, which
        // may lack any of these views.
        if(btnDone!=null) {
            btnDone.setOnClickListener(this);
        }
        ivBack=rootView.findViewById(R.id.ivBack);
        if(ivBack!=null) {
            if(!mShowBack) {
                // INVISIBLE hides the arrow but keeps its space in the layout, and the click
                // listener is still attached.
                ivBack.setVisibility(View.INVISIBLE);
            }
            ivBack.setOnClickListener(this);
        }

        txtTitleActionBar = (TextView) rootView.findViewById(R.id.txtTitleActionBar);
        if(txtTitleActionBar!=null) {
            txtTitleActionBar.setText(mTopTitle);
        }
        if(mDataDynamic!=null){
            // Unlike the views above, this lookup is used without a null check, so the pair's id
            // has to exist in the chosen layout.
            TextView txtTitle=(TextView)rootView.findViewById(mDataDynamic.first);
            txtTitle.setText(mDataDynamic.second);
        }
    }

    public interface CallBackPermission {
        void onClickDone();
    }

    public void setCallBack(CallBackPermission callback) {
        this.mCallback = callback;
    }
}
