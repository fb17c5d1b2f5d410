/*
 * Shows the monthly subscription price and starts the payment flow it inherits from
 * BrainTreePaymentsActivity. Next and Try Again both call the inherited getAPIUserGetTokenClient
 * and switch the view animator to the progress bar. The overridden hooks then drive what is shown:
 * moveView opens the detail screen and finishes, dismissProgressBar returns to the content, and
 * errorUiView shows the error panel that holds Try Again.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.app.Activity;
import android.view.View;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.BrainTreePaymentsActivity;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;

public class BrainTreeInforActivity extends BrainTreePaymentsActivity implements View.OnClickListener {
    private ArimoRegularTextView txtPricePerMonth;
    private ArimoRegularButton btnNext;
    private DataForm dataForm;
    protected BetterViewAnimator betterViewAnimator;
    protected ArimoRegularButton btnTryAgain;


    @Override
    public int getFrameResourceId() {
        return 0;
    }


    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_brain_tree_infor;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String buttonTag) {
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
            // Both buttons run the same action. The request is started before the progress bar is
            // shown.
            case R.id.btnTryAgain:
                getAPIUserGetTokenClient();
                betterViewAnimator.setDisplayedChildId(R.id.progressBar);
                break;
        }
    }

    private void initView() {

        txtPricePerMonth = (ArimoRegularTextView) findViewById(R.id.txtPricePerMonth);

        btnNext = (ArimoRegularButton) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);
        btnTryAgain = (ArimoRegularButton) findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        // Starts on the content panel so the price and Next are visible at first.
        betterViewAnimator.setDisplayedChildId(R.id.lnContentLayout);
        dataForm = new DataForm(getActivity());
        // Formats the amount read from the "arg_subscription_amount" key into the price string
        // resource.
        txtPricePerMonth.setText(String.format(getString(R.string.brain_tree_infor_txt_price_per_month),
                dataForm.getKeyFloatException("arg_subscription_amount")));

    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the inherited isRegisteringPayment flag every time the screen stops.
        isRegisteringPayment = false;
    }

    @Override
    public void moveView() {
        // Passes this screen's own intent on, so extras it was launched with, such as any
        // arg_is_show_payment_info, reach the detail screen.
        Navigator.openBrainTreeDetailActivity(this, getIntent());
        this.finish();
    }

    @Override
    public void dismissProgressBar() {
        betterViewAnimator.setDisplayedChildId(R.id.lnContentLayout);
    }

    @Override
    public void errorUiView() {
        betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
    }
}
