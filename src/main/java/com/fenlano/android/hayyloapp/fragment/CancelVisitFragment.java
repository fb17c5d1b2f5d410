/*
 * Shows the cancel-visit screen, formatting its description and the schedule-button label with the
 * name of the client currently being visited, as reported by AutoCheckingHelper. It uses a white
 * header and an empty action-bar title, and it registers itself as the schedule button's click
 * listener.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class CancelVisitFragment extends BaseFragment
    implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack, FenlanoView.DisableDrawerSwipe,
    View.OnClickListener {


  private ArimoRegularTextView tvDescriptionCancelVisit;
  private LinearLayout btnViewSchedule;
  private ArimoRegularTextView txtViewSchedule;

  @Override protected BaseFragment getCurrentFragment() {
    return this;
  }

  @Override protected int setImageHeaderResourceId() {
    // Returns a plain platform colour resource as the header image.
    return android.R.color.white;
  }

  @Override protected int setLayoutResourceId() {
    return R.layout.fragment_cancel_visit;
  }

  @Override public void onCommonDialogClick(String tag, String button) {
  }

  @Override protected void initLayout(View view) {
    tvDescriptionCancelVisit =
        (ArimoRegularTextView) view.findViewById(R.id.tvDescriptionCancelVisit);
    txtViewSchedule = (ArimoRegularTextView) view.findViewById(R.id.txtViewSchedule);
    btnViewSchedule = (LinearLayout) view.findViewById(R.id.btnViewSchedule);
    btnViewSchedule.setOnClickListener(this);
    // May be null; the name then stays an empty string, so both format strings still render, with
    // an empty name in their placeholder.
    ClientLocationData client =
        AutoCheckingHelper.getInstance(getContext()).getClientVisiting();
    String clientName = "";
    if (client != null) {
      clientName = client.clientName;
    }
    // The client name is the format argument of both string resources.
    tvDescriptionCancelVisit.setText(getString(R.string.description_cancel_visit,
        clientName));
    txtViewSchedule.setText(
        getString(R.string.button_view_schedule_label, clientName));
  }

  @Override public void onClick(View view) {
    int viewId = view.getId();
    switch (viewId) {

    }
  }

  @Override public String getTitleActionBar() {
    // Empty title, so the action bar shows no text on this screen.
    return "";
  }
}
