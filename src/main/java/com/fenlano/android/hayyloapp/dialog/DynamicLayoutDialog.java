/*
 * Dialog fragment whose layout id comes from the fragment arguments and whose texts and button are
 * wired by id at runtime. The calling code passes the layout id to newInstance, then
 * setDynamicContent and setOnClick before the view is built. initView fills each listed TextView
 * and hooks the chosen button to the listener.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

import java.util.List;

public class DynamicLayoutDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private int mLayoutID;
    private Listener mListener;
    /**
     * Pairs of view id and text, where each id must name a TextView in the chosen layout.
     */
    List<Pair<Integer, String>> mDataDynamic;
    private int mBtnID;

    /**
     * The layout id goes into the arguments, so onCreate reads it from there and it is kept when
     * the fragment is recreated.
     */
    public static DynamicLayoutDialog newInstance(int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("layoutID", layoutId);
        DynamicLayoutDialog fragment = new DynamicLayoutDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        mLayoutID = getArguments().getInt("layoutID");
    }

    @Override
    public void initLayout(View view) {
        initView(view);
    }

    @Override
    public int setLayoutResourceId() {
        return mLayoutID;
    }

    @Override
    public void onClick(View view) {
        // Unlike DynamicContentDialog, the click does not dismiss the dialog, so closing it is up
        // to the listener.
        if (view.getId() == mBtnID) {
            if (mListener != null) {
                mListener.onFinishListener();
            }
        }
    }

    private void initView(View view) {
        // Any exception ends the setup at that point, and the steps after it are skipped. For
        // example, if the second pair's id is not in the layout, the third text and the button
        // listener are never set.
        try {
            //data
            if (mDataDynamic != null) {
                for (int indexContent = 0; indexContent < mDataDynamic.size(); indexContent++) {
                    TextView textContent = (TextView) view.findViewById(mDataDynamic.get(indexContent).first);
                    textContent.setText(mDataDynamic.get(indexContent).second);
                }
            }
            //listener button
            view.findViewById(mBtnID).setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    public void setDynamicContent(List<Pair<Integer, String>> mDataDynamic) {
        this.mDataDynamic = mDataDynamic;
    }

    public void setOnClick(int btnID, Listener listener) {
        this.mBtnID = btnID;
        this.mListener = listener;
    }

    public interface Listener {
        void onFinishListener();
    }
}
