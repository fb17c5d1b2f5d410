/*
 * Wraps a subclass's dialog content under two status banners: one shows when the network is lost,
 * the other when a payment condition holds. onCreateView builds a vertical LinearLayout. Its first
 * child is a FrameLayout holding both banners, both inflated from view_connect_internet. Below
 * that it places the layout named by setLayoutResourceId, then passes that view to initLayout.
 * onResume registers a connectivity receiver and refreshes the payment banner, and onPause
 * unregisters the receiver, so banner updates only happen while the fragment is resumed.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utils;

public abstract class BasePopupInternetDialogFragment extends DialogFragment {
    private View connectView;
    private View paymentView;
    protected boolean showViewPayment = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout paymentContainer = new FrameLayout(getContext());
        paymentContainer.setClickable(true);
        paymentContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot is false, so the XML layout params are resolved against a LinearLayout. The
        // view is added only later, after the banner container, which places it below the banners.
        View contentView = inflater.inflate(setLayoutResourceId(), root, false);
        connectView = inflater.inflate(R.layout.view_connect_internet, root, false);
        // Reuses the connectivity layout for the payment banner, then hides its icon and swaps its
        // text so it reads differently. It starts GONE until visibleViewPayment decides.
        paymentView = inflater.inflate(R.layout.view_connect_internet, paymentContainer, false);
        paymentView.findViewById(R.id.ivInformation).setVisibility(View.GONE);
        paymentView.setVisibility(View.GONE);
        ((TextView) paymentView.findViewById(R.id.txtInformation)).setText(R.string.brantree_txt_content);
        // Both banners share one FrameLayout, so when both are visible they overlap in the same
        // slot rather than stacking.
        paymentContainer.addView(connectView);
        paymentContainer.addView(paymentView);
        root.addView(paymentContainer);
        root.addView(contentView);
        root.setOrientation(LinearLayout.VERTICAL);
        // Runs after inflation and before the root is returned, so subclasses can look up and bind
        // their own views here.
        initLayout(contentView);
        return root;
    }

    public abstract void initLayout(View view);

    public abstract int setLayoutResourceId();

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause. Registering twice without
        // unregistering, or unregistering an unregistered receiver, makes the framework throw.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Subclasses can set showViewPayment to false before onResume to leave the payment banner
        // hidden.
        if (showViewPayment) {
            visibleViewPayment();
        }
    }

    /**
     * Depends on onCreateView having run, because paymentView is assigned only there.
     */
    public void visibleViewPayment() {
        paymentView.setVisibility(LoginHelper.isPayment() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Each connectivity broadcast re-checks availability through Utils.isNetworkAvailable and
     * shows connectView only when no network is reported.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isNetworkAvailable(getActivity())) {
                connectView.setVisibility(View.GONE);
            } else {
                connectView.setVisibility(View.VISIBLE);
            }
        }
    };
}
